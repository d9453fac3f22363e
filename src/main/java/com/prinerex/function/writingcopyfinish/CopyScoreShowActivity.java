/*
 * Shows the result of copying a font's characters, built from the extras of the starting intent:
 * the written image, the score, rank, done and total counts, and a bar graph of the stored
 * exercise value for each character. After the widgets are filled, the written characters for the
 * font are cleared. mType picks one of two flows. TYPE_FROM_LIST loads a remote image and simply
 * finishes on back. TYPE_FROM_WRITING loads a local file, rebuilds the list screen on back, and
 * merges the image with the user's portrait on a work thread for preview. Sharing passes the same
 * extras bundle on, with one added value.
 */
package com.prinerex.function.writingcopyfinish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.FontInfo;
import com.prinerex.jalvalio.JalvaLioActivity;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.dialog.PhotoPreviewDialog;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.widget.BarGraphView;
import com.prinerex.function.copybook.CopyListActivity;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.view.zgyscoreshow.ScoreShowingView;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.common.AppLog;
import app.common.FontConfig;
import app.copywriting.result.CopyScoreMergeTask;
import app.legacy.flow.DraftManager;
import app.common.share.ShareRecorder;
import app.util.AppUtils;
import app.util2.ActivityStackUtil;
import app.util2.BitmapUtils;
import app.util2.CountFormatter;

import java.io.File;
import java.util.ArrayList;

public class CopyScoreShowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values of the TAG_Type extra. A missing extra reads as 0 from getInt, so it is handled as
     * TYPE_FROM_WRITING.
     */
    public static final int TYPE_FROM_WRITING = 0;
    public static final int TYPE_FROM_LIST = 1;
    public static final String TAG_Type = "type";
    // 上个页面来的图片地址 type 0时为自己的地址，type 1时为tiler地址
    public static final String TAG_Img = "img";
    // 上个页面来的成绩
    public static final String TAG_Score = "score";
    // 上个页面来的FontId
    public static final String TAG_FontId = "fontId";
    // 上个页面来的String
    public static final String TAG_CopyId = "copyId";
    // String
    public static final String TAG_AllCopyCount = "all_copy_count";
    // int 该书法完成数
    public static final String TAG_CharactersCount = "charactersCount";
    /**
     * Rank and TAG_AllCopyCount are read with getString, so senders must put Strings, not ints.
     */
    public static final String TAG_Rank = "mRank";
    public static final String TAG_CanDelete = "candelete";
    /**
     * Read only in the TYPE_FROM_LIST flow.
     */
    public static final String TAG_Position_InList = "position_InList";
    /**
     * Read as a String and passed to BitmapUtils.mergeImages when the merged preview is built.
     */
    public static final String TAG_brush_color = "brush_color";
    private TextView mTextWrittenCount;
    private TextView mTextAllCount;
    private TextView mTextRankAllCount;
    private TextView mTextRankCount;
    private ImageView mImgShow;
    private TextView mBtnReCopy;
    private ScoreShowingView mScoreShowing;
    private int mScore;
    private int mPositionInCopyList;
    private String mFontId;
    private String mCopyId;
    private String mImgUrl;  //type=0时为自己的地址type=1时为tiler地址
    private int mCharactersCount;
    private String mBrushColor;
    private boolean mCanDelete;
    private CheckBox mCheckAsk;
    private EditText mEditAsk;
    /**
     * The intent's extras bundle. It is kept so the share screen gets the same values plus
     * "mm_score_allcurrent".
     */
    public Bundle mB;
    /**
     * Stays -1 only when there are no extras, and then the activity finishes right away.
     */
    private int mType = -1;
    private Bitmap mBitmapTopShow;

    @Override
    public int layoutId() {
        return R.layout.activity_copyscore_show;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }


    @Override
    public void initData(Bundle userData) {
        super.initData(userData);
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        mImgShow = findViewById(R.id.img_copypicshow);
        final ImageView img = findViewById(R.id.img_hide_header);
        QsHelper.getImageHelper().load(DraftManager.getInstance().getUserPhotoUrl()).into(img);
        mBtnReCopy = findViewById(R.id.btn_copypicshow_recopy);
        mScoreShowing = findViewById(R.id.scoreshow_copypicshow);
        mTextRankCount = findViewById(R.id.text_copypicshow_rankcount);
        mTextRankAllCount = findViewById(R.id.text_copypicshow_allrankcount);
        mTextWrittenCount = findViewById(R.id.text_copypicshow_writtencount);
        mTextAllCount = findViewById(R.id.text_copypicshow_allcount);
        mCheckAsk = findViewById(R.id.checkbox_copyscore_show);
        mEditAsk = findViewById(R.id.edit_copypicshow_ask);
        findViewById(R.id.layout_checkbox_copyscore_show).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        LinearLayout ll = findViewById(R.id.layout_bookpic);
        LinearLayout.LayoutParams layoutTemp = (LinearLayout.LayoutParams) ll.getLayoutParams();
        layoutTemp.setMargins((int) QsHelper.getDimension(R.dimen.width_10), 0, (int) QsHelper.getDimension(R.dimen.width_10), 0);
        ll.setLayoutParams(layoutTemp);
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) mImgShow.getLayoutParams();
        // The image is made square, screen width minus width_60 on each side. For example, 1080 px
        // minus 90 px gives 990x990.
        layout.width = AppUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_60);
        layout.height = AppUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_60);
        layout.setMargins((int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_50));
        mImgShow.setLayoutParams(layout);
        mBtnReCopy.setOnClickListener(this);
        mImgShow.setOnClickListener(this);
        // Without extras nothing is shown and the activity finishes in the else branch below.
        mB = getIntent().getExtras();
        if (mB != null) {
            mImgUrl = mB.getString(TAG_Img);
            // getInt returns 0 for a missing score, and getBoolean returns false for a missing
            // delete flag.
            mScore = mB.getInt(TAG_Score);
            mFontId = mB.getString(TAG_FontId);
            mCopyId = mB.getString(TAG_CopyId);
            mCharactersCount = mB.getInt(TAG_CharactersCount);
            mCanDelete = mB.getBoolean(TAG_CanDelete);
            mBrushColor = mB.getString(TAG_brush_color);
            mType = mB.getInt(TAG_Type);
            ImageView img_left = findViewById(R.id.iv_actionbar_left);
            if (mType == TYPE_FROM_LIST) {
                //我的字单 跳转过来
                img_left.setImageResource(R.mipmap.head_back_normal);
                // For the list flow, mImgUrl is a remote address and goes straight to the image
                // loader.
                QsHelper.getImageHelper().load(mImgUrl).into(mImgShow);
                mPositionInCopyList = mB.getInt(TAG_Position_InList);
            } else {
                img_left.setImageResource(R.drawable.selector_writing_btn_finish);
                // new File(null) throws NullPointerException. The catch keeps a missing path from
                // crashing the screen; the image just stays empty.
                try {
                    // Both caches are skipped, so the current contents of the local file are
                    // loaded rather than a cached image from the same path.
                    QsHelper.getImageHelper().noDiskCache().noMemoryCache().load(new File(mImgUrl)).into(mImgShow);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // mCanDelete only chooses the label of the rewrite button; the click action is the
            // same either way.
            if (mCanDelete) {
                mBtnReCopy.setText(R.string.finish_scoreshow_tryagain);
            } else {
                mBtnReCopy.setText(R.string.finish_scoreshow_try);
            }
            ((TextView) findViewById(R.id.tv_actionbar_title)).setText("成绩");
            mTextRankAllCount.setText("" + mB.getString(TAG_AllCopyCount));
            mTextRankCount.setText(mB.getString(TAG_Rank) + "/");
            // With no character list for the font, the writing screen and this one are closed
            // before any score widgets are filled.
            ArrayList<Integer> list = FontInfo.getFontCharactersId(mFontId, false);
            if (list == null) {
                ActivityStackUtil.finishActivities(CopyWritingActivity.class);
                finish();
                return;
            }
            int size = list.size();
            float[] copyScoreValue = new float[size];

            // i counts characters that have a stored value of 0 or more. id moves in step with j
            // from 0, so values are looked up by index 0..size-1, not by the ids in list. For
            // example, stored values 80, -1, 95, -1 give i=2, bars 80, 0, 95, 0, and the texts
            // "2/" and "4".
            int i = 0;
            int id = 0;
            for (int j = 0; j < size; j++) {
                int value;
                value = FontConfig.getInstance().getExerciseStoredValue(mFontId, id);
                AppLog.error("", "id=" + id + "   score=" + value);
                if (value >= 0) {
                    ++i;
                }
                copyScoreValue[j] = value >= 0 ? value : 0;
                id++;
            }
            mTextAllCount.setText("" + list.size());
            mTextWrittenCount.setText(i + "/");
            // Each character is worth up to 100, so 4 characters give a maximum of 400 for the
            // score view.
            mScoreShowing.show(list.size() * 100, mScore);
            // Added to mB so the share screen receives the same maximum.
            mB.putInt("mm_score_allcurrent", list.size() * 100);
            BarGraphView bar = findViewById(R.id.layout_copypicshow_barchart);
            // The bar scale is per character and matches the 0..100 stored values.
            bar.setMax(100);
            bar.setValue(copyScoreValue, false);
            AppLog.error("", "mCharactersCount mFontId=" + mCharactersCount + "   mFontId=" + mFontId);
            // Clearing runs only for a positive count. It happens after the scores above have been
            // read, so the order matters.
            if (mCharactersCount > 0) {
                FontInfo.clearWritenCharacters(mFontId, mCharactersCount, null);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                onBack();
                break;
            case R.id.btn_copypicshow_recopy:
                recopyFinish();
                break;
            case R.id.layout_checkbox_copyscore_show:
                // The row around the checkbox toggles it, so taps anywhere on the row count.
                mCheckAsk.setChecked(!mCheckAsk.isChecked());
                break;
            case R.id.img_copypicshow:
                // A list image is previewed directly from its address. A local image is first
                // merged with the portrait.
                if (mType == TYPE_FROM_LIST) {
                    PhotoPreviewDialog.showPhoto(getActivity(), mImgUrl);
                } else {
                    showMergePhoto();
                }
                break;
            case R.id.share:
                // The share screen is opened with mB, which includes "mm_score_allcurrent" from
                // initData.
                intent2Activity(CopyScoreShareActivity.class, mB);
                ShareRecorder.getInstance().recordShare(mCopyId, UserConfig.getInstance().getUserId(), null);
                break;
        }
    }

    /**
     * Physical back and the action bar button both come here, so the two flows leave the screen
     * the same way.
     */
    private void onBack() {
        if (mType == TYPE_FROM_LIST) {
            finish();
        } else {
            back();
        }
    }

    private void back() {
        justFinish();
    }

    private void justFinish() {
        // Writing, list and JalvaLioActivity screens are finished first. A single fresh
        // CopyListActivity for this font then replaces them, with list_type "1".
        ActivityStackUtil.finishActivities(CopyWritingActivity.class);
        ActivityStackUtil.finishActivities(CopyListActivity.class);
        ActivityStackUtil.finishActivities(JalvaLioActivity.class);
        Intent intent = new Intent(this, CopyListActivity.class);
        intent.putExtra("id", mFontId);
        intent.putExtra("list_type", "1");
        startActivity(intent);
        finish();
    }

    private void recopyFinish() {
        // Only in the writing flow is the old writing screen closed. A list opened this screen and
        // stays below the new writing screen.
        if (mType == TYPE_FROM_WRITING) {
            ActivityStackUtil.finishActivities(CopyWritingActivity.class);
        }
        Bundle bundle = new Bundle();
        // The new writing screen receives the font id under "book_id".
        bundle.putString("book_id", mFontId);
        Intent intent = new Intent(this, CopyWritingActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // recycle frees the bitmap pixels. The null check skips this when no bitmap was kept.
        if (mBitmapTopShow != null) {
            mBitmapTopShow.recycle();
        }
    }

    // Merging runs on a work thread
    @ThreadPoint(ThreadType.WORK)
    private void showMergePhoto() {
        // The task is given this activity; showMergePhoto_QsThread_0 holds the merge steps.
        QsThreadPollHelper.runOnWorkThread(new CopyScoreMergeTask(this));
    }

    public void showMergePhoto_QsThread_0() {
        // Three checks come before merging: the local image exists, the user has a photo address,
        // and the image helper has a file for it. Each failure shows the same loading toast and
        // stops.
        File photo = new File(mImgUrl);
        if (!photo.exists()) {
            QsToast.show(R.string.viewbookinfo_check_pic_inloading);
            return;
        }
        String name = UserConfig.getInstance().nikeName;
        String userPicUrl = UserConfig.getInstance().userPhotoUrl;
        if (TextUtils.isEmpty(userPicUrl)) {
            QsToast.show(R.string.viewbookinfo_check_pic_inloading);
            return;
        }
        File portraitPhoto = QsHelper.getImageHelper().getImageFile(userPicUrl);
        if (!portraitPhoto.exists()) {
            QsToast.show(R.string.viewbookinfo_check_pic_inloading);
            return;
        }
        try {
            // The merge takes the written image, the portrait file, the nickname, the brush color
            // and a sequence value derived from the photo address. Any exception shows the error
            // toast instead of a preview.
            Bitmap bitmap = BitmapUtils.mergeImages(photo, portraitPhoto, name, mBrushColor, CountFormatter.getUserPhotoSequence(userPicUrl));
            PhotoPreviewDialog.showPhoto(getActivity(), bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            QsToast.show(R.string.viewbookinfo_check_pic_error);
        }
    }

    private boolean checkFontImgBefore(String s, String file_nofound, String user_nofound, String user_cannotfound) {
        return true;
    }

}
