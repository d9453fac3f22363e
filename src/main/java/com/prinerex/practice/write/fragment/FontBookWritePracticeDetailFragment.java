/*
 * Runs one practice session for a copybook. It loads the book's record and template, lets the user
 * write each character on a tracing canvas, scores each written character against a rendered
 * reference glyph, and sends pending characters to remote storage one at a time. Shared state
 * lives in mRecordInfo, whose per-character state codes are 0 for unwritten, 1 for written but not
 * yet uploaded, 2 for uploaded, and 3 for rewritten but not yet uploaded. Navigation, preview,
 * exit and submit all pass through beforeCheckWritenStateBeforeNextPrePreviewFinish, which saves
 * pending strokes before acting. Uploads chain through mOssUploadListener: character image, temp
 * record, server update, then checkUnuploadChar picks the next pending character.
 */
package com.prinerex.practice.write.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseFragment;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.PhotoPreviewDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.model.resp.ModelFontBookStartPractice;
import com.prinerex.common.model.CopyWritingSettingsArgs.CopyWritingSettingsArg;
import com.prinerex.common.model.FontBookHistoryConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.mrwritenative.Arithmetic;
import com.prinerex.practice.write.model.FontBookRecordInfo;
import com.prinerex.practice.write.model.FontBookTemplete;
import com.prinerex.practice.write.presenter.FontBookWritePracticeDetailFragmentPresenter;
import com.prinerex.practice.write.util.FontBookUpdateUtil;
import com.prinerex.practice.write.util.FontBookUtil;
import com.prinerex.practice.write.util.OssDownloadUtil;
import com.prinerex.practice.write.views.CopyWritingSettingsMenu;
import com.prinerex.practice.write.views.CopyWritingSettingsMenu.CopyWritingSettingsMenuListener;
import com.prinerex.view.DemoPath;
import com.prinerex.view.OperaShareLogic;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.common.widget.viewpager.QsViewPager;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.CirclePageIndicator;

import app.common.AppLog;
import app.brush.config.BrushConfig;
import app.core.common.event.FontBookChangedEvent;
import app.core.common.event.FontBookCharUpdatedEvent;
import app.core.common.event.PracticeStateEvent;
import app.font.common.widget.typeface.TypefaceLoader;
import app.util.AppUtils;
import app.util.GlyphRenderer;
import app.font.practice.ids.PracticeIds;
import app.font.practice.header.PracticeHeaderAdapter;
import com.prinerex.view.ToastUtil;
import app.util2.AppUtil;
import app.util2.BitmapBlur;
import app.util2.BitmapUtils;
import com.prinerex.util.NetworkUtil;
import app.util2.PressUtil;

import java.io.File;
import java.util.Random;

/**
 * The presenter is asked for start data in initData and answers through onInitStartFinished. That
 * answer has to arrive before any handler here touches mRecordInfo, mTempleteInfo or the pager
 * adapter.
 */
@Presenter(FontBookWritePracticeDetailFragmentPresenter.class)
public class FontBookWritePracticeDetailFragment extends BaseFragment<FontBookWritePracticeDetailFragmentPresenter> {

    @Bind(R.id.tv_actionbar_title)
    public TextView tv_actionbar_title;//标题

    @Bind(R.id.tv_fontbookpractice_scoreshow)
    public TextView tv_fontbookpractice_scoreshow;

    @Bind(R.id.layout_fontbookpractice_scoreshow)
    public RelativeLayout layout_fontbookpractice_scoreshow;

    /**
     * Other methods read its getBihuaCount as the stroke count that decides whether there is
     * unsaved writing on the current character.
     */
    @Bind(R.id.fontbookpractice_demopath)
    public DemoPath fontbookpractice_demopath;//临摹虚影
    @Bind(R.id.iv_fontbookpractice_demopath_countour)
    public ImageView iv_fontbookpractice_demopath_countour;//单字轮廓
    @Bind(R.id.iv_fontbookpractice_demopath_bg)
    public ImageView iv_fontbookpractice_demopath_bg;
    @Bind(R.id.iv_fontbookpractice_demopath_bgmi)
    public ImageView iv_fontbookpractice_demopath_bgmi;

    /**
     * Its tag holds 1 in undo mode, for a character still being written, and 0 in rewrite mode,
     * for a saved one; see setCancelBtnState.
     */
    @Bind(R.id.tv_fontbookpractice_writing_ctrl)
    public TextView tv_fontbookpractice_writing_ctrl;//重写或撤销
    @Bind(R.id.tv_fontbookpractice_position)
    public TextView tv_fontbookpractice_position;//第几个

    @Bind(R.id.iv_writing_next)
    public ImageView iv_writing_next;//下一个
    @Bind(R.id.iv_writing_pre)
    public ImageView iv_writing_pre;//上一个
    /**
     * Its visibility doubles as the test goBack uses to tell whether the settings menu is open,
     * because changeSettingsState hides it while the menu shows.
     */
    @Bind(R.id.layout_fontbook_writing_bottombtns)
    public LinearLayout layout_fontbook_writing_bottombtns;//底部按钮
    @Bind(R.id.fontbookpractice_writing_settings)
    public LinearLayout fontbookpractice_writing_settings;//设置
    @Bind(R.id.vg_actionbar_right)
    public LinearLayout vg_actionbar_right;

    @Bind(R.id.menu_fontbookpractice_settings)
    public CopyWritingSettingsMenu menu_fontbookpractice_settings;//设置菜单

    /**
     * Rendered to a PNG by getShareResultPic; drawing cache is enabled on it in initViews.
     */
    @Bind(R.id.latyou_fontbookpractice_share_result)
    public LinearLayout latyou_fontbookpractice_share_result;//分享结果布局
    @Bind(R.id.tv_fontbookpractice_share_result_nick)
    public TextView tv_fontbookpractice_share_result_nick;
    @Bind(R.id.tv_fontbookpractice_share_result_days)
    public TextView tv_fontbookpractice_share_result_days;
    @Bind(R.id.tv_fontbookpractice_share_result_counts)
    public TextView tv_fontbookpractice_share_result_counts;

    @Bind(R.id.layout_share_content)
    public LinearLayout layout_share_content;//分享结果背景 个性化
    /**
     * When it is shown at exit, mShowResultWhenExit makes closing it finish the screen instead of
     * just hiding it.
     */
    @Bind(R.id.layout_result_share_show)
    public RelativeLayout layout_result_share_show;//结果分享显示页布局
    @Bind(R.id.layout_share_content1)
    public LinearLayout layout_share_content1;//显示页分享结果背景:个性化

    @Bind(R.id.tv_fontbookpractice_share_result_nick1)
    public TextView tv_fontbookpractice_share_result_nick1;
    @Bind(R.id.tv_fontbookpractice_share_result_days1)
    public TextView tv_fontbookpractice_share_result_days1;
    @Bind(R.id.tv_fontbookpractice_share_result_counts1)
    public TextView tv_fontbookpractice_share_result_counts1;

    @Bind(R.id.layout_longclick_tip)
    public RelativeLayout layout_longclick_tip;
    @Bind(R.id.iv_tip_show)
    public ImageView iv_tip_show;
    @Bind(R.id.iv_tip_ok)
    public ImageView iv_tip_ok;
    /**
     * The header pager's adapter must be a PracticeHeaderAdapter, because many methods cast
     * getAdapter to that type; initViewPager has to run before any of them.
     */
    @Bind(R.id.pager)
    public QsViewPager pager;
    @Bind(R.id.cpi_header)
    public CirclePageIndicator cpi_header;

    /**
     * Brush type and width parsed from the start-practice response. They serve only as defaults in
     * initWritingArgs when the book has no saved brush settings.
     */
    private int mBrushType;
    private int mBrushWidth;
    /**
     * Auto mode, read from writing_sp in initViews. When true, a shown path saves the character
     * and advances, and navigation is refused while a character is mid-write.
     */
    private boolean auto;
    /**
     * Both positions are zero-based; path helpers receive them plus one.
     */
    private int mCurrentPagePosition;//当前页码
    private int mCurrentCharPosition;//当前页中的第几个字
    private int mCurrentPreviewPageIndex;
    /**
     * Summed over all template pages on the first setCurrentPageCharPositon call and then kept,
     * since the zero check skips the loop afterwards.
     */
    private int mAllTextCount;

    /**
     * Ratio of page pixels to preview pixels, 720 divided by the page image width. For a 1080-wide
     * page it is about 0.667, so a template character of size 150 becomes a 100-pixel image.
     * getPagePreviewBitmap overwrites it with the ratio of whichever page it renders.
     */
    private float mScale;
    private String mFontBookId;
    private String mFontBookType;
    private FontBookTemplete mTempleteInfo;
    private FontBookRecordInfo mRecordInfo;
    /**
     * Path of the last rendered share PNG; it is rebuilt on each share tap.
     */
    private String mShareResultPicPath;
    /**
     * Practice days and counts as returned by the last successful character update, shown on the
     * share panel.
     */
    private String mPracticeDays;
    private String mPracticeCounts;

    /**
     * Set by the canvas callbacks and by a partial undo; cleared after a save or a rewrite. With
     * auto on, it blocks navigation.
     */
    private boolean mIsWritingBeforeDelayed = false;//当前字是否正在写

    /**
     * Scaled thumbnail of the live canvas shown in the header. The previous one is recycled before
     * each replacement, and the last one is recycled in onDestroyView.
     */
    private Bitmap mBitmapTempWriting;
    private int mBitmapTempWritingSize;

    /**
     * Set for the whole of a save in checkIfNotSaveCharacterPic, so a second navigation request is
     * turned away instead of saving twice.
     */
    private boolean doingSomething = false;//是否有任务

    /**
     * True when the user asked for the upload, so progress, failure toasts and the success dialog
     * are shown; background uploads show nothing.
     */
    private boolean mUploadByUsersHand;
    /**
     * Set when the upload was started from the exit prompt, so success, or choosing not now while
     * offline, finishes the screen.
     */
    boolean mUploadByUsersExit;

    /**
     * Set when any FontBookCharUpdatedEvent for this book arrives; finish then posts
     * FontBookChangedEvent.
     */
    private boolean mIsCharacterUpdated;//字有更新
    /**
     * When true, leaving the screen shows the share panel first instead of closing.
     */
    boolean mNeedShowResult;
    private boolean mShowResultWhenExit;

    private Typeface mTypeface;

    /**
     * Both parts are replaced in onInitStartFinished from the server response. Every remote path
     * is built as mOssPathStart, a slash, mOssPathUse, then a file name.
     */
    private String mOssPathUse = "test";
    private String mOssPathStart = "http://devimg.practice.example";

    /**
     * Canvas callbacks. Stroke activity marks the character as in progress, and finishing a stroke
     * refreshes the header thumbnail and the score.
     */
    private DemoPath.OnPathShowListener mWritingListener = new DemoPath.OnPathShowListener() {
        @Override
        public void OnDrawingInThreadCallBack() {
            mIsWritingBeforeDelayed = true;
        }

        @Override
        public void OnDrawStart() {
            mIsWritingBeforeDelayed = true;
        }

        @Override
        public void OnPathShown(Bitmap pathPic) {
            // In auto mode a shown path saves the character and then moves on, through type 1 with
            // the current index plus one.
            if (auto) {
                checkIfNotSaveCharacterPic(1, mCurrentCharPosition + 1);
            }
        }

        @Override
        public void onTouchEvent(int event, float x, float y) {
        }

        @Override
        public void onTouchUpDrawingFinish(boolean bihuaFinished) {
            // When bihuaFinished is true the two updates run on the calling thread; otherwise both
            // are posted with runOnUiThread. updateScoreAfterWrite is itself declared for a work
            // thread.
            if (bihuaFinished) {
                updateWritenPreview();
                updateScoreAfterWrite();
            } else {
                getActivity().runOnUiThread(() -> {
                    updateWritenPreview();
                    updateScoreAfterWrite();
                });
            }
        }

        @Override
        public void onTouchUpDrawingFinishSavedOne(boolean savedOne) {
        }
    };


    /**
     * Every settings change is applied to the canvas at once. Only onArgsSave persists the args
     * for this book; save and cancel both close the menu and reinitialise it with the final args.
     */
    private CopyWritingSettingsMenuListener mListenerSettingsArgs = new CopyWritingSettingsMenuListener() {
        @Override
        public void onBrushTypeChanged(CopyWritingSettingsArg args) {
            updateWritingArgs(args);
        }

        @Override
        public void onBrushThinknessChanged(CopyWritingSettingsArg args) {
            updateWritingArgs(args);
        }

        @Override
        public void onLineShowChanged(CopyWritingSettingsArg args) {
            updateWritingArgs(args);
            // Turning the contour on needs the contour image, so it is shown or generated now.
            if (args.countour) {
                checkCountourShow();
            }
        }

        @Override
        public void onArgsSave(CopyWritingSettingsArg args) {
            updateWritingArgs(args);
            FontBookHistoryConfig.getInstance().insertFontBookBrushSettings(mFontBookId, args);
            changeSettingsState();
            menu_fontbookpractice_settings.initArgs(args, true,3);
        }

        @Override
        public void onArgsCancel(CopyWritingSettingsArg args) {
            updateWritingArgs(args);
            changeSettingsState();
            menu_fontbookpractice_settings.initArgs(args, true,3);
        }

        @Override
        public void onPressModeChanged(CopyWritingSettingsArg args) {
            updateWritingArgs(args);
        }
    };

    /**
     * Upload chain for one character: character image, temp record, server update, then the next
     * pending character. Any failed step ends the chain through onUploadFailed, and results for
     * another book id are ignored.
     */
    private FontBookUpdateUtil.FontBookUploadOssListener mOssUploadListener = new FontBookUpdateUtil.FontBookUploadOssListener() {
        @Override
        public void onCharPicUploadFinished(boolean success, String fontBookId, int page, int index) {
            if (!success) {
                onUploadFailed();
                return;
            }
            if (mFontBookId.equals(fontBookId)) {

                // The copy marks just this character as uploaded in a temp record file that is
                // sent with the ini upload. mRecordInfo keeps state 1 or 3 until the server update
                // succeeds.
                FontBookRecordInfo recordTemp = mRecordInfo.copy();
                // State 1 means a first write of this character. The flag travels through
                // uploadIniFile and onIniFileUploadFinished to updateFontBookChar.
                boolean isWriteCharUpdate = recordTemp.pages.get(page).chars.get(index).state == 1;
                recordTemp.pages.get(page).chars.get(index).state = 2;

                // If writing the temp record fails, the chain stops here as a failure.
                if (FontBookUtil.saveTempRecordInfo(mFontBookId, mFontBookType, recordTemp)) {
                    FontBookUpdateUtil.getInstance().uploadIniFile(mFontBookId, page, index, mOssPathStart + "/" + mOssPathUse,
                            FontBookUtil.getRecordTempPath(mFontBookId, mFontBookType), isWriteCharUpdate, mOssUploadListener);
                } else {
                    onUploadFailed();
                }
            }
        }

        @Override
        public void onPagePicUploadFinished(boolean success, String fontBookId, int page) {
        }

        @Override
        public void onIniFileUploadFinished(boolean success, String fontBookId, int page, int index, boolean isWriteCharUpdate) {
            if (!success) {
                onUploadFailed();
                return;
            }
            L.e(initTag(), "fragment onIniFileUploadFinished=" + page + "-" + index + "   fontBookId=" + fontBookId);
            if (mFontBookId.equals(fontBookId)) {
                // Third step: tell the server the character changed, passing the first-write flag
                // along.
                FontBookUpdateUtil.getInstance().updateFontBookChar(mFontBookId, mFontBookType, page, index, isWriteCharUpdate, mOssUploadListener);
            }
        }

        @Override
        public void onUpdateFontBookCharFinished(boolean success, String fontBookId, int page, int index, String fontBookPractiseDays, String fontBookPractiseCounts) {
            if (!success) {
                onUploadFailed();
                return;
            }
            if (mFontBookId.equals(fontBookId)) {
                // State 1 is checked before it is overwritten with 2 below, so share handling only
                // follows a first write.
                if (mRecordInfo.pages.get(page).chars.get(index).state == 1) {
                    updateShareResult(page, fontBookPractiseDays, fontBookPractiseCounts);
                }
                mRecordInfo.pages.get(page).chars.get(index).state = 2;
                // The local record is saved before the page image is built, because
                // saveCurrentPagePicBeforeUploadOneChar reads the states.
                FontBookUtil.saveRecordInfo(mFontBookId, mFontBookType, mRecordInfo);
                saveCurrentPagePicBeforeUploadOneChar(page);
                QsHelper.eventPost(new FontBookCharUpdatedEvent(mFontBookId, page, index));
                L.e(initTag(), "OnFontBookCharUploaded = ========================");
                mPracticeDays = fontBookPractiseDays;
                mPracticeCounts = fontBookPractiseCounts;
                // Looks for the next pending character, so one successful chain leads on to every
                // pending character, one after another.
                checkUnuploadChar();
            }
        }
    };

    /**
     * Builds and uploads the page image only when every character on the zero-based page is in
     * state 2 and has its image on disk. The page score is the ceiling of the mean character
     * record: for records 80, 85 and 91 the sum is 256, 256 / 3 is 85 with remainder 1, so the
     * score is 86.
     */
    private void saveCurrentPagePicBeforeUploadOneChar(int page) {
        L.e(initTag(), "saveCurrentPagePicBeforeUploadOneChar=" + page);
        boolean isCurrentPageAllFinished = true;
        int allScore = 0;
        // A character that is not uploaded, or is uploaded but missing its local image, stops the
        // scan, and no page image is made.
        for (int i = 0; i < mRecordInfo.pages.get(page).chars.size(); i++) {
            if (mRecordInfo.pages.get(page).chars.get(i).state == 2) {
                if (new File(FontBookUtil.getCharImagePath(mFontBookId, mFontBookType, page + 1, i + 1)).exists()) {
                    allScore += mRecordInfo.pages.get(page).chars.get(i).record;
                } else {
                    isCurrentPageAllFinished = false;
                    break;
                }
            } else {
                isCurrentPageAllFinished = false;
                break;
            }
        }
        if (isCurrentPageAllFinished) {
            savePagePic(page, (allScore / mRecordInfo.pages.get(page).chars.size()) + ((allScore % mRecordInfo.pages.get(page).chars.size()) > 0 ? 1 : 0));
        } else {
            L.e(initTag(), "saveCurrentPagePicBeforeUploadOneChar=" + page + "  isCurrentPageAllFinished false ");
        }
    }

    /**
     * Runs on a work thread. The page is zero-based here and is converted to a one-based page
     * number for the image and path helpers. Any failure is only logged.
     */
    @ThreadPoint(ThreadType.WORK)
    private void savePagePic(int page, int score) {
        try {
            L.e(initTag(), "saveCurrentPagePicBeforeUploadOneChar=" + page + "  savePagePic  ");
            //获取临摹宣纸图片并保存
            Bitmap bitmap = getPagePreviewBitmap(page + 1);
            BitmapUtils.saveBitmap(bitmap, FontBookUtil.getPageJpgPath(mFontBookId, mFontBookType, page + 1), 90);
            //上传更新后的宣纸图片
            FontBookUpdateUtil.getInstance().uploadPagePicFile(mFontBookId, mFontBookType, page, mOssPathStart + "/" + mOssPathUse, String.valueOf(score), mOssUploadListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Back removes one layer per press: first the tip, then the share panel, then the settings
     * menu. Only after those does it leave, saving unsaved strokes first with type 3.
     */
    private void goBack() {
        if (layout_longclick_tip.getVisibility() == View.VISIBLE) {
            layout_longclick_tip.setVisibility(View.GONE);
            // Dismissing the tip with back also counts as having seen it.
            UserConfig.getInstance().fontBookWritingTipShown = true;
            UserConfig.getInstance().commit();
        } else if (layout_result_share_show.getVisibility() == View.VISIBLE) {
            if (mShowResultWhenExit) {
                finish();
            } else {
                layout_result_share_show.setVisibility(View.GONE);
            }
        } else if (layout_fontbook_writing_bottombtns.getVisibility() == View.GONE) {
            changeSettingsState();
        } else {
            // Unsaved strokes go through the save path, which calls doFinish once the save is
            // done.
            if (fontbookpractice_demopath.getBihuaCount() > 0) {
                loading("保存中...");
                beforeCheckWritenStateBeforeNextPrePreviewFinish(3, -1);
            } else {
                doFinish();
            }
        }
    }

    /**
     * Before leaving, the first character in state 1 or 3 whose image exists triggers a submit
     * prompt. Button 200 leaves without uploading; button 100 uploads in exit mode, so success
     * finishes the screen. With no such character, doActivityFinish runs.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void doFinish() {
        loadingClose();
        if (mRecordInfo != null) {
            for (int i = 0; i < mRecordInfo.pages.size(); i++) {
                for (int j = 0; j < mRecordInfo.pages.get(i).chars.size(); j++) {
                    // States 1 and 3 are written but not uploaded. Without a local image there is
                    // nothing to send, so such characters do not prompt.
                    if (mRecordInfo.pages.get(i).chars.get(j).state == 1 || mRecordInfo.pages.get(i).chars.get(j).state == 3) {
                        if (new File(FontBookUtil.getCharImagePath(mFontBookId, mFontBookType, i + 1, j + 1)).exists()) {
                            CommonDialog.Builder builder = CommonDialog.createBuilder();
                            builder.setTitle("提示");
                            builder.setMessage("提交保存？\r\n以免数据丢失");
                            builder.setThirdButton(100, "提交");
                            builder.setSecondButton(200, "暂不");
                            builder.setCancelable(false);

                            builder.setItemClickListener(new SimpleClickListener() {
                                @Override
                                public void onItemClick(int itemType) {

                                    if (itemType == 200) {
                                        finish();
                                    } else {
                                        mUploadByUsersExit = true;
                                        uploadCheck();
                                    }


                                }
                            });

                            builder.showInCurrentActivity();
                            return;
                        }
                    }


                }
            }
        }
        doActivityFinish();
    }

    /**
     * Shows the share panel instead of leaving when mNeedShowResult is set. It marks the panel as
     * an exit panel, so its close button and back both finish.
     */
    final void doActivityFinish() {
        if (mNeedShowResult) {
            refreshShareResultShow();
            mShowResultWhenExit = true;
            layout_result_share_show.setVisibility(View.VISIBLE);
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.结果分享_弹出);
        } else {
            finish();
        }
    }

    /**
     * Posts the change event only if characters were uploaded during the session, then closes the
     * activity.
     */
    private void finish() {
        if (mIsCharacterUpdated) {
            QsHelper.eventPost(new FontBookChangedEvent(mFontBookId));
        }
        activityFinish();
    }

    /**
     * Failures of background uploads are silent. For a user upload, the loading indicator is
     * closed, exit mode is dropped so the screen stays open, and a retry toast shows.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void onUploadFailed() {
        if (mUploadByUsersHand) {
            loadingClose();
            mUploadByUsersExit = false;
            QsToast.show("提交失败，请稍候重试");
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_fontbook_practicedetail;
    }

    @Override
    public boolean isShowBackButtonInDefaultView() {
        return true;
    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }

    /**
     * Without arguments nothing is set up and the start request is never sent. The shared
     * FontBookUpdateUtil task list is cleared before the request goes out.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        mFontBookId = bundle.getString("bundle_key_font_book_id");
        mFontBookType = bundle.getString("bundle_key_font_book_type");
        String fontBookName = bundle.getString("bundle_key_font_book_name");
        tv_actionbar_title.setText(fontBookName);
        fontbookpractice_demopath.setOnPathShowListener(mWritingListener);
        menu_fontbookpractice_settings.setCopyWritingSettingsMenuListener(mListenerSettingsArgs);
        FontBookUpdateUtil.getInstance().clearTaskList();
        getPresenter().initStartPractice(mFontBookId, mFontBookType);
    }

    /**
     * Ignores answers for another book id. On success it parses the brush defaults, splits the
     * remote path, loads typeface, record and template, picks the starting character, builds the
     * views and resumes pending uploads. Anything thrown, including a non-numeric brush field,
     * shows a toast and closes.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void onInitStartFinished(boolean isSuccess, String id, ModelFontBookStartPractice result) {
        if (id.equals(mFontBookId)) {
            if (isSuccess) {
                showContentView();
                try {
                    mBrushType = Integer.parseInt(result.info.brush_type);
                    mBrushWidth = Integer.parseInt(result.info.brush_width);

                    // mOssPathStart is ini_path with its URL path removed, leaving scheme and
                    // host; for an ini_path ending in /a/b.ini, the tail /a/b.ini is cut off.
                    Uri uri = Uri.parse(result.info.ini_path);
                    String urlRootPath = uri.getPath();
                    mOssPathStart = result.info.ini_path.replace(urlRootPath, "");
                    L.e(initTag(), "mOssPathStart =" + mOssPathStart);
                    mOssPathUse = result.info.oss_path;
                    // A leading slash is dropped so that joining with a slash after mOssPathStart
                    // gives a single slash: /x/y becomes x/y.
                    if (mOssPathUse.startsWith("/")) {
                        mOssPathUse = result.info.oss_path.substring(1, result.info.oss_path.length());
                    }

                    L.e(initTag(), "oss path = " + mOssPathUse);
                    mTypeface = TypefaceLoader.getInstance().loadTypeface(FontBookUtil.getFontFilePath(mFontBookId));
                    mRecordInfo = FontBookUtil.readRecordInfo(mFontBookId, mFontBookType);
                    mTempleteInfo = FontBookUtil.readTempleteInfo(mFontBookId);
                    // Both files are needed for every position and score lookup, so if either is
                    // missing the session ends.
                    if (mRecordInfo == null || mTempleteInfo == null) {
                        QsToast.show("无法练字，请重试");
                        finish();
                        return;
                    }

                    mCurrentPagePosition = 0;
                    mCurrentCharPosition = 0;

                    Bundle bundle = getArguments();
                    // An explicit selection from the caller wins. Otherwise the last saved
                    // position is used, and if none is saved, a scan picks one.
                    if (bundle.containsKey("bundle_key_font_book_selection_page")) {
                        mCurrentPagePosition = bundle.getInt("bundle_key_font_book_selection_page");
                        mCurrentCharPosition = bundle.getInt("bundle_key_font_book_selection_position");
                    } else {
                        int[] lastPosition = FontBookHistoryConfig.getInstance().getLastPosition(mFontBookId);
                        // The scan stops at the first character that is unwritten (state 0) or
                        // first-written without its image (state 1, file missing). A character in
                        // state 2 or 3 stops it only if it is the book's very last character. With
                        // three-character pages in states 2,2,2 and 1,0,2, and the state-1 image
                        // present, it stops at zero-based page 1, character 1.
                        if (lastPosition[0] == -1 || lastPosition[1] == -1) {
                            mCurrentPagePosition = -1;
                            for (int i = 0; i < mRecordInfo.pages.size(); i++) {
                                for (int j = 0; j < mRecordInfo.pages.get(i).chars.size(); j++) {
                                    if (mRecordInfo.pages.get(i).chars.get(j).state == 0) {
                                        mCurrentPagePosition = i;
                                        mCurrentCharPosition = j;
                                        break;
                                    } else if (mRecordInfo.pages.get(i).chars.get(j).state == 1) {
                                        if (!new File(FontBookUtil.getCharImagePath(mFontBookId, mFontBookType, i + 1, j + 1)).exists()) {
                                            mCurrentPagePosition = i;
                                            mCurrentCharPosition = j;
                                            break;
                                        }
                                    } else {
                                        if (i == mRecordInfo.pages.size() - 1 && j == mRecordInfo.pages.get(i).chars.size() - 1) {
                                            mCurrentPagePosition = i;
                                            mCurrentCharPosition = j;
                                            break;
                                        }
                                    }
                                }
                                // The inner break only leaves the character loop, so this check
                                // ends the page loop once a character is chosen.
                                if (mCurrentPagePosition != -1) {
                                    break;
                                }
                            }
                        } else {
                            mCurrentPagePosition = lastPosition[0];
                            mCurrentCharPosition = lastPosition[1];
                        }

                    }
                    // Order matters here. The adapter must exist before setPosition casts it, and
                    // the views and brush args follow the first selection.
                    initViewPager();
                    setPosition(mCurrentCharPosition, false);
                    initViews();
                    // Starts downloads for written characters of the starting page whose images
                    // are missing locally.
                    checkPageWritenCharsPic(mCurrentPagePosition + 1);
                    initWritingArgs();
                    FontBookHistoryConfig.getInstance().insertUpdateTime(mFontBookId, mFontBookType, result.info.date);
                    // mScale starts from the width of page 1; checkIfNotSaveCharacterPic uses it
                    // to size the saved character image.
                    mScale = 720f / FontBookUtil.getImageSize(mFontBookId, 1)[0];
                    // Resumes background upload of characters left pending from earlier sessions.
                    checkUnuploadChar();
                } catch (Throwable e) {
                    e.printStackTrace();
                    QsToast.show("无法练字，请重试");
                    finish();
                }
            } else {
                QsToast.show("无法练字，请重试");
                finish();
            }
        }
    }

    @Subscribe
    public void onEvent(PracticeStateEvent event) {

    }

    /**
     * Marks the session as having changed characters of this book, which finish reports with
     * FontBookChangedEvent.
     */
    @Subscribe
    public void onEvent(FontBookCharUpdatedEvent event) {
        if (event.fontBookId.equals(mFontBookId)) {
            mIsCharacterUpdated = true;
        }
    }

    /**
     * The header pager opens on the page index stored in UserConfig. On each page change it stores
     * the new index, committing only when the index differs. Selecting page 0 and selecting any
     * other page upload two different events.
     */
    private void initViewPager() {
        PracticeHeaderAdapter adapter = new PracticeHeaderAdapter(getContext());
        adapter.setTemplate(mTempleteInfo, mCurrentPagePosition, mCurrentCharPosition);
        adapter.setTypeface(mTypeface);
        pager.setAdapter(adapter);
        cpi_header.setViewPager(pager);
        cpi_header.updateView();
        int pageIndex = UserConfig.getInstance().practiceHeaderIndex;
        pager.setCurrentItem(pageIndex, false);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (UserConfig.getInstance().practiceHeaderIndex != position) {
                    UserConfig.getInstance().practiceHeaderIndex = position;
                    UserConfig.getInstance().commit();
                }

                if (position == 0) {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.字帖详情_开始练习_内容);
                } else {
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.字帖详情_开始练习_五维图);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Recycles the header thumbnail before the view goes away; a failure there is only logged.
     */
    @Override
    public void onDestroyView() {
        try {
            if (mBitmapTempWriting != null) {
                mBitmapTempWriting.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    private void initViews() {
        // Target size for the thumbnails made in updateWritenPreview.
        mBitmapTempWritingSize = (int) QsHelper.getDimension(R.dimen.width_60);
        // The minimum width is the measured width of two digits.
        tv_fontbookpractice_scoreshow.setMinWidth((int) tv_fontbookpractice_scoreshow.getPaint().measureText("99"));

        // Drawing cache on the share layout is set up here, before any share tap renders it.
        latyou_fontbookpractice_share_result.setDrawingCacheEnabled(true);
        latyou_fontbookpractice_share_result.buildDrawingCache();

        // Auto mode and its delay come from the writing_sp preferences, defaulting to off and 0.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("writing_sp", Activity.MODE_PRIVATE);
        auto = sharedPreferences.getBoolean("auto", false);
        fontbookpractice_demopath.setTimeDelay(sharedPreferences.getFloat("auto_time", 0));
        fontbookpractice_demopath.setTimeDelayAuto(auto);

        // A long press on the undo/rewrite button clears the whole character when it is in undo
        // mode.
        tv_fontbookpractice_writing_ctrl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onCancelBtnLongClicked();
                return true;
            }
        });

        // The tip image's top margin is width_150 plus four fifths of the screen width; on a
        // 1080-pixel screen that is width_150 plus 864.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) iv_tip_show.getLayoutParams();
        layoutParams1.setMargins(0, (int) QsHelper.getDimension(R.dimen.width_150) + AppUtils.getScreenWidth() - AppUtils.getScreenWidth() / 5, 0, 0);
        iv_tip_show.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) iv_tip_ok.getLayoutParams();
        // The OK button's top margin is width_150 plus a third of the screen width minus width_15;
        // on a 1080-pixel screen that is width_150 + 360 - width_15. The button is centred
        // horizontally.
        layoutParams2.setMargins(0, (int) QsHelper.getDimension(R.dimen.width_150) + AppUtils.getScreenWidth() / 3 - ((int) QsHelper.getDimension(R.dimen.width_15)), 0, 0);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iv_tip_ok.setLayoutParams(layoutParams2);
    }

    /**
     * page and index are zero-based. A finished download for a character the user has since left
     * only closes the loading indicator.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void downloadSingleCharFinished(boolean success, int page, int index) {
        loadingClose();
        if (mCurrentPagePosition != page || mCurrentCharPosition != index) {
            return;
        }
        if (success) {
            String fileName = FontBookUtil.getCharImagePath(mFontBookId, mFontBookType, page + 1, index + 1);
            fontbookpractice_demopath.setImageWriten(fileName);
            ((PracticeHeaderAdapter) pager.getAdapter()).setCharImagePath(fileName);
        } else {
            QsToast.show("当前字已写过，本地记录丢失，请确保网络畅通后再试");
        }
    }

    /**
     * pageNumber is one-based. Each character in state 1, 2 or 3 with neither a small nor a full
     * image on disk has its full image downloaded, with no callback; preview and selection pick
     * the file up later.
     */
    private void checkPageWritenCharsPic(int pageNumber) {
        FontBookRecordInfo.FontBookPracticeInfoPager pagerInfo = mRecordInfo.pages.get(pageNumber - 1);
        for (int i = 0; i < pagerInfo.chars.size(); i++) {
            int state = pagerInfo.chars.get(i).state;
            int index = i + 1;
            if (state == 1 || state == 2 || state == 3) {
                if (!new File(FontBookUtil.getCharSmallImagePath(mFontBookId, mFontBookType, pageNumber, index)).exists()
                        && !new File(FontBookUtil.getCharImagePath(mFontBookId, mFontBookType, pageNumber, index)).exists()) {
                    L.e(initTag(), "downloadFile    2");
                    OssDownloadUtil.getInstance().downloadFile(mOssPathStart + "/" + mOssPathUse + FontBookUtil.getPngFileName(pageNumber, index),
                            FontBookUtil.getCharImagePath(mFontBookId, mFontBookType, pageNumber, index),
                            "pageCharDownload-" + pageNumber + "-" + index,null);
                }
            }
        }
    }

    /**
     * Switches between writing mode and settings mode. The menu and the group of pager, score and
     * bottom buttons always get opposite visibility, and the right action bar group hides while
     * the menu is open.
     */
    private void changeSettingsState() {
        if (menu_fontbookpractice_settings.getVisibility() == View.VISIBLE) {
            pager.setVisibility(View.VISIBLE);
            layout_fontbookpractice_scoreshow.setVisibility(View.VISIBLE);
            layout_fontbook_writing_bottombtns.setVisibility(View.VISIBLE);

            menu_fontbookpractice_settings.setVisibility(View.GONE);
            vg_actionbar_right.setVisibility(View.VISIBLE);
        } else {
            pager.setVisibility(View.GONE);
            layout_fontbookpractice_scoreshow.setVisibility(View.GONE);
            layout_fontbook_writing_bottombtns.setVisibility(View.GONE);

            menu_fontbookpractice_settings.setVisibility(View.VISIBLE);
            vg_actionbar_right.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick({R.id.tv_actionbar_update, R.id.fontbookpractice_writing_next, R.id.fontbookpractice_writing_pre, R.id.fontbookpractice_writing_settings
            , R.id.tv_fontbookpractice_writing_ctrl, R.id.vg_actionbar_left, R.id.tv_actionbar_update,
            R.id.fontbookpractice_preview, R.id.iv_tip_ok, R.id.layout_popmenus_share_wechat, R.id.layout_popmenus_share_circle,
            R.id.layout_popmenus_share_qqfriend, R.id.layout_popmenus_share_qqzone, R.id.layout_popmenus_share_sina, R.id.iv_result_show_close})
    public void onViewClick(@NonNull View v) {
        // Rapid repeated taps are dropped before any branch runs.
        if (AppUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.iv_result_show_close:
                if (mShowResultWhenExit) {//练习结束时显示的结果分享，关闭分享窗，直接退出
                    finish();
                } else {
                    layout_result_share_show.setVisibility(View.GONE);
                }
                break;
            // Each share target follows the same steps: upload its event, require network, render
            // the share layout to a PNG, then share that file. If rendering fails, a toast has
            // already been shown.
            case R.id.layout_popmenus_share_wechat:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.结果分享_微信好友);
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                if (getShareResultPic()) {
                    OperaShareLogic operateSend = new OperaShareLogic(getActivity(), mShareResultPicPath, true);
                    operateSend.doSharePic(OperaShareLogic.WECHAT);
                }

                break;
            case R.id.layout_popmenus_share_circle:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.结果分享_朋友圈);
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                if (getShareResultPic()) {
                    OperaShareLogic operateSend = new OperaShareLogic(getActivity(), mShareResultPicPath, true);
                    operateSend.doSharePic(OperaShareLogic.WECHAT_MOMENTS);
                }

                break;
            case R.id.layout_popmenus_share_qqfriend:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.结果分享_QQ);
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                if (getShareResultPic()) {
                    OperaShareLogic operateSend = new OperaShareLogic(getActivity(), mShareResultPicPath, true);
                    operateSend.doSharePic(OperaShareLogic.QQ);
                }

                break;
            case R.id.layout_popmenus_share_qqzone:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.结果分享_QQ空间);
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                if (getShareResultPic()) {

                    OperaShareLogic operateSend = new OperaShareLogic(getActivity(), mShareResultPicPath, true);
                    operateSend.doSharePic(OperaShareLogic.QZONE);
                }


                break;
            case R.id.layout_popmenus_share_sina:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.结果分享_微博);
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                if (getShareResultPic()) {
                    OperaShareLogic operateSend = new OperaShareLogic(getActivity(), mShareResultPicPath, true);
                    operateSend.doSharePic(OperaShareLogic.SINA);
                }

                break;
            case R.id.vg_actionbar_left:
                goBack();
                break;
            case R.id.iv_tip_ok:
                layout_longclick_tip.setVisibility(View.GONE);
                UserConfig.getInstance().fontBookWritingTipShown = true;
                UserConfig.getInstance().commit();
                break;
            // Submit clears exit mode, so success keeps the screen open. Unsaved strokes are saved
            // first with type 4, which leaves starting the upload to uploadCheck.
            case R.id.tv_actionbar_update:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_提交);
                mUploadByUsersExit = false;
                if (fontbookpractice_demopath.getBihuaCount() > 0) {
                    loading("正在提交\n请稍候...");
                    beforeCheckWritenStateBeforeNextPrePreviewFinish(4, -1);
                } else {
                    uploadCheck();
                }

                break;
            // Type 2 ignores the position argument and previews the current page.
            case R.id.fontbookpractice_preview:
                loading("预览生成中...");
                beforeCheckWritenStateBeforeNextPrePreviewFinish(2, 0);
                break;
            // Next and previous pass the current index plus or minus one; setPosition turns a
            // value outside the page into a page change.
            case R.id.fontbookpractice_writing_next:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_下一个);
                beforeCheckWritenStateBeforeNextPrePreviewFinish(1, mCurrentCharPosition + 1);
                break;
            case R.id.fontbookpractice_writing_pre:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_上一个);
                beforeCheckWritenStateBeforeNextPrePreviewFinish(1, mCurrentCharPosition - 1);
                break;
            case R.id.tv_fontbookpractice_writing_ctrl:
                onCancelBtnClicked();
                break;
            case R.id.fontbookpractice_writing_settings:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_设置);
                changeSettingsState();
                break;

        }
    }

    /**
     * Builds the page image on a work thread and hands it to showPreview, which runs on the main
     * thread.
     */
    @ThreadPoint(ThreadType.WORK)
    private void doAboutPreview(int showPageNumber) {
        showPreview(getPagePreviewBitmap(showPageNumber));
    }

    /**
     * Renders a one-based page at 720 pixels wide, drawing the background first and then each
     * written character scaled by mScale into its template box. Each character uses its small
     * image decoded at charSize if present, otherwise its full image resized when its width
     * differs. If neither exists, a download starts and the box stays empty. Sets the shared
     * mScale as a side effect.
     */
    private Bitmap getPagePreviewBitmap(int pageNumber) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int[] whSize = FontBookUtil.getImageSize(mFontBookId, pageNumber);
        mScale = 720f / whSize[0];
        // The height keeps the page aspect ratio: a 1080 by 1620 page becomes 720 by 1080.
        Bitmap bitmap = Bitmap.createBitmap(720, (int) (mScale * whSize[1]), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Bitmap pageBg = BitmapUtils.decodeSampledBitmap(FontBookUtil.getBjImagePath(mFontBookId, pageNumber), 720, (int) (mScale * whSize[1]));
        canvas.drawBitmap(pageBg, 0, 0, paint);
        // Decoded bitmaps are recycled as soon as they have been drawn.
        pageBg.recycle();

        FontBookRecordInfo.FontBookPracticeInfoPager pagerRecord = mRecordInfo.pages.get(pageNumber - 1);
        FontBookTemplete.FontBookTempletePager pagerTemplete = mTempleteInfo.pages.get(pageNumber - 1);

        for (int i = 0; i < pagerTemplete.chars.size(); i++) {
            FontBookTemplete.FontBookTempletePagerChar fontBookTempleCharInfo = pagerTemplete.chars.get(i);
            int charSize = (int) (fontBookTempleCharInfo.size * mScale);
            Bitmap charPic = null;
            // Record and template pages are indexed together, so both must list the same
            // characters in the same order.
            int state = pagerRecord.chars.get(i).state;
            if (state == 1 || state == 2 || state == 3) {
                int index = i + 1;
                File charSamllPic = new File(FontBookUtil.getCharSmallImagePath(mFontBookId, mFontBookType, pageNumber, index));
                if (charSamllPic.exists()) {
                    charPic = BitmapUtils.decodeSampledBitmap(charSamllPic.getAbsolutePath(), charSize, charSize);
                } else {
                    File samllPic = new File(FontBookUtil.getCharImagePath(mFontBookId, mFontBookType, pageNumber, index));
                    if (samllPic.exists()) {
                        charPic = BitmapFactory.decodeFile(samllPic.getAbsolutePath());
                        if (charPic != null) {
                            if (charPic.getWidth() != charSize) {
                                charPic = BitmapBlur.blurBitmap(charPic, charSize, charSize);
                            }
                        }
                    } else {
                        L.e(initTag(), "downloadFile    1");
                        OssDownloadUtil.getInstance().downloadFile(mOssPathStart + "/" + mOssPathUse + FontBookUtil.getPngFileName(pageNumber, index),
                                FontBookUtil.getCharImagePath(mFontBookId, mFontBookType, pageNumber, index),
                                "pageCharDownload-" + pageNumber + "-" + index,null);
                    }
                }
            }
            if (charPic != null) {
                canvas.drawBitmap(charPic, (int) (fontBookTempleCharInfo.x * mScale), (int) (fontBookTempleCharInfo.y * mScale), paint);
                charPic.recycle();
            }
        }
        return bitmap;
    }

    @ThreadPoint(ThreadType.MAIN)
    private void showPreview(Bitmap bitmap) {
        loadingClose();
        PhotoPreviewDialog.showPhoto(getActivity(), bitmap, false);
    }

    /**
     * Single gate for navigation, preview, exit and submit. It refuses while a save is running or,
     * in auto mode, while a character is mid-write, closing any loading indicator the caller
     * opened and showing a toast.
     */
    private void beforeCheckWritenStateBeforeNextPrePreviewFinish(int type, int position) {
        if (doingSomething) {//有任务
            loadingClose();
            ToastUtil.show(R.string.str_writing_not_deal_over);
            return;
        }
        if (mIsWritingBeforeDelayed && auto) {
            loadingClose();
            ToastUtil.show(R.string.str_writing_not_deal_over);
            return;
        }
        checkIfNotSaveCharacterPic(type, position);
    }

    /**
     * Runs on a work thread. With strokes present, it disables writing, saves the full and small
     * character images and scores the drawing. If scoring works, it stores the total and parts,
     * moves the state from 0 to 1 or from any other state to 3, and saves the record. Only a
     * failed image save aborts, and it re-enables writing through onSaveCharFailed.
     */
    @ThreadPoint(ThreadType.WORK)
    private void checkIfNotSaveCharacterPic(int type, int position) {
        AppLog.error("", "setWriteEnable  false  fontbookpractice_demopath.getBihuaCount()=" + fontbookpractice_demopath.getBihuaCount());
        doingSomething = true;
        boolean needDownload = false;
        if (fontbookpractice_demopath.getBihuaCount() > 0) {
            fontbookpractice_demopath.setWriteEnable(false);
            boolean fontBookUpdateFailed = true;
            try {
                String charImagePath = FontBookUtil.getCharImagePath(mFontBookId, mFontBookType, mCurrentPagePosition + 1, mCurrentCharPosition + 1);
                String smallCharImagePath = FontBookUtil.getCharSmallImagePath(mFontBookId, mFontBookType, mCurrentPagePosition + 1, mCurrentCharPosition + 1);
                int size = (int) (mTempleteInfo.pages.get(mCurrentPagePosition).chars.get(mCurrentCharPosition).size * mScale);
                fontbookpractice_demopath.saveOrDeleteWritenBitmap(charImagePath, smallCharImagePath, size, false);
                // Reached only after the image save returns. Later exceptions are logged and the
                // requested action still runs.
                fontBookUpdateFailed = false;
                int[] parts = getScore();
                // Without a score, the record, its state and the upload queue stay as they were,
                // though the image has been saved.
                if (parts != null) {
                    // The record is the sum of the five parts; parts 18, 16, 19, 17 and 15 give
                    // 85.
                    mRecordInfo.pages.get(mCurrentPagePosition).chars.get(mCurrentCharPosition).record = parts[0] + parts[1] + parts[2] + parts[3] + parts[4];
                    mRecordInfo.pages.get(mCurrentPagePosition).chars.get(mCurrentCharPosition).recordParts = parts;
                    if (mRecordInfo.pages.get(mCurrentPagePosition).chars.get(mCurrentCharPosition).state == 0) {
                        mRecordInfo.pages.get(mCurrentPagePosition).chars.get(mCurrentCharPosition).state = 1;
                    } else {
                        mRecordInfo.pages.get(mCurrentPagePosition).chars.get(mCurrentCharPosition).state = 3;//已更新
                    }
                    FontBookUtil.saveRecordInfo(mFontBookId, mFontBookType, mRecordInfo);
                    // Submit (type 4) starts uploading through uploadCheck itself, so the upload
                    // is not also started here.
                    if (type != 4) {
                        checkUnuploadChar();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (fontBookUpdateFailed) {
                    doingSomething = false;
                    onSaveCharFailed();
                    return;
                }
            }
            doingSomething = false;
            // A completed save puts the button into rewrite mode, because the character now has a
            // stored image.
            needDownload = !fontBookUpdateFailed;
        } else {
            doingSomething = false;
        }
        if (needDownload) {
            setCancelBtnState(false);
        }
        // Cleared before the action so that auto mode does not block the next character.
        mIsWritingBeforeDelayed = false;
        // Type codes: 1 moves to position, 2 builds a preview, 3 exits, 4 uploads. Every type runs
        // after the save, and a failed image save returns earlier, so pending strokes are never
        // lost on navigation, preview, exit or upload.
        switch (type) {
            case 1:
                setPosition(position, needDownload);
                break;
            case 2:
                // Waits half a second on this work thread before building the preview.
                SystemClock.sleep(500);
                doAboutPreview(mCurrentPagePosition + 1);
                break;
            case 3:
                doFinish();
                break;
            case 4:
                uploadCheck();
                break;
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void onSaveCharFailed() {
        loadingClose();
        fontbookpractice_demopath.setWriteEnable(true);
        QsToast.show("保存失败，请重试");
    }

    /**
     * Tag 1 with the undo label is for a character being written; tag 0 with the rewrite label is
     * for a saved one. onCancelBtnClicked and the long-press handler branch on this tag.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void setCancelBtnState(boolean cancel) {
        if (cancel) {
            tv_fontbookpractice_writing_ctrl.setTag(1);
            tv_fontbookpractice_writing_ctrl.setText("撤销");
        } else {
            tv_fontbookpractice_writing_ctrl.setTag(0);
            tv_fontbookpractice_writing_ctrl.setText("重写");
        }
    }

    /**
     * Moves to a zero-based character index within the current page, crossing pages at the ends. A
     * negative index goes to the last character of the previous page, or stays at character 0 with
     * a toast on page 0. On a page of 8 characters at index 7, next passes 8; since the size 8
     * equals 7 + 1, it moves to character 0 of the next page, or shows a toast on the last page.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void setPosition(int position, boolean needDownload) {
        L.e(initTag(), "mCurrentPagePosition=" + mCurrentPagePosition + "mCurrentCharPosition=" + mCurrentCharPosition + "  position=" + position);
        if (position < 0) {
            if (mCurrentPagePosition == 0) {
                mCurrentCharPosition = 0;
                QsToast.show(R.string.str_writing_first_font);
            } else {
                mCurrentPagePosition--;
                mCurrentCharPosition = mTempleteInfo.pages.get(mCurrentPagePosition).chars.size() - 1;
                checkPageWritenCharsPic(mCurrentPagePosition + 1);
            }
        } else {
            // Only a step past the page's last character changes page; any other index is taken as
            // given.
            if (position > mCurrentCharPosition) {
                if (mTempleteInfo.pages.get(mCurrentPagePosition).chars.size() == mCurrentCharPosition + 1) {
                    if (mCurrentPagePosition == mTempleteInfo.pages.size() - 1) {
                        QsToast.show(R.string.str_writing_last_font);
                    } else {
                        mCurrentPagePosition++;
                        mCurrentCharPosition = 0;
                        checkPageWritenCharsPic(mCurrentPagePosition + 1);
                    }
                } else {
                    mCurrentCharPosition = position;
                }
            } else {
                mCurrentCharPosition = position;
            }
        }
        setCurrentPageCharPositon();
    }

    /**
     * Applies the current selection to the header, canvas, score, contour, position label, saved
     * last position and arrow icons.
     */
    private void setCurrentPageCharPositon() {
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null && adapter instanceof PracticeHeaderAdapter) {
            ((PracticeHeaderAdapter) pager.getAdapter()).updateSelection(mCurrentPagePosition, mCurrentCharPosition);
        }
        // An unwritten character gets an empty, writable canvas in undo mode. A written one shows
        // its saved image read-only in rewrite mode, downloading the image first if it is missing.
        if (mRecordInfo.pages.get(mCurrentPagePosition).chars.get(mCurrentCharPosition).state == 0) {
            setCancelBtnState(true);
            fontbookpractice_demopath.setWritenIsShow(false);
            fontbookpractice_demopath.setWriteEnable(true);
            fontbookpractice_demopath.newZi();
            fontbookpractice_demopath.clear();

            updateScroeShow(null);
            ((PracticeHeaderAdapter) pager.getAdapter()).setCharImagePath(null);
        } else {
            updateScroeShow(mRecordInfo.pages.get(mCurrentPagePosition).chars.get(mCurrentCharPosition).recordParts);

            setCancelBtnState(false);
            fontbookpractice_demopath.setWritenIsShow(true);
            String charImagePath = FontBookUtil.getCharImagePath(mFontBookId, mFontBookType, mCurrentPagePosition + 1, mCurrentCharPosition + 1);
            if (new File(charImagePath).exists()) {
                fontbookpractice_demopath.setImageWriten(charImagePath);
                ((PracticeHeaderAdapter) pager.getAdapter()).setCharImagePath(charImagePath);
            } else {
                fontbookpractice_demopath.setImageWriten((Bitmap) null);
                ((PracticeHeaderAdapter) pager.getAdapter()).setCharImagePath(null);
                loading(false);
                L.e(initTag(), "downloadFile    3");

                // The character path serves as both destination and tag. The callback compares it
                // with the path of the character selected when the download completes, so a
                // download for a character the user has left is dropped.
                OssDownloadUtil.getInstance().downloadFile(mOssPathStart + "/" + mOssPathUse + FontBookUtil.getPngFileName(mCurrentPagePosition + 1, mCurrentCharPosition + 1),
                        charImagePath, charImagePath, new OssDownloadUtil.OssDownloadUtilListener() {
                            @Override
                            public void downloadFinished(boolean completed, String ossPath) {
                                if (FontBookUtil.getCharImagePath(mFontBookId, mFontBookType, mCurrentPagePosition + 1, mCurrentCharPosition + 1).equals(ossPath)) {
                                    downloadSingleCharFinished(completed, mCurrentPagePosition, mCurrentCharPosition);
                                }
                            }
                        });
            }
            // Writing stays disabled until the user taps rewrite.
            fontbookpractice_demopath.setWriteEnable(false);
            fontbookpractice_demopath.newZi();
            fontbookpractice_demopath.clear();
        }
        checkCountourShow();
        // Computed once; later calls skip the sum.
        if (mAllTextCount == 0) {
            for (FontBookTemplete.FontBookTempletePager item : mTempleteInfo.pages) {
                mAllTextCount += item.chars.size();
            }
        }
        tv_fontbookpractice_position.setText(String.format("%d / %d", mCurrentCharPosition + 1, mTempleteInfo.pages.get(mCurrentPagePosition).chars.size()));
        // Stored on every move, so the next session resumes here when no explicit selection is
        // passed.
        FontBookHistoryConfig.getInstance().insertLastPosition(mFontBookId, mCurrentPagePosition, mCurrentCharPosition);
        // The arrows turn grey on the book's last and first characters.
        iv_writing_next.setImageResource(mCurrentPagePosition == mTempleteInfo.pages.size() - 1 && mCurrentCharPosition == mTempleteInfo.pages.get(mTempleteInfo.pages.size() - 1).chars.size() - 1
                ? R.mipmap.ic_fontbook_writing_next_grey : R.mipmap.ic_fontbook_writing_next);
        iv_writing_pre.setImageResource(mCurrentCharPosition == 0 && mCurrentPagePosition == 0 ? R.mipmap.ic_fontbook_writing_pre_grey : R.mipmap.ic_fontbook_writing_pre);
    }

    /**
     * Uses the stored contour PNG for the current character if present. Otherwise it builds the
     * PNG on a work thread, which then shows it.
     */
    private void checkCountourShow() {
        File file = new File(FontBookUtil.getCountourImagePath(mFontBookId, mTempleteInfo.pages.get(mCurrentPagePosition).chars.get(mCurrentCharPosition).character));
        if (file.exists()) {
            ((PracticeHeaderAdapter) pager.getAdapter()).setContourImageOrEmpty(file);
            if (iv_fontbookpractice_demopath_countour.getVisibility() == View.VISIBLE) {
                QsHelper.getImageHelper().enableHolder(false).noMemoryCache().noDiskCache().load(file).into(iv_fontbookpractice_demopath_countour);
            }
        } else {
            createCharacterCountourPic(mCurrentPagePosition, mCurrentCharPosition);
        }
    }

    /**
     * Draws the character as a 1-pixel red outline on a 500 by 500 bitmap, inset by the template
     * padding on each side, and saves it as a PNG; with padding 50 the text size is 400. Errors
     * are logged and nothing is shown.
     */
    @ThreadPoint(ThreadType.WORK)
    private void createCharacterCountourPic(int currentPagePosition, int currentCharPosition) {
        String pngFilePath = FontBookUtil.getCountourImagePath(mFontBookId, mTempleteInfo.pages.get(currentPagePosition).chars.get(currentCharPosition).character);
        try {
            Bitmap bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            paint.setTextSize(500-mTempleteInfo.padding*2);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(0xFFDC4335);//#DC4335

            StringBuilder builder = new StringBuilder();
            builder.append(mTempleteInfo.pages.get(currentPagePosition).chars.get(currentCharPosition).character);
            // GlyphRenderer receives both the font file path and the loaded typeface for drawing.
            GlyphRenderer.drawGlyphText(canvas, builder.toString(), mTempleteInfo.padding, mTempleteInfo.padding, paint, FontBookUtil.getFontFilePath(mFontBookId), mFontBookId, mTypeface);

            if (bitmap != null) {
                BitmapUtils.saveBitmap(bitmap, pngFilePath, 100);
            }
            bitmap.recycle();
            showCountourAfterCreated();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void showCountourAfterCreated() {
        File file = new File(FontBookUtil.getCountourImagePath(mFontBookId, mTempleteInfo.pages.get(mCurrentPagePosition).chars.get(mCurrentCharPosition).character));
        if (file.exists()) {
            ((PracticeHeaderAdapter) pager.getAdapter()).setContourImage(file);
            if (iv_fontbookpractice_demopath_countour.getVisibility() == View.VISIBLE) {
                QsHelper.getImageHelper().enableHolder(false).noMemoryCache().noDiskCache().load(file).into(iv_fontbookpractice_demopath_countour);
            }
        }
    }

    /**
     * Starts at most one character upload per call and relies on onUpdateFontBookCharFinished
     * calling back here for the next one. While FontBookUpdateUtil reports a character in
     * progress, nothing new starts. Scanning in page then character order, the first character in
     * state 1 or 3 with an image is uploaded; those without an image are rolled back and the
     * record is saved. When a user upload finds nothing left, the success dialog shows.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void checkUnuploadChar() {
        if (QsHelper.isNetworkAvailable()) {
            String doingUploadCharacter = FontBookUpdateUtil.getInstance().isDoingUploadCharacter();
            if (doingUploadCharacter != null) {
                L.e(initTag(), "isDoingUploadCharacter====" + doingUploadCharacter);
                if (mUploadByUsersHand) {
                    loading("正在提交\n请稍候...");
                }

            } else {
                for (int i = 0; i < mRecordInfo.pages.size(); i++) {
                    for (int j = 0; j < mRecordInfo.pages.get(i).chars.size(); j++) {
                        if (mRecordInfo.pages.get(i).chars.get(j).state == 1 || mRecordInfo.pages.get(i).chars.get(j).state == 3) {
                            if (new File(FontBookUtil.getCharImagePath(mFontBookId, mFontBookType, i + 1, j + 1)).exists()) {
                                if (mUploadByUsersHand) {
                                    loading("正在提交\n请稍候...");
                                }
                                FontBookUpdateUtil.getInstance().uploadCharacterPic(mFontBookId, mFontBookType, i, j, mOssPathStart + "/" + mOssPathUse, mOssUploadListener);
                                return;
                            } else {
                                // With no image to send, a first write falls back to unwritten,
                                // and a rewrite falls back to the uploaded version.
                                if (mRecordInfo.pages.get(i).chars.get(j).state == 1) {
                                    mRecordInfo.pages.get(i).chars.get(j).state = 0;
                                } else {
                                    mRecordInfo.pages.get(i).chars.get(j).state = 2;
                                }

                                FontBookUtil.saveRecordInfo(mFontBookId, mFontBookType, mRecordInfo);
                            }
                        }
                    }
                }

                // Success is reported once, because the flag is cleared before the dialog. OK
                // leaves the screen only in exit mode.
                if (mUploadByUsersHand) {
                    mUploadByUsersHand = false;
                    loadingClose();
                    CommonDialog.Builder builder = CommonDialog.createBuilder();
                    builder.setTitle("提示");
                    builder.setMessage("提交成功");
                    builder.setThirdButton(100, "好的");
                    builder.setCancelable(false);

                    builder.setItemClickListener(new SimpleClickListener() {
                        @Override
                        public void onItemClick(int itemType) {
                            if (itemType == 100) {

                                if (mUploadByUsersExit) {
                                    finish();
                                }
                            }
                        }
                    });

                    builder.showInCurrentActivity();
                }

            }
        } else {
            // Offline, a user upload drops both flags and shows a toast; a background check does
            // nothing.
            if (mUploadByUsersHand) {
                mUploadByUsersHand = false;
                mUploadByUsersExit = false;
                QsToast.show(R.string.network_error);
            }
        }
    }

    /**
     * Offline, it shows a retry dialog: button 100 checks again, as often as the user retries, and
     * button 200 leaves only in exit mode. Online, it starts a user upload.
     */
    final void uploadCheck() {
        // 网络不可用时提示，可重试提交
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            loadingClose();
            CommonDialog.Builder builder = CommonDialog.createBuilder();
            builder.setTitle("提示");
            builder.setMessage("当前网络不可用，提交失败~\r\n数据已保存本地");
            builder.setThirdButton(100, "提交");
            builder.setSecondButton(200, "暂不");
            builder.setCancelable(false);
            builder.setItemClickListener(new SimpleClickListener() {
                @Override
                public void onItemClick(int id) {
                    if (id == 100) {
                        uploadCheck();
                    } else {
                        if (mUploadByUsersExit) {
                            finish();
                        }
                    }
                }
            });
            builder.showInCurrentActivity();
            return;
        }
        doUpload();
    }

    /**
     * The user flag must be set before checkUnuploadChar runs so that the progress indicator and
     * the success dialog appear.
     */
    private void doUpload() {
        mUploadByUsersHand = true;
        checkUnuploadChar();
    }

    /**
     * Renders the character filled in black on a 500 by 500 bitmap, with the same padding and text
     * size as the contour, and saves it as the scoring reference. Returns false if anything
     * throws, and getScore then gives up.
     */
    private boolean createCharacterStandardPic(int currentPagePosition, int currentCharPosition) {
        String pngFilePath = FontBookUtil.getStandardImagePath(mFontBookId, mTempleteInfo.pages.get(currentPagePosition).chars.get(currentCharPosition).character);

        try {
            Bitmap bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1);
            paint.setColor(0xFF000000);

            paint.setTextSize(500 - mTempleteInfo.padding * 2);

            StringBuilder builder = new StringBuilder();
            builder.append(mTempleteInfo.pages.get(currentPagePosition).chars.get(currentCharPosition).character);

            GlyphRenderer.drawGlyphText(canvas, builder.toString(), mTempleteInfo.padding, mTempleteInfo.padding, paint, FontBookUtil.getFontFilePath(mFontBookId), mFontBookId, mTypeface);

            if (bitmap != null) {
                BitmapUtils.saveBitmap(bitmap, pngFilePath, 100);
            }
            bitmap.recycle();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns five scores for the live canvas, or null when the canvas bitmap is missing or
     * recycled, the reference cannot be made, or scoring throws. The reference PNG is created on
     * first need and reused after that. Arithmetic.scoreBitmapWithFile fills the array in the
     * order the log labels it: size, centre of gravity, angle, brushwork and structure.
     */
    private int[] getScore() {
        if (fontbookpractice_demopath.getNowBitmap() == null || fontbookpractice_demopath.getNowBitmap().isRecycled()) {
            L.e(initTag(), "*****************************writeView.getNowBitmap() == null***************************");
            return null;
        }
        try {
            int[] parts = new int[5];
            String pngFilePath = FontBookUtil.getStandardImagePath(mFontBookId, mTempleteInfo.pages.get(mCurrentPagePosition).chars.get(mCurrentCharPosition).character);
            if (!new File(pngFilePath).exists()) {
                if (!createCharacterStandardPic(mCurrentPagePosition, mCurrentCharPosition)) {
                    return null;
                }
            }

            Arithmetic.scoreBitmapWithFile(fontbookpractice_demopath.getNowBitmap(), pngFilePath, parts);
            L.e(initTag(), "大小" + parts[0] + "   重心" + parts[1] + "   角度" + parts[2] + "   运笔" + parts[3] + "    结构" + parts[4]);
            return parts;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Scores on a work thread; updateScroeShow then runs on the main thread.
     */
    @ThreadPoint(ThreadType.WORK)
    private void updateScoreAfterWrite() {
        updateScroeShow(getScore());
    }

    /**
     * Null clears the header chart and shows 0. Otherwise the chart gets the parts and the label
     * shows their sum.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void updateScroeShow(int[] parts) {
        if (parts == null) {
            ((PracticeHeaderAdapter) pager.getAdapter()).setChartData(null);
            tv_fontbookpractice_scoreshow.setText("0");
        } else {
            try {
                ((PracticeHeaderAdapter) pager.getAdapter()).setChartData(parts);
                tv_fontbookpractice_scoreshow.setText("" + (parts[0] + parts[1] + parts[2] + parts[3] + parts[4]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Per-book saved settings win. Otherwise defaults are built from the session's brush type and
     * width, with contour, border and mi grid on, tian grid off, and pressure mode 0.
     */
    private void initWritingArgs() {
        CopyWritingSettingsArg arg = FontBookHistoryConfig.getInstance().getFontBookBrushSettings(mFontBookId);
        if (arg == null) {
            arg = new CopyWritingSettingsArg();
            arg.brushType = mBrushType;
            arg.brushPressMode = 0;
            arg.brushThinkness = mBrushWidth;
            arg.countour = true;
            arg.biankuang = true;
            arg.mi = true;
            arg.tian = false;
        }
        updateWritingArgs(arg);
        menu_fontbookpractice_settings.initArgs(arg, true,3);
    }

    /**
     * Brush colour is always black. Pressure modes 1 and 2 take effect only when PressUtil reports
     * pressure support and the brush is soft; every other case, including unknown modes, uses
     * speed only. Thickness is scaled for the brush type by BrushConfig.
     */
    private void updateWritingArgs(CopyWritingSettingsArg arg) {
        fontbookpractice_demopath.setBrushColor(0xFF000000);
        fontbookpractice_demopath.setBrushType(arg.brushType);
        if (PressUtil.getInstance().checkSupport3DTouch()) {
            if (BrushConfig.isSoftBrush(arg.brushType)) {// 是软笔才开放压感模式设置
                // 重置压感模式
                switch (arg.brushPressMode) {
                    case 1:// 压感
                        fontbookpractice_demopath.setPress_type(DemoPath.press_type_onlyPress);
                        break;
                    case 2:// 压感+速度
                        fontbookpractice_demopath.setPress_type(DemoPath.press_type_Press_and_Speed);
                        AppLog.error("", "press_type_Press_and_Speed");
                        break;
                    case 0:// 速度
                    default:
                        fontbookpractice_demopath.setPress_type(DemoPath.press_type_onlySpeed);
                }
            } else {
                fontbookpractice_demopath.setPress_type(DemoPath.press_type_onlySpeed);
            }
        } else {
            fontbookpractice_demopath.setPress_type(DemoPath.press_type_onlySpeed);
        }
        fontbookpractice_demopath.setBrushThickness(BrushConfig.scaledBrushSize(arg.brushType, arg.brushThinkness));

        //设置外框
        iv_fontbookpractice_demopath_countour.setVisibility(arg.countour ? View.VISIBLE : View.GONE);
        iv_fontbookpractice_demopath_bg.setVisibility(arg.biankuang ? View.VISIBLE : View.GONE);
        // Mi and tian share one image view, so when both are on, the mi grid wins.
        if (arg.mi || arg.tian) {
            iv_fontbookpractice_demopath_bgmi.setVisibility(View.VISIBLE);
            iv_fontbookpractice_demopath_bgmi.setImageResource((arg.mi ? R.mipmap.bg_writing_demopath_mi : R.mipmap.bg_writing_demopath_tian));
        } else {
            iv_fontbookpractice_demopath_bgmi.setVisibility(View.GONE);
        }
    }

    /**
     * In undo mode, tapping shows the long-press tip instead of undoing until the tip has been
     * dismissed once. In rewrite mode, tapping reopens the character for writing.
     */
    private void onCancelBtnClicked() {
        int tag = (int) tv_fontbookpractice_writing_ctrl.getTag();
        if (tag == 1) {
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_撤销);
            if (!UserConfig.getInstance().fontBookWritingTipShown) {
                layout_longclick_tip.setVisibility(View.VISIBLE);
            } else {
                cancelWrite();
            }
        } else {
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_开始练习_重写);
            redoWrite();
        }
    }

    /**
     * A long press acts only in undo mode, clearing all strokes at once.
     */
    private void onCancelBtnLongClicked() {
        int tag = (int) tv_fontbookpractice_writing_ctrl.getTag();
        if (tag == 1) {
            redoWrite();
            QsToast.show("已清除");
        }
    }

    /**
     * Resets the canvas and header for writing the current character again. The record, its state
     * and the saved images are not touched until the next save.
     */
    private void redoWrite() {
        updateScroeShow(null);
        mIsWritingBeforeDelayed = false;
        fontbookpractice_demopath.setWritenIsShow(false);
        fontbookpractice_demopath.setWriteEnable(true);
        setCancelBtnState(true);
        fontbookpractice_demopath.newZi();
        fontbookpractice_demopath.clear();
        updateScroeShow(null);
        ((PracticeHeaderAdapter) pager.getAdapter()).setCharImagePath(null);
    }

    /**
     * Branches on the undo result. -1 shows a toast. 0 means the canvas is now empty, so it resets
     * as redoWrite does. 1 means strokes remain, so the character stays in progress and the
     * thumbnail and score refresh.
     */
    private void cancelWrite() {
        int cancel_result = -1;
        try {
            cancel_result = fontbookpractice_demopath.undo();

            switch (cancel_result) {
                case -1:
                    ToastUtil.show(R.string.str_writing_rewrite);
                    break;
                case 0:
                    redoWrite();
                    break;
                case 1:
                    mIsWritingBeforeDelayed = true;
                    ((PracticeHeaderAdapter) pager.getAdapter()).setCharBitmap(fontbookpractice_demopath.getNowBitmap());
                    updateScoreAfterWrite();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recycles the old thumbnail first, so each new stroke leaves one scaled copy in use.
     */
    private void updateWritenPreview() {
        if (mBitmapTempWriting != null) {
            mBitmapTempWriting.recycle();
        }
        mBitmapTempWriting = BitmapUtils.scaleBitmap(fontbookpractice_demopath.getNowBitmap(), mBitmapTempWritingSize);
        ((PracticeHeaderAdapter) pager.getAdapter()).setCharBitmap(mBitmapTempWriting);
    }

    /**
     * Sets mNeedShowResult when every character of the zero-based page is in state 2. The days and
     * counts passed in are stored by the caller right after this call.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void updateShareResult(int page, String practiceDays, String practiceCounts) {
        //当前页全部提交后，退出时显示分享窗
        boolean isPageAllFinished = true;
        for (FontBookRecordInfo.FontBookPracticeInfoPagerChar charItem : mRecordInfo.pages.get(page).chars) {
            if (charItem.state != 2) {
                isPageAllFinished = false;
                break;
            }
        }
        if (isPageAllFinished) {
            mNeedShowResult = true;
        }
    }

    /**
     * Fills the capture layout and the on-screen panel with the same nickname, days and counts.
     * Both get the same randomly picked background, so the shared image matches what is shown.
     */
    @ThreadPoint(ThreadType.MAIN)
    final void refreshShareResultShow() {
        tv_fontbookpractice_share_result_nick.setText("/" + UserConfig.getInstance().nikeName + "/");
        tv_fontbookpractice_share_result_days.setText(mPracticeDays);
        tv_fontbookpractice_share_result_counts.setText(mPracticeCounts);

        tv_fontbookpractice_share_result_nick1.setText("/" + UserConfig.getInstance().nikeName + "/");
        tv_fontbookpractice_share_result_days1.setText(mPracticeDays);
        tv_fontbookpractice_share_result_counts1.setText(mPracticeCounts);

        final int[] s = PracticeIds.SHARE_BACKGROUNDS;
        Random random = new Random();
        int nextInt = random.nextInt(s.length);
        int shareBgResId = s[nextInt];
        layout_share_content.setBackgroundResource(shareBgResId);
        layout_share_content1.setBackgroundResource(shareBgResId);
    }

    /**
     * Renders the capture layout at its measured size to a timestamped PNG in the external cache
     * dir. Any exception, including one from a null bitmap after an out-of-memory render, shows a
     * toast and returns false.
     */
    private boolean getShareResultPic() {
        try {
            mShareResultPicPath = getActivity().getExternalCacheDir().getAbsolutePath() + "/sharefontbookresult_" + System.currentTimeMillis() + ".png";
            Bitmap resultBitmap = convertViewToBitmap(latyou_fontbookpractice_share_result, latyou_fontbookpractice_share_result.getMeasuredWidth(), latyou_fontbookpractice_share_result.getMeasuredHeight());
            BitmapUtils.saveBitmap(resultBitmap, mShareResultPicPath, 100);
            resultBitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            QsToast.show("创建图片失败，暂时无法分享");
            return false;
        }
        return true;
    }

    /**
     * Draws a view onto a white, opaque bitmap of the given size. On OutOfMemoryError it requests
     * a GC and returns what it has: null if allocation failed, or a partly drawn bitmap if drawing
     * failed.
     */
    public static Bitmap convertViewToBitmap(View view, int bitmapWidth, int bitmapHeight) {
        Bitmap bitmap = null;
        try {
            //定义一个新的Bitmap，将View绘制到该bitmap
            bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

            //产生一个同样大小的画布
            Canvas canvas = new Canvas(bitmap);
            //首先绘制白色背景
            canvas.drawColor(Color.WHITE);
            //将View的内容画到上面
            view.draw(canvas);
        } catch (OutOfMemoryError e) {
            System.gc();
            return bitmap;
        }
        // 返回绘制后的Bitmap对象
        return bitmap;
    }
}
