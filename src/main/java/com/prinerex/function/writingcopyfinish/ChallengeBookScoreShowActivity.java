/*
 * Shows the result of a copybook challenge. initData sizes the preview and asks the presenter to
 * upload the writing, and the presenter reports back through onUploadSuccess or
 * uploadCopyPicError. Each of these posts a task, and the matching _QsThread_ method fills in the
 * score, rank, bar chart and signed share URL, or leaves the screen. mLoading stays true until one
 * of those outcomes arrives, and until then back navigation is ignored. The same four clickable
 * views are handled through onViewClick and a shared ScoreShowClickListener. Whenever the screen
 * is destroyed, the written character images and the merged picture are deleted.
 */
package com.prinerex.function.writingcopyfinish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.bean.FontInfo;
import com.prinerex.jalvalio.JalvaLioActivity;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.dialog.PhotoPreviewDialog;
import com.prinerex.common.dialog.share.OnShareListener;
import com.prinerex.common.dialog.share.ShareBuilder;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.widget.BarGraphView;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.function.copybook.CopyListActivity;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.function.writing.CopybookChallengeActivity;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.function.writingcopyfinish.presenter.ChallengeBookScoreShowPresenter;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.view.zgyscoreshow.ScoreShowingView;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.util.AppUtils;
import app.util2.ActivityStackUtil;
import app.util2.BitmapUtils;
import app.util2.UrlHasher;
import app.util2.CountFormatter;
import app.copywriting.result.MergePhotoTask;
import app.copywriting.result.ScoreShowClickListener;
import app.copywriting.result.UploadErrorTask;
import app.copywriting.result.UploadSuccessTask;
import app.legacy.flow.DraftManager;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

@Presenter(value = ChallengeBookScoreShowPresenter.class)
public class ChallengeBookScoreShowActivity extends BaseActivity<ChallengeBookScoreShowPresenter> {
    /**
     * Read from the bundle key "copy_transform_data"; it is only passed on unchanged when the user
     * retries the challenge.
     */
    @BindBundle("copy_transform_data")
    public CopyTransformData mCopyTransformData;
    /**
     * Supplies bookId and the per-character words (score, brushColor) that every result
     * calculation reads, so it must be bound before initData runs.
     */
    @BindBundle("copy_data")
    public CopyData mCopyData;

    @Bind(R.id.img_copypicshow)
    public ImageView img_copypicshow;

    @Bind(R.id.iv_actionbar_right)
    public ImageView iv_actionbar_right;

    @Bind(R.id.iv_actionbar_left)
    public ImageView iv_actionbar_left;

    @Bind(R.id.img_hide_header)
    public ImageView img_hide_header;
    @Bind(R.id.btn_copypicshow_recopy)
    public TextView btn_copypicshow_recopy;

    @Bind(R.id.text_copypicshow_rankcount)
    public TextView text_copypicshow_rankcount;//打败用户数

    @Bind(R.id.text_copypicshow_allrankcount)
    public TextView text_copypicshow_allrankcount;//一共有多少个用户

    @Bind(R.id.text_copypicshow_writtencount)
    public TextView text_copypicshow_writtencount;


    @Bind(R.id.text_copypicshow_allcount)
    public TextView text_copypicshow_allcount;//配置字数


    @Bind(R.id.scoreshow_copypicshow)
    public ScoreShowingView scoreshow_copypicshow;

    /**
     * Path of the merged picture, set only by onUploadSuccess_QsThread_0; clearHistory deletes it
     * and the large-image preview reads it.
     */
    private String mImgPath;
    private String mShareUrl;
    /**
     * True from the upload request until a success or error result is handled; back() returns
     * without doing anything while it is set.
     */
    private boolean mLoading;
    private String mCopyCount;
    private int mBrushColor;
    private int mScore;
    /**
     * Set only on upload success; back() reopens the copy list only when this is true.
     */
    private boolean mUploadSuccessed;
    private String mCopyId;
    private String mBookId;

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_copyscore_challenge_show;
    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }

    @Override

    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The left action bar icon acts as a finish button and the right icon opens sharing; both
        // clicks go through onViewClick.
        iv_actionbar_left.setImageResource((R.drawable.selector_writing_btn_finish));
        iv_actionbar_right.setImageResource((R.mipmap.ic_bookdetail_share_n));
        TextView title = findViewById(R.id.tv_actionbar_title);
        title.setText("成绩");
        QsHelper.getImageHelper().load(DraftManager.getInstance().getUserPhotoUrl()).into(img_hide_header);
        LinearLayout layout_bookpic = findViewById(R.id.layout_bookpic);
        LinearLayout.LayoutParams layoutBookpicParams = (LinearLayout.LayoutParams) layout_bookpic.getLayoutParams();
        layoutBookpicParams.setMargins((int)QsHelper.getDimension(R.dimen.width_10), 0, (int)QsHelper.getDimension(R.dimen.width_10), 0);
        layout_bookpic.setLayoutParams(layoutBookpicParams);
        LinearLayout.LayoutParams layoutBookParams = (LinearLayout.LayoutParams) img_copypicshow.getLayoutParams();
        // The preview is square, with its side equal to the screen width minus the width_60
        // dimension, so it always fits inside its side margins.
        layoutBookParams.width = AppUtils.getScreenWidth() - (int)QsHelper.getDimension(R.dimen.width_60);
        layoutBookParams.height = AppUtils.getScreenWidth() - (int)QsHelper.getDimension(R.dimen.width_60);
        layoutBookParams.setMargins((int)QsHelper.getDimension(R.dimen.width_20), (int)QsHelper.getDimension(R.dimen.width_20),
                (int)QsHelper.getDimension(R.dimen.width_20), (int)QsHelper.getDimension(R.dimen.width_50));
        img_copypicshow.setLayoutParams(layoutBookParams);
        mBookId = mCopyData.bookId;
        // Set before the request so that pressing back during the upload cannot close the screen
        // halfway.
        mLoading = true;
        getPresenter().uploadCopyPic(mCopyData);

    }

    /**
     * Finishes every writing, list and result activity on the stack, plus this one. Only when the
     * upload succeeded and isHasChance is true does it reopen CopyListActivity for this book, with
     * list_type "1". Error exits pass false, so the user lands back without the list.
     */
    private void back(boolean isHasChance) {
        if (mLoading) return;
        ActivityStackUtil.finishActivities(CopyWritingActivity.class);
        ActivityStackUtil.finishActivities(ChallengeBookScoreShowActivity.class);
        ActivityStackUtil.finishActivities(CopyListActivity.class);
        ActivityStackUtil.finishActivities(JalvaLioActivity.class);
        if (mUploadSuccessed && isHasChance) {
            Intent intent = new Intent(ChallengeBookScoreShowActivity.this, CopyListActivity.class);
            intent.putExtra("id", mBookId);
            intent.putExtra("list_type", "1");
            startActivity(intent);
        }
        finish();
    }

    private void clearHistory() {
        // Failures are swallowed because this also runs from onDestroy, where mImgPath may still
        // be unset if the upload never succeeded.
        try {
            //删除已经书写的图片
            FontInfo.clearWritenCharacters(mBookId, mCopyData.words.size(),mCopyData);
            //删除这次生产的合成图
            File file = new File(mImgPath);
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void onUploadSuccess(String id, String imgPath, String rankCount, String shareUrl, String copyCount, int score) {
        QsThreadPollHelper.post(new UploadSuccessTask(this, id, imgPath, rankCount, shareUrl, copyCount, score));
    }

    @ThreadPoint(ThreadType.MAIN)
    public void uploadCopyPicError(String errorCode) {
        QsThreadPollHelper.post(new UploadErrorTask(this, errorCode));
    }

    /**
     * mLoading is cleared first so that back() is allowed to run. Code "2" and code "4" each show
     * a message and leave without reopening the list; any other code keeps the screen open and
     * shows the error view.
     */
    public void uploadCopyPicError_QsThread_2(String errorCode) {
        mLoading = false;
        if ("2".equals(errorCode)) {
            QsToast.show("字帖已被作者删除，无法上传挑战记录");
            back(false);
        } else if ("4".equals(errorCode)) {
            QsToast.show("您已被管理员禁言，不能上传挑战记录");
            back(false);
        } else {
            showErrorView();
        }
    }

    @Override
    public void onBackPressed() {
        back(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destruction, including after a retry that already cleared, so written
        // images never outlive the result screen.
        clearHistory();
    }

    @Override
    @OnClick({R.id.btn_copypicshow_recopy, R.id.vg_actionbar_left, R.id.img_copypicshow, R.id.iv_actionbar_right})
    public void onViewClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.btn_copypicshow_recopy://再试一次
                // Clears the previous attempt's images before starting over. Any existing
                // challenge activity is finished first so only one stays on the stack, and the
                // same data is passed on under the bk_book_* keys.
                clearHistory();
                ActivityStackUtil.finishActivities(CopybookChallengeActivity.class);
                Intent intent = new Intent(this, CopybookChallengeActivity.class);
                intent.putExtra("bk_book_transform_data", mCopyTransformData);
                intent.putExtra("bk_book_copy_data", mCopyData);
                startActivity(intent);
                finish();
                break;
            case R.id.vg_actionbar_left://返回
                back(true);
                break;

            case R.id.iv_actionbar_right://分享
                // The share title is built from the user's nickname, and the launcher icon is used
                // as the thumbnail.
                String title = UserConfig.getInstance().nikeName + "向你发出挑战，敢前来应战吗？";
                String content = "指耕不辍，汉字不冷";
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                getPresenter().requestShare(content, title, mShareUrl, bitmap, new OnShareListener() {
                    @Override
                    public void onShare(ShareBuilder.ShareChannel channel) {
                        switch (channel) {
                            case TYPE_FRIEND_CIRCLE://朋友圈
                                break;
                            case TYPE_WECHAT://微信好友
                                break;
                            case TYPE_WEIBO://新浪微博
                                break;
                            case TYPE_QQ_FRIEND:
                                break;
                            case TYPE_QQ_SPACE://qq空间
                                break;
                        }
                    }
                });
                // The share statistic is sent as soon as the share request is made, whichever
                // channel the user then picks, since the channel callback does nothing.
                getPresenter().shareCopyStatistics(mCopyData.bookId, mCopyId);
                break;

            case R.id.img_copypicshow://查看大图
                showMergePhoto();
                break;
        }
    }

    public void onUploadSuccess_QsThread_0(String id, String imgPath, String rankCount, String shareUrl, String copyCount, int score) {
        // Both flags change before the views are filled, so back navigation works from here on
        // even if this method finishes the screen early.
        mUploadSuccessed = true;
        mLoading = false;
        //展示成绩
        showContentView();
        iv_actionbar_right.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_actionbar_right_word)).setText(R.string.button_word_share);
        ((TextView) findViewById(R.id.tv_actionbar_right_word)).setTextColor(getResources().getColor(R.color.start_ink)); // white reads poorly on the light share shape
        mCopyId = id;
        mImgPath = imgPath;
        mShareUrl = shareUrl;
        mCopyCount = copyCount;
        mScore = score;
        // Both caches are skipped so that a new merged image written to the same path is not shown
        // from a stale cache.
        QsHelper.getImageHelper().noDiskCache().noMemoryCache().load(new File(mImgPath)).into(img_copypicshow);
        text_copypicshow_allrankcount.setText(String.valueOf(mCopyCount));
        // The rank is shown with a trailing slash, for example "12/", in front of the total count
        // set just above.
        text_copypicshow_rankcount.setText(String.valueOf(rankCount + "/"));
        // A null index list means the book's characters cannot be found, so the writing screen and
        // this one are closed.
        ArrayList<Integer> arrayList = FontInfo.getFontCharactersId(mBookId, false);
        if (null == arrayList) {
            ActivityStackUtil.finishActivities(CopyWritingActivity.class);
            this.finish();
            return;
        }
        int writtenCount = 0;

        float[] pecents = new float[arrayList.size()];
        for (int i = 0; i < pecents.length; i++) {
            // Each element is an index into mCopyData.words. The challenge image lookup uses index
            // + 1, so image numbering starts at 1.
            int percent = mCopyData.words.get(arrayList.get(i)).score;
            String path = FontCharacterInfo.getWritenChallengeImage(mCopyData.bookId, arrayList.get(i) + 1, false);
            File file = new File(path);
            if (file.exists()) {
                writtenCount += 1;
                try {
                    // A bar counts only when the character's image exists. Its height is
                    // two-thirds of the score, rounded half up, so a score of 80 gives 53.33,
                    // shown as 53. Negative scores become 0. The fallback uses integer division:
                    // 160 / 3 also gives 53.
                    pecents[i] = percent < 0 ? 0 : new BigDecimal((double) percent*2/3).setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
                } catch (Exception e) {
                    pecents[i] = percent < 0 ? 0 : percent*2/3;
                    e.printStackTrace();
                }
            } else {
                pecents[i] = 0;
            }
        }
        text_copypicshow_allcount.setText(String.valueOf(arrayList.size()));
        text_copypicshow_writtencount.setText(String.valueOf(writtenCount + "/"));
        // The gauge maximum is 100 points per character, so a 10-character book is scored out of
        // 1000.
        scoreshow_copypicshow.show(arrayList.size() * 100, mScore);
        BarGraphView layout_copypicshow_barchart = findViewById(R.id.layout_copypicshow_barchart);
        layout_copypicshow_barchart.setMax(100);
        layout_copypicshow_barchart.setValue(pecents, false);
        long t = System.currentTimeMillis();
        // The signature hashes exactly the copy_id and t pair that is appended next, so both must
        // use the same t value.
        String sign = UrlHasher.hash("copy_id=" + mCopyId + "&t=" + t);
        // A URL that has no query yet gets "?copy_id=…"; one that already has a query gets
        // "&copy_id=…". The sign parameter is added in both cases.
        if (!mShareUrl.contains("?")) {
            mShareUrl = mShareUrl + "?copy_id=" + mCopyId + "&t=" + t + "&sign=" + sign;
        } else {
            mShareUrl = mShareUrl + "&copy_id=" + mCopyId + "&t=" + t + "&sign=" + sign;
        }
        L.e(initTag(), "share url=" + mShareUrl);
    }

    @ThreadPoint(ThreadType.WORK)
    private void showMergePhoto() {
        // Merging the preview bitmap reads files and draws, so it is handed to the work thread
        // instead of running on the click.
        QsThreadPollHelper.runOnWorkThread(new MergePhotoTask(this));
    }

    /**
     * The merged image, a non-empty user photo URL and that photo's cached file must all exist.
     * Each missing piece shows the same still-loading toast and stops.
     */
    public void showMergePhoto_QsThread_1() {
        File file = new File(mImgPath);
        if (!file.exists()) {
            QsToast.show(R.string.viewbookinfo_check_pic_inloading);
            return;
        }

        String nickName = UserConfig.getInstance().nikeName;
        String userPhotoUrl = UserConfig.getInstance().userPhotoUrl;
        if (TextUtils.isEmpty(userPhotoUrl)) {
            QsToast.show(R.string.viewbookinfo_check_pic_inloading);
            return;
        }
        File photoFile = QsHelper.getImageHelper().getImageFile(userPhotoUrl);
        if (!photoFile.exists()) {
            QsToast.show(R.string.viewbookinfo_check_pic_inloading);
            return;
        }

        try {
            // The brush colour is taken from the first word. An empty word list throws here, and
            // that is caught and reported with the error toast.
            Bitmap bitmap = BitmapUtils.createPreviewBitmap(file,//主合图 原图
                    photoFile,//头像图
                    nickName,//备注
                    mCopyData.words.get(0).brushColor,//画笔颜色
                    CountFormatter.parseImageCode(userPhotoUrl)
            );
            PhotoPreviewDialog.showPhoto(getActivity(), bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            QsToast.show(R.string.viewbookinfo_check_pic_error);
        }
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) {
            return;
        }
        mCopyTransformData = (CopyTransformData) ViewBindHelper.get(bundle, "copy_transform_data");
        mCopyData = (CopyData) ViewBindHelper.get(bundle, "copy_data");
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View copyPicImage = view.findViewById(R.id.img_copypicshow);
        if (copyPicImage != null) {
            img_copypicshow = (ImageView) copyPicImage;
        }
        View actionbarRightIcon = view.findViewById(R.id.iv_actionbar_right);
        if (actionbarRightIcon != null) {
            iv_actionbar_right = (ImageView) actionbarRightIcon;
        }
        View actionbarLeftIcon = view.findViewById(R.id.iv_actionbar_left);
        if (actionbarLeftIcon != null) {
            iv_actionbar_left = (ImageView) actionbarLeftIcon;
        }
        View hideHeaderImage = view.findViewById(R.id.img_hide_header);
        if (hideHeaderImage != null) {
            img_hide_header = (ImageView) hideHeaderImage;
        }
        View recopyButton = view.findViewById(R.id.btn_copypicshow_recopy);
        if (recopyButton != null) {
            btn_copypicshow_recopy = (TextView) recopyButton;
        }
        View rankCountText = view.findViewById(R.id.text_copypicshow_rankcount);
        if (rankCountText != null) {
            text_copypicshow_rankcount = (TextView) rankCountText;
        }
        View allRankCountText = view.findViewById(R.id.text_copypicshow_allrankcount);
        if (allRankCountText != null) {
            text_copypicshow_allrankcount = (TextView) allRankCountText;
        }
        View writtenCountText = view.findViewById(R.id.text_copypicshow_writtencount);
        if (writtenCountText != null) {
            text_copypicshow_writtencount = (TextView) writtenCountText;
        }
        View allCountText = view.findViewById(R.id.text_copypicshow_allcount);
        if (allCountText != null) {
            text_copypicshow_allcount = (TextView) allCountText;
        }
        View scoreShowView = view.findViewById(R.id.scoreshow_copypicshow);
        if (scoreShowView != null) {
            scoreshow_copypicshow = (ScoreShowingView) scoreShowView;
        }
        // One listener instance handles the retry button, the left action bar group, the preview
        // image and the share icon. These match the ids in onViewClick's @OnClick.
        ScoreShowClickListener clickListener = new ScoreShowClickListener(this);
        if (recopyButton != null) {
            recopyButton.setOnClickListener(clickListener);
        }
        View actionbarLeftGroup = view.findViewById(R.id.vg_actionbar_left);
        if (actionbarLeftGroup != null) {
            actionbarLeftGroup.setOnClickListener(clickListener);
        }
        if (copyPicImage != null) {
            copyPicImage.setOnClickListener(clickListener);
        }
        if (actionbarRightIcon != null) {
            actionbarRightIcon.setOnClickListener(clickListener);
        }
    }

    @Override
    public Object createPresenter() {
        QsPresenter<ChallengeBookScoreShowActivity> presenter = new ChallengeBookScoreShowPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

}
