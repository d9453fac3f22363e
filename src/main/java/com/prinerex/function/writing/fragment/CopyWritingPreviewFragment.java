/*
 * Shows the copy-writing page bitmap held by the host CopyWritingActivity and publishes it when
 * the upload control is tapped. A tap checks the network and that at least one character has a
 * written image file, then shows a loading dialog and hands off to a work-thread task. That task
 * saves the bitmap to a file, asks the server to create a copy record, uploads the file to the
 * returned path, and sends a second request with the total score and written count. Results are
 * posted back to the main thread, where the dialog is closed and either an error is shown or the
 * score screen opens. initData must run before any upload, since it caches the host activity and
 * font id.
 */
package com.prinerex.function.writing.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prinerex.R;
import com.prinerex.common.http.CopyHttp;
import com.prinerex.common.http.model.req.ModelBookCopyCreateReq;
import com.prinerex.common.http.model.resp.ModelBookCopyCreateResponse;
import com.prinerex.common.utils.OSSHelper;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.function.writingcopyfinish.CopyScoreShowActivity;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.old.dao.TFontsInfo;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.fragment.QsFragment;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.common.AppPaths;
import app.common.FontConfig;
import app.brush.config.GlyphLayout;
import app.core.common.event.BookCollectEvent;
import app.util.AppUtils;
import app.writing.handler.CopyWritingPreviewUploadErrorTask;
import app.writing.handler.CopyWritingPreviewUploadFinishedTask;
import app.writing.handler.CopyWritingPreviewUploadTask;
import app.util2.BitmapUtils;
import com.prinerex.util.NetworkUtil;
import app.util2.UrlHasher;

import java.io.File;
import java.util.ArrayList;

public class CopyWritingPreviewFragment extends QsFragment {
    @Bind(R.id.layout_bookpic)
    public LinearLayout layout_bookpic;
    @Bind(R.id.img_bookpic)
    public ImageView img_bookpic;
    @Bind(R.id.tv_upload)
    public LinearLayout tv_upload;

    /**
     * Host activity and its font id, both cached in initData; the characters list, bitmap and
     * brush colour are read from the activity on each use.
     */
    private CopyWritingActivity mCopyWritingActivity;
    private String mFontId;

    /**
     * Adds the stored exercise score for indices 0 to characterCount-1 and skips zero or negative
     * values, so stored values 80, -1 and 90 give 170. A count of 0 returns 0.
     */
    private int getAllScore(int characterCount) {
        int sum = 0;
        int score;
        for (int i = 0; i < characterCount; i++) {
            score = FontConfig.getInstance().getExerciseStoredValue(mFontId, i);
            if (score > 0) {
                sum += score;
            }
        }
        return sum;
    }

    @SuppressWarnings("ConstantConditions")
    private int getUnWriteCount(ArrayList<FontCharacterInfo> characters, String fontId) {
        int countNoWrite = 0;
        for (int i = 0; i < characters.size(); i++) {
            if (!new File(FontCharacterInfo.getWritenSmallImage(fontId, mCopyWritingActivity.mCharacters.get(i).getN_character_id()))
                    .exists()
                    && !new File(FontCharacterInfo.getWritenImage(fontId, mCopyWritingActivity.mCharacters.get(i)
                    .getN_character_id())).exists()) {
                countNoWrite++;
            }
        }
        return countNoWrite;
    }

    private void resetView() {
        // The casts assume the parents are a RelativeLayout and a LinearLayout; any other parent
        // type throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_bookpic.getLayoutParams();
        layoutParams.setMargins((int) QsHelper.getDimension(R.dimen.width_10), 0, (int) QsHelper.getDimension(R.dimen.width_10), 0);
        layout_bookpic.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) img_bookpic.getLayoutParams();
        // Width and height are set to the same value, so the preview is square. If the screen is
        // 1080 px wide and width_60 resolves to 90 px, the image is 990 by 990.
        layoutParams1.width = AppUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_60);
        layoutParams1.height = AppUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_60);
        layoutParams1.setMargins((int) QsHelper.getDimension(R.dimen.width_20),
                (int) QsHelper.getDimension(R.dimen.width_20),
                (int) QsHelper.getDimension(R.dimen.width_20),
                (int) QsHelper.getDimension(R.dimen.width_50));
        img_bookpic.setLayoutParams(layoutParams1);

    }

    private void uploadCopyPic() {
        // Both checks return before the loading dialog opens, so these early exits need no
        // loadingClose.
        if (!NetworkUtil.isNetworkAvailable(QsHelper.getApplication())) {
            QsToast.show(R.string.network_bad);
            return;
        }
        if (getUnWriteCount(mCopyWritingActivity.mCharacters, mFontId) == mCopyWritingActivity.mCharacters.size()) {
            QsToast.show(R.string.str_writing_no_continue);
            return;
        }
        loading("发布中...", false);
        uploadCopyPicLogined();
    }

    /**
     * Only submits a CopyWritingPreviewUploadTask that carries this fragment to
     * QsThreadPollHelper's work threads, which keeps the blocking file and network calls off the
     * UI thread.
     */
    @ThreadPoint(ThreadType.WORK)
    private void uploadCopyPicLogined() {
        QsThreadPollHelper.runOnWorkThread(new CopyWritingPreviewUploadTask(this));
    }

    /**
     * Each exit ends in either uploadCopypicError or uploadCopypicFinished: a save failure, a bad
     * create response, an upload failure, success, or any exception caught below. So the loading
     * dialog opened in uploadCopyPic is always closed.
     */
    public void uploadCopyPicLogined_QsThread_0() {
        try {
            try {
                // The bitmap is written at quality 95 to the shared copyImgPath. The same path is
                // uploaded and then passed to the score screen.
                BitmapUtils.saveBitmap(mCopyWritingActivity.mBitmapBackground, AppPaths.copyImgPath, 95);
            } catch (Exception e) {
                e.printStackTrace();
                uploadCopypicError(getString(R.string.str_writing_try_again));
                return;
            }
            int countWriten = 0;
            // Complement of getUnWriteCount. With 10 characters of which 3 have no file,
            // countWriten is 7, sent later as new_count.
            for (int i = 0; i < mCopyWritingActivity.mCharacters.size(); i++) {
                File smallFile = new File(FontCharacterInfo.getWritenSmallImage(mFontId,
                        mCopyWritingActivity.mCharacters.get(i).getN_character_id()));
                File file = new File(FontCharacterInfo.getWritenImage(mFontId,
                        mCopyWritingActivity.mCharacters.get(i).getN_character_id()));
                L.e("tst", smallFile.getAbsolutePath() + "   " + file.getAbsolutePath() + "  testfile countWriten");
                if (smallFile.exists() || file.exists()) {
                    countWriten++;
                    L.e("ETag", countWriten + "   = countWriten++");
                }
            }
            L.e("ETag", countWriten + "   = countWriten");
            CopyHttp http = createHttpRequest(CopyHttp.class);
            // first request creates the copy and returns the upload path
            ModelBookCopyCreateReq req = new ModelBookCopyCreateReq();
            req.font_id = mFontId;
            // The token hashes fields in this exact order. Fields not assigned here keep whatever
            // value the request object already holds.
            req.token = UrlHasher.hash(req.font_id + UrlHasher.hash(req.user_id + req.t + req.sys) + req.clientSW);
            ModelBookCopyCreateResponse response = http.requestBookCopyCreate(req);
            // Success needs result "0" and a non-empty file_name and path; any other response
            // falls through to the create-failed error.
            if (response != null && "0".equals(response.getResult()) && !TextUtils.isEmpty(response.file_name)
                    && !TextUtils.isEmpty(response.path)) {
                // The saved file goes to the server-supplied path; without this upload the update
                // request would name a file_name that has no picture.
                if (!OSSHelper.uploadString(response.path, AppPaths.copyImgPath)) {
                    uploadCopypicError("上传图片失败");
                    return;
                }
                // second request commits the uploaded picture with its score
                ModelBookCopyCreateReq updateReq = new ModelBookCopyCreateReq();
                updateReq.font_id = mFontId;
                // The score is recomputed from stored exercise values at this moment and sent as a
                // string.
                updateReq.score = String.valueOf(getAllScore(mCopyWritingActivity.mCharacters.size()));
                updateReq.file_name = response.file_name;
                updateReq.new_count = String.valueOf(countWriten);
                // This token uses a different field order from the create token and must be built
                // after score and file_name are set.
                updateReq.token = UrlHasher.hash(updateReq.user_id
                        + UrlHasher.hash(updateReq.score + updateReq.file_name + updateReq.t + updateReq.sys)
                        + updateReq.font_id + updateReq.clientSW);
                uploadCopypicFinished(http.requestBookCopyCreateUpdated(updateReq));
                return;
            }
            uploadCopypicError("创建临摹失败");
        } catch (Exception e) {
            e.printStackTrace();
            uploadCopypicError("发布临摹失败");
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void uploadCopypicError(String error) {
        // Marked for the main thread; posting lets the work thread report errors while the toast
        // and dialog changes run on the UI thread.
        QsThreadPollHelper.post(new CopyWritingPreviewUploadErrorTask(this, error));
    }

    public void uploadCopypicError_QsThread_1(String error) {
        loadingClose();
        QsToast.show(error);
    }

    @ThreadPoint(ThreadType.MAIN)
    private void uploadCopypicFinished(ModelBookCopyCreateResponse response) {
        QsThreadPollHelper.post(new CopyWritingPreviewUploadFinishedTask(this, response));
    }

    /**
     * Runs on the main thread. Result "0" opens the score screen, "2" and "4" show their own
     * messages, and any other value or a null response shows a generic retry or failure toast.
     */
    public void uploadCopypicFinished_QsThread_2(ModelBookCopyCreateResponse response) {
        loadingClose();
        if (response == null) {
            QsToast.show(R.string.str_writing_commit_fail);
            return;
        }
        String result = response.getResult();
        Log.d(initTag(), "result=" + result);
        if ("0".equals(result)) {
            // Cleared before the activity is finished.
            mCopyWritingActivity.mSavePositionWhenExit = false;
            Bundle bundle = new Bundle();
            bundle.putString("fontId", mFontId);
            bundle.putInt("score", getAllScore(mCopyWritingActivity.mCharacters.size()));
            bundle.putString("img", AppPaths.copyImgPath);
            bundle.putInt("type", 0);
            bundle.putString("mRank", response.rowIndex);
            bundle.putString("all_copy_count", response.copy_count);
            bundle.putString("brush_color", mCopyWritingActivity.brushColor);
            bundle.putString("copyId", response.copy_id);
            // New fonts take the character count from the font's XML info; others use the slot
            // count of the glyph layout for the activity's layout_type.
            bundle.putInt("charactersCount",
                    TFontsInfo.isNewFont(mFontId, false) ? mCopyWritingActivity.mFontXmlInfo.charsCount
                            : GlyphLayout.getInstance().getSlotCount(mCopyWritingActivity.layout_type));
            bundle.putBoolean("candelete", true);
            intent2Activity(CopyScoreShowActivity.class, bundle);
            QsHelper.eventPost(new BookCollectEvent(mFontId, response.copy_id));
            // Null check because the fragment may already be detached when this posted task runs.
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if ("2".equals(result)) {
            QsToast.show(R.string.str_writing_paper_delete);
            // Sets the host activity's RESULT_CODE to -1 after the deleted-paper message.
            mCopyWritingActivity.RESULT_CODE = -1;
        } else if ("4".equals(result)) {
            QsToast.show(R.string.alert_copy);
        } else {
            QsToast.show(R.string.str_writing_try_commit);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The cast assumes the host is a CopyWritingActivity; any other host throws
        // ClassCastException here.
        mCopyWritingActivity = (CopyWritingActivity) getActivity();
        mFontId = mCopyWritingActivity.mFontId;
        resetView();
        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadCopyPic();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Re-reads the activity's current bitmap on each resume. A failed cast or null
            // activity is printed and ignored, leaving the old image.
            img_bookpic.setImageBitmap(((CopyWritingActivity) getActivity()).mBitmapBackground);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the host push a newly drawn bitmap into the preview without a resume; failures are
     * ignored the same way.
     */
    public void refresh() {
        try {
            img_bookpic.setImageBitmap(((CopyWritingActivity) getActivity()).mBitmapBackground);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View bookPicLayout = view.findViewById(R.id.layout_bookpic);
        if (bookPicLayout != null) {
            layout_bookpic = (LinearLayout) bookPicLayout;
        }
        View bookPicImage = view.findViewById(R.id.img_bookpic);
        if (bookPicImage != null) {
            img_bookpic = (ImageView) bookPicImage;
        }
        View uploadView = view.findViewById(R.id.tv_upload);
        if (uploadView != null) {
            tv_upload = (LinearLayout) uploadView;
        }
    }


    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Override
    public boolean interceptBackPressed() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_copy_preview;
    }

}
