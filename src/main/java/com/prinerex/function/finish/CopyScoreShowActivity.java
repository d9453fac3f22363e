/*
 * Shows a score page for a written copybook, reached either after writing or from a list. initData
 * reads the score, image, font and rank values from the launching intent's extras, then fills a
 * score dial, rank and written-count labels and a per-character bar chart. The back action and the
 * recopy button can both send the typed request through ScoreUploader before leaving. mListener
 * receives the result and, on success, uses the isRecopy flag that was passed to upload to choose
 * between justFinish and recopyFinish. mType is set once in initData and selects the list or
 * writing behaviour in every later handler.
 */
package com.prinerex.function.finish;

import android.app.AlertDialog;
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

import com.prinerex.AppConstants;
import com.prinerex.CopyScoreStore;
import com.prinerex.FontApplication;
import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.FontInfo;
import com.prinerex.bean.RequestResponse;
import com.prinerex.jalvalio.JalvaLioActivity;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.utils.ScreenUtils;
import com.prinerex.function.copybook.CopyListActivity;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.old.UserSession;
import com.prinerex.util.ActivityHelper;
import app.util2.BitmapUtils;
import com.prinerex.util.ImageOptions;
import com.prinerex.util.NetworkUtil;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.PicShowDlg;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.xclchart.BarChartBuilder;
import com.prinerex.view.xclchart.BarChartParentView;
import com.prinerex.view.zgyscoreshow.ScoreShowingView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CopyScoreShowActivity extends BaseABActivity implements View.OnClickListener {
    /**
     * Keys under which initData reads the launching intent's extras, so callers must use these
     * exact names; a missing int reads as 0 and a missing string as null.
     */
    public static final String TAG_Score = "score";
    public static final String TAG_Img = "img";
    public static final String TAG_CopyId = "copyId";
    public static final String TAG_FontId = "fontId";
    public static final String TAG_CanDelete = "candelete";
    public static final String TAG_CharactersCount = "charactersCount";
    public static final String TAG_brush_color = "brush_color";
    /**
     * This is 0, the same value getInt returns when the type extra is absent, so an intent without
     * that extra is handled as coming from writing.
     */
    public static final int TYPE_FROM_WRITING = 0;
    public static final int TYPE_FROM_LIST = 1;
    public static final String TAG_Type = "type";
    public static final String TAG_Rank = "rank";
    public static final String TAG_AllCopyCount = "all_copy_count";
    public static final String TAG_Position_InList = "position_InList";

    /**
     * Kept after initData because the share button forwards this same bundle, including the total
     * score that initData adds to it.
     */
    Bundle mExtras;

    private ImageView mImgShow;

    private Bitmap mBitmapTopShow;

    private ScoreShowingView mScoreShowing;
    private TextView mTextRankCount;
    private TextView mTextRankAllCount;
    private TextView mTextWrittenCount;
    private TextView mTextAllCount;

    private CheckBox mCheckAsk;
    private EditText mEditAsk;

    private String mImgUrl;
    private int    mScore;
    private String mFontId;
    private int    mCopyId;
    private int    mCharactersCount;//可以用于删除该书法，已经写的汉字，这个数量减去将要写的数量
    private boolean mCanDelete;

    // 0:从 写范字 界面完成进入 这个界面
    // 1:从 列表 点进去 进入 这个界面
    private int mType = -1;

    // 1:从 列表 点进去 进入 这个界面 , 需要
    private int mPositionInCopyList;

    /**
     * Only used when composing the local share picture in checkFontImgBefore.
     */
    private String mBrushColor;

    private TextView mBtnReCopy;

    @Override
    public int actionbarLayoutId() {
        return R.layout.head;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_copyscore_show;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);

        mImgShow = findViewById(R.id.img_copypicshow);

        ImageView Shide = findViewById(R.id.img_hide_header);
        ImageLoader.getInstance().displayImage(UserSession.getInstance().getHeadImageUrl(), Shide, ImageOptions.getInstance().getDefaultOptions(), null);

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

        LinearLayout bookPicLayout = findViewById(R.id.layout_bookpic);
        final LinearLayout.LayoutParams bookPicLayoutPams = (LinearLayout.LayoutParams) bookPicLayout.getLayoutParams();
        bookPicLayoutPams.setMargins((int) QsHelper.getInstance().getDimension(R.dimen.width_10), 0, (int) QsHelper.getInstance().getDimension(R.dimen.width_10), 0);
        bookPicLayout.setLayoutParams(bookPicLayoutPams);


        // Width and height use the same formula, so the picture is square; for example, a 1080 px
        // screen with width_60 at 60 px gives 1020 x 1020.
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImgShow.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth() - (int) QsHelper.getInstance().getDimension(R.dimen.width_60);
        layoutParams.height = ScreenUtils.getScreenWidth() - (int) QsHelper.getInstance().getDimension(R.dimen.width_60);
        layoutParams.setMargins((int) QsHelper.getInstance().getDimension(R.dimen.width_20), (int) QsHelper.getInstance().getDimension(R.dimen.width_20), (int) QsHelper.getInstance().getDimension(R.dimen.width_20), (int) QsHelper.getInstance().getDimension(R.dimen.width_50));
        mImgShow.setLayoutParams(layoutParams);

        mBtnReCopy.setOnClickListener(this);
        mImgShow.setOnClickListener(this);

        mExtras = getIntent().getExtras();
        if (mExtras != null) {
            mImgUrl = mExtras.getString(TAG_Img);
            mScore = mExtras.getInt(TAG_Score);
            mFontId = mExtras.getString(TAG_FontId);
            mCopyId = mExtras.getInt(TAG_CopyId);
            mCharactersCount = mExtras.getInt(TAG_CharactersCount);
            mCanDelete = mExtras.getBoolean(TAG_CanDelete);

            mBrushColor = mExtras.getString(TAG_brush_color);
            mType = mExtras.getInt(TAG_Type);

            ImageView mIvGoback = findViewById(R.id.iv_actionbar_left);

            if (mType == TYPE_FROM_LIST) {
                mIvGoback.setImageResource(R.mipmap.head_back_normal);
                // From the list, mImgUrl is loaded as a URL through the universal image loader,
                // and the list position is kept only in this case.
                ImageLoader.getInstance().displayImage(mImgUrl + "", mImgShow, ImageOptions.getInstance().getDefaultOptions(), null);

                mPositionInCopyList = mExtras.getInt(TAG_Position_InList);
            } else {
                mIvGoback.setImageResource(R.drawable.selector_writing_btn_finish);

                // From writing, mImgUrl is a local file path; skipping both caches reads the file
                // itself rather than an earlier cached image for the same path, and any load
                // failure is only printed.
                try {
                    QsHelper.getInstance().getImageHelper()
                            .createRequest()
                            .noDiskCache()
                            .noMemoryCache()
                            .load(new File(mImgUrl))
                            .into(mImgShow);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (mCanDelete) {
                mBtnReCopy.setText(R.string.finish_scoreshow_tryagain);
            } else {
                mBtnReCopy.setText(R.string.finish_scoreshow_try);
            }

            TextView title = findViewById(R.id.tv_actionbar_title);
            title.setText("成绩");

            // The int is turned into a string because TextView.setText(int) would treat a bare int
            // as a string resource id.
            mTextRankAllCount.setText("" + mExtras.getInt(TAG_AllCopyCount));
            mTextRankCount.setText(mExtras.getInt(TAG_Rank) + "/");

            // When the font has no character ids, the writing screen is closed as well as this
            // one.
            ArrayList characterIds = FontInfo.getFontCharactersId(mFontId);
            if (characterIds == null) {
                ActivityHelper.finishActivity(CopyWritingActivity.class);
                this.finish();
                return;
            }
            // Each index is looked up in CopyScoreStore; a negative score means not written, so it
            // is not counted and is plotted as 0. For example, scores 80, -1 and 95 give count 2,
            // values {80, 0, 95} and labels "2/" and "3".
            double[] dValues = new double[characterIds.size()];
            int index = 0, count = 0;
            for (int id = 0; id < dValues.length; id++) {
                int score = CopyScoreStore.getInstance().getScore(mFontId, id);
                AppLog.log("", "id=" + id + "   score=" + score);
                if (score >= 0)
                    count++;
                dValues[index++] = score >= 0 ? score : 0;
            }
            mTextAllCount.setText("" + characterIds.size());
            mTextWrittenCount.setText(count + "/");
            // The dial's maximum is 100 points per character, so three characters give 300 against
            // mScore.
            mScoreShowing.show(characterIds.size() * 100, mScore);
            mExtras.putInt("mm_score_allcurrent", characterIds.size() * 100);

            BarChartParentView barChartView = findViewById(R.id.layout_copypicshow_barchart);
            BarChartBuilder chartBuilder = new BarChartBuilder(CopyScoreShowActivity.this, true);
            // The labels start with one empty entry followed by "1" to "n", so there is one more
            // label than there are values.
            List<String> categories = new ArrayList<>();
            categories.add("");
            for (int i = 0; i < dValues.length; i++)
                categories.add("" + (i + 1));
            chartBuilder.setData(dValues, null, categories, "");
            barChartView.addView(chartBuilder.getChartView());
        } else {
            finish();
            return;
        }

        AppLog.log("", "mCharactersCount=" + mCharactersCount);
        // Reached only when extras were present; written characters are cleared only for a
        // positive count.
        if (mCharactersCount > 0) {
            FontInfo.clearWritenCharacters(mFontId, mCharactersCount, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBitmapTopShow != null) {
            mBitmapTopShow.recycle();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the action bar button, so a checked request
        // is still sent.
        onBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_copypicshow:
                // A picture from the list is shown by URL; otherwise a local picture is composed
                // first and shown only if that succeeds.
                if (mType == TYPE_FROM_LIST)
                    PicShowDlg.show(CopyScoreShowActivity.this, "", "", "" + mImgUrl);
                else if (checkFontImgBefore(mImgUrl, UserSession.getInstance().getFontDirPath(), UserSession.getInstance().getHeadImageUrl(), mBrushColor)) {
                    // The composed file is rewritten at the same path each time, so its memory and
                    // disk cache entries are dropped before showing; a failure here is only
                    // printed.
                    try {
                        ImageLoader.getInstance().getMemoryCache()
                                .remove("file://" + AppConstants.COMPOSE_PIC_PATH);
                        ImageLoader.getInstance().getDiscCache()
                                .get("file://" + AppConstants.COMPOSE_PIC_PATH)
                                .delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    PicShowDlg.show(CopyScoreShowActivity.this, "", "", "file://" + AppConstants.COMPOSE_PIC_PATH);
                } else {
                    ToastUtil.show(CopyScoreShowActivity.this, R.string.finish_scoreshow_check_img_error, ToastUtil.TYPE_ERROR);
                }
                break;
            case R.id.btn_copypicshow_recopy:
                // 点击 再来一次 或者 再写*次
                if (mCheckAsk.isChecked()) {
                    String theAsk = mEditAsk.getText().toString();
                    if (TextUtils.isEmpty(theAsk))
                        theAsk = getString(R.string.finish_scoreshow_ask_hint);
                    // When offline, only a warning is shown and the user stays on this page.
                    if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                        ToastUtil.show(CopyScoreShowActivity.this, R.string.finish_scoreshow_ask_failed_neterror, ToastUtil.TYPE_WARNING);
                    } else {
                        // The loading dialog stays up until mListener dismisses it.
                        LoadingDialog.with(CopyScoreShowActivity.this).show("", false, false, null, null);
                        ScoreUploader.getInstance().upload(mCopyId + "", theAsk, UserSession.getInstance().getUserId() + "", true, mListener);
                    }
                } else {
                    recopyFinish();
                }
                break;
            case R.id.share:
                intent2Activity(CopyScoreShareActivity.class, mExtras);
                break;
            case R.id.vg_actionbar_left:
                onBack();
                break;
            case R.id.layout_checkbox_copyscore_show:
                // Tapping anywhere on the row toggles the checkbox.
                mCheckAsk.setChecked(!mCheckAsk.isChecked());
                break;
        }
    }

    /**
     * 只是结束，返回，不请求喊楼
     */
    private void justFinish() {
        // 关闭 写范字 等界面
        ActivityHelper.finishActivity(CopyWritingActivity.class);
        ActivityHelper.finishActivity(CopyListActivity.class);
        ActivityHelper.finishActivity(JalvaLioActivity.class);

        // The earlier list is closed and a new CopyListActivity is started for the same book_id,
        // so the list is recreated rather than resumed.
        Intent intent = new Intent(CopyScoreShowActivity.this, CopyListActivity.class);
        intent.putExtra("book_id", mFontId);
        startActivity(intent);
        finish();
    }

    /**
     * 在成绩单 点击  再(写/来)X次 时调用
     */
    private void recopyFinish() {
        // Only the writing path left a writing screen open; a new CopyWritingActivity is then
        // started for the same book_id.
        if (mType == TYPE_FROM_WRITING) {
            // 关闭 写范字 from 书本 ,从列表来的，没有
            ActivityHelper.finishActivity(CopyWritingActivity.class);
        }

        Bundle bundle = new Bundle();
        bundle.putString("book_id", mFontId);
        Intent intent = new Intent(CopyScoreShowActivity.this, CopyWritingActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private void onBack() {
        // From the list, back only closes the page. From writing, it mirrors the recopy branch but
        // uploads with isRecopy false, so success leads to justFinish.
        if (mType == TYPE_FROM_LIST) {
            finish();
        } else {
            // 点击返回 ，也请求喊楼
            if (mCheckAsk.isChecked()) {
                String theAsk = mEditAsk.getText().toString();
                if (TextUtils.isEmpty(theAsk))
                    theAsk = getString(R.string.finish_scoreshow_ask_hint);
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(CopyScoreShowActivity.this, R.string.finish_scoreshow_ask_failed_neterror, ToastUtil.TYPE_WARNING);
                } else {
                    LoadingDialog.with(CopyScoreShowActivity.this).show("", false, false, null, null);
                    ScoreUploader.getInstance().upload(mCopyId + "", theAsk, UserSession.getInstance().getUserId() + "", false, mListener);
                }
            } else {
                justFinish();
            }
        }
    }

    /**
     * The result may arrive off the main thread, so the UI work is posted with runOnUiThread, and
     * only while the activity is still valid; the loading dialog is dismissed first in every case.
     */
    private UploadCallback mListener = new UploadCallback() {

        @Override
        public void onUploadResult(final boolean isRecopy, final boolean isSuccess, final RequestResponse response) {
            super.onUploadResult(isRecopy, isSuccess, response);
            if (ActivityHelper.isActivityValid(CopyScoreShowActivity.this)) {
                CopyScoreShowActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.with(CopyScoreShowActivity.this).dismiss();
                        if (!isSuccess) {
                            ToastUtil.show(CopyScoreShowActivity.this, R.string.finish_scoreshow_ask_failed, ToastUtil.TYPE_ERROR);
                        } else {
                            // A reported success with a null response is still shown as a failure.
                            if (response == null) {
                                ToastUtil.show(CopyScoreShowActivity.this, R.string.finish_scoreshow_ask_failed, ToastUtil.TYPE_ERROR);
                            } else if (response.isSuccess()) {
                                // 喊楼成功后，禁用文本框
                                mEditAsk.setEnabled(false);
                                // 请求成功 则 关闭 写范字界面

                                if (isRecopy) {
                                    recopyFinish();
                                } else {
                                    justFinish();
                                }
                            } else {
                                if (response.equals("3")) {
                                    new AlertDialog.Builder(CopyScoreShowActivity.this)
                                            .setTitle(R.string.tip_dlg_title)
                                            .setMessage(R.string.alert_cannotask)
                                            .setPositiveButton(R.string.tip_dlg_ok, null)
                                            .create()
                                            .show();
                                } else {
                                    ToastUtil.show(CopyScoreShowActivity.this, R.string.finish_scoreshow_ask_failed, ToastUtil.TYPE_ERROR);
                                }
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Returns true only after the score file, the optional cached head image, the font path and
     * the brush colour are composed into one bitmap and saved to COMPOSE_PIC_PATH at quality 100.
     * A missing score file, an uncached head image or a thrown exception shows a toast and returns
     * false.
     */
    private boolean checkFontImgBefore(String scorePicPath, String fontPath, String headUrl, String brush_color) {

        boolean result = false;

        String scorePath = scorePicPath;
        File scoreFile = new File(scorePath);
        if (scoreFile.exists()) {
            File headFile = null;
            if (headUrl != null && !headUrl.equals("")) {
                // The head image must already be in the image loader's disk cache, because the
                // file path is taken from that cache entry.
                headFile = new File(ImageLoader.getInstance().getDiscCache().get(headUrl).getPath());
                if (!headFile.exists()) {
                    QsToast.show(R.string.viewbookinfo_check_pic_inloading);
                    return result;
                }
            }
            String fontPath2 = fontPath;

            try {
                Bitmap bitmap = BitmapUtils.composeBitmap(scoreFile, headFile, fontPath2, brush_color);
                BitmapUtils.saveBitmap(bitmap, AppConstants.COMPOSE_PIC_PATH, 100);
                // The bitmap is recycled once it is saved, since only the file at COMPOSE_PIC_PATH
                // is shown afterwards.
                bitmap.recycle();
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                QsToast.show(R.string.viewbookinfo_check_pic_error);
            }
        } else {
            QsToast.show(R.string.viewbookinfo_check_pic_inloading);
        }

        return result;
    }
}
