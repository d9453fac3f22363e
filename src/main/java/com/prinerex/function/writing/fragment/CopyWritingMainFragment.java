/*
 * Drives a copybook copying screen. It loads a book's characters, lets the user trace each one on
 * a DemoPath canvas over its contour and grid, scores the result, and keeps a composite preview of
 * all written characters. initData runs initWritingArgs, initViews, initStart and initCopy in that
 * order; initCopy does its file work on a WorkThreadRunner thread and hands back to the UI thread,
 * where it ends in setWritingView for the current position. State is shared with the host
 * CopyWritingActivity: mCharacters, mCurrentPosition, mFontXmlInfo and the background and grid
 * bitmaps are written there and read back on every character switch. Finished strokes flow through
 * the path listener into saving, scoring with Arithmetic, storing the score in FontConfig and
 * redrawing the composite, while a per-book background track follows the fragment's pause, resume
 * and destroy.
 */
package com.prinerex.function.writing.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.FontInfo;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.model.CopyWritingSettingsArgs;
import com.prinerex.common.model.FontBookHistoryConfig;
import com.prinerex.common.utils.BookDownloadUtil;
import com.prinerex.common.widget.AudioPlayButton;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.mrwritenative.Arithmetic;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.old.dao.TFontsInfo;
import com.prinerex.practice.write.views.CopyWritingSettingsMenu;
import com.prinerex.view.DemoPath;
import com.prinerex.view.xclchart.RadarChart01View;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.fragment.QsFragment;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.common.AppLog;
import app.common.FontConfig;
import app.common.WorkThreadRunner;
import app.brush.config.BrushConfig;
import app.brush.config.GlyphLayout;
import app.brush.config.StorageManager;
import app.font.model.xml.ModelXmlParser;
import app.legacy.flow.DraftManager;
import app.core.common.event.CopybookEvent;
import app.font.dao.MusicDao;
import app.font.dao.MusicDownloadHelper;
import app.download.db.ModelMusic;
import app.util.AppUtils;
import app.util.FileUtil;
import app.util.MusicPlayerHelper;
import app.writing.handler.CopyWritingMainEventHandler;
import app.writing.handler.CopyWritingMainMusicTask;
import app.util2.AppInitUtils;
import app.util2.AppUtil;
import app.util2.BitmapUtils;
import app.util2.CountFormatter;
import app.util2.PressUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Work-thread tasks and UI-thread callbacks read and write the same plain fields without
 * synchronisation, and tasks post their view changes back through runOnActivityUiThread.
 */
public class CopyWritingMainFragment extends QsFragment {

    /**
     * Written only by setIndex, which stores into element 0, so the array has to be assigned
     * before that call.
     */
    public static int[] record;

    /**
     * Top bar whose visibility doubles as the mode flag: VISIBLE means writing mode and GONE means
     * the settings menu is open, as toggled by showHideArgsMenu and tested by backKeyWriting.
     */
    @Bind(R.id.layout_fontwriting_topshow) public LinearLayout layout_fontwriting_topshow;
    /**
     * Shows the grid bitmap built by showHideGrid; its on-screen location is also passed to
     * resetImageBg in setWritingView.
     */
    @Bind(R.id.writing_demopath_bg) public ImageView          writing_demopath_bg;
    /**
     * Receives the current character's contour image in setWritingView, loaded with memory and
     * disk caching off.
     */
    @Bind(R.id.iv_font_countour_charshow_bg) public ImageView iv_font_countour_charshow_bg;
    /**
     * Replay button, made visible by initCopy only when the book's video word map is non-null.
     */
    @Bind(R.id.writing_preview_replay) public LinearLayout    writing_preview_replay;
    @Bind(R.id.writing_pre) public LinearLayout               writing_pre;
    @Bind(R.id.writing_next) public LinearLayout              writing_next;
    @Bind(R.id.writing_settings) public LinearLayout          writing_settings;
    @Bind(R.id.tv_writing_ctrl) public TextView               tv_writing_ctrl;
    /**
     * Settings panel; its listener is installed in initWritingArgs and setWritingViewArgs reloads
     * its values whenever firstCreate is true.
     */
    @Bind(R.id.menu_writing_settings) public CopyWritingSettingsMenu    menu_writing_settings;
    @Bind(R.id.layout_fontbook_writing_bottombtns) public LinearLayout layout_fontbook_writing_bottombtns;
    /**
     * Next arrow icon, switched to the grey variant by setWritingView at the last character.
     */
    @Bind(R.id.iv_writing_next) public ImageView              iv_writing_next;
    /**
     * Previous arrow icon, switched to the grey variant by setWritingView at the first character.
     */
    @Bind(R.id.iv_writing_pre) public ImageView               iv_writing_pre;
    /**
     * Audio toggle, disabled in initViews and enabled only when a track starts playing.
     */
    @Bind(R.id.btn_audio_ctrl) public AudioPlayButton         btn_audio_ctrl;
    /**
     * Shown, and the character row re-centred, as soon as a book has a track, even while that
     * track is still downloading.
     */
    @Bind(R.id.layout_audio) public LinearLayout              layout_audio;
    @Bind(R.id.layout_font_char) public LinearLayout          layout_font_char;
    @Bind(R.id.tv_audio_name) public TextView                 tv_audio_name;
    /**
     * Book id from the "book_id" argument, defaulting to "1"; it keys every file path, score and
     * settings lookup in this class.
     */
    String                                                    mFontId;
    /**
     * Host activity cast in initData; it holds the character list, the current position and the
     * shared bitmaps that this fragment fills.
     */
    CopyWritingActivity                                       mCopyWritingActivity;
    /**
     * Tracing canvas found in initViews; setWritingView enables writing only when the current
     * character has no saved image.
     */
    DemoPath                                                  writeView;
    /**
     * Bitmap shown in the top-left preview; every replacement recycles the previous one before
     * assigning a new one.
     */
    private Bitmap                                            mBitmapNowWriten;
    /**
     * Set on the first download attempt, so if initCopy still fails after that download it ends in
     * a dialog instead of another download.
     */
    private boolean                                           mIsDownloadBookOneTime;
    /**
     * Per-book settings from FontBookHistoryConfig; while null, setWritingViewArgs uses the
     * character's own brush values and setWritingView shows the contour by default.
     */
    private CopyWritingSettingsArgs.CopyWritingSettingsArg    mWritingArgs;
    /**
     * Auto mode from the "writing_sp" preferences; when true a shown path is saved and the next
     * character opens without any user action.
     */
    boolean                                                   auto                  = false;
    /**
     * Delay from the same preferences, passed to writeView in initStart.
     */
    private float                                             auto_seconds;
    /**
     * Music id read from the book's local info; empty becomes "0", which means no track, and "-1"
     * selects the built-in list.
     */
    private String                                            mBookMusicId;
    private String                                            mBookMusicName;
    private boolean                                           isFinish              = false;
    /**
     * True while afterWriting saves; cleared when the save ends and again on the UI thread after
     * the follow-up redraw.
     */
    boolean                                                   doingSomething        = false;
    private ImageView                                         previewCharBg;
    private ImageView                                         mViewCountour;                                              //轮廓View
    private TextView                                          mOneScoreView;                                              //一个字分数
    private ImageView                                         mImgLeftTop;                                                //左上角预览图
    private RadarChart01View                                  mRadarChart;                                                //雷达图
    private View                                              mViewRadarChartDot;                                         //雷达图占位点
    /**
     * Sum of the five sub-scores, or -1 after clearWritenPreview; the same value is stored per
     * book and position in FontConfig.
     */
    private int                                               mCurrentCharScore;                                          //当前单字分数
    /**
     * Every use clamps 0 or any value above 500 to 500, so the preview bitmap is never more than
     * 500 pixels square.
     */
    private int                                               mLeftTopImgWH         = 0;                                  //左上角图片的宽高

    /**
     * Created lazily for the first track to play; onPause, onResume and onDestroy act on it only
     * when it exists.
     */
    MusicPlayerHelper                                         mMusicHelper;                                               //背景音控制
    private boolean                                           zipNeedDownload;
    /**
     * Guards the missing-file dialog so it appears once per initCopy run; initCopy resets it at
     * the start of each run.
     */
    private boolean                                           mImageUnfindCtrl;
    private String                                            mUrlDownload;
    /**
     * True from the first stroke of a character until it is saved or another character is opened;
     * clickSwitchPreview and backKeyWriting save only while it is set.
     */
    boolean                                                   mIsWritingBeforeDelayed;
    /**
     * Set by the long-press clear and reset by any new stroke; it is passed as the last argument
     * of saveOrDeleteWritenBitmap and makes afterWriting report success without checking for a
     * file.
     */
    boolean                                                   mBiHuaCountCleard;
    /**
     * Set wherever the control label changes: OnDrawStart sets it true in manual mode and false in
     * auto mode, and every other assignment sets it true.
     */
    boolean                                                   canReWrite;

    /**
     * Single click handler for the replay, previous, next, control, settings and audio buttons,
     * wired in initViews.
     */
    private View.OnClickListener mListener = new ControlClickListener(this);

    @Override
    public int layoutId() {
        return R.layout.activity_writing_copy_book;
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    /**
     * Registers a CopyWritingMainEventHandler for CopybookEvent; unbindEventByQsPlugin removes
     * every registration for this fragment.
     */
    @Override
    public void bindEventByQsPlugin() {
        EventHelper.register(this, new EventHandler[]{new CopyWritingMainEventHandler(this, CopybookEvent.class)});
    }

    /**
     * Fills each bound view from the inflated layout; an id that is not found leaves the field
     * unchanged instead of setting it to null.
     */
    @Override
    public void bindViewByQsPlugin(View contentView) {
        super.bindViewByQsPlugin(contentView);
        // Without a content view there is nothing to look up, so the fields stay as the base class
        // left them.
        if (contentView == null) return;
        View layout_fontwriting_topshowTemp = contentView.findViewById(R.id.layout_fontwriting_topshow);
        if (layout_fontwriting_topshowTemp != null) {
            this.layout_fontwriting_topshow = (LinearLayout) layout_fontwriting_topshowTemp;
        }
        View writing_demopath_bgTemp = contentView.findViewById(R.id.writing_demopath_bg);
        if (writing_demopath_bgTemp != null) {
            this.writing_demopath_bg = (ImageView) writing_demopath_bgTemp;
        }
        View iv_font_countour_charshow_bgTemp = contentView.findViewById(R.id.iv_font_countour_charshow_bg);
        if (iv_font_countour_charshow_bgTemp != null) {
            this.iv_font_countour_charshow_bg = (ImageView) iv_font_countour_charshow_bgTemp;
        }
        View writing_preview_replayTemp = contentView.findViewById(R.id.writing_preview_replay);
        if (writing_preview_replayTemp != null) {
            this.writing_preview_replay = (LinearLayout) writing_preview_replayTemp;
        }
        View writing_preTemp = contentView.findViewById(R.id.writing_pre);
        if (writing_preTemp != null) {
            this.writing_pre = (LinearLayout) writing_preTemp;
        }
        View writing_nextTemp = contentView.findViewById(R.id.writing_next);
        if (writing_nextTemp != null) {
            this.writing_next = (LinearLayout) writing_nextTemp;
        }
        View writing_settingsTemp = contentView.findViewById(R.id.writing_settings);
        if (writing_settingsTemp != null) {
            this.writing_settings = (LinearLayout) writing_settingsTemp;
        }
        View tv_writing_ctrlTemp = contentView.findViewById(R.id.tv_writing_ctrl);
        if (tv_writing_ctrlTemp != null) {
            this.tv_writing_ctrl = (TextView) tv_writing_ctrlTemp;
        }
        View menu_writing_settingsTemp = contentView.findViewById(R.id.menu_writing_settings);
        if (menu_writing_settingsTemp != null) {
            this.menu_writing_settings = (CopyWritingSettingsMenu) menu_writing_settingsTemp;
        }
        View layout_fontbook_writing_bottombtnsTemp = contentView.findViewById(R.id.layout_fontbook_writing_bottombtns);
        if (layout_fontbook_writing_bottombtnsTemp != null) {
            this.layout_fontbook_writing_bottombtns = (LinearLayout) layout_fontbook_writing_bottombtnsTemp;
        }
        View iv_writing_nextTemp = contentView.findViewById(R.id.iv_writing_next);
        if (iv_writing_nextTemp != null) {
            this.iv_writing_next = (ImageView) iv_writing_nextTemp;
        }
        View iv_writing_preTemp = contentView.findViewById(R.id.iv_writing_pre);
        if (iv_writing_preTemp != null) {
            this.iv_writing_pre = (ImageView) iv_writing_preTemp;
        }
        View btn_audio_ctrlTemp = contentView.findViewById(R.id.btn_audio_ctrl);
        if (btn_audio_ctrlTemp != null) {
            this.btn_audio_ctrl = (AudioPlayButton) btn_audio_ctrlTemp;
        }
        View layout_audioTemp = contentView.findViewById(R.id.layout_audio);
        if (layout_audioTemp != null) {
            this.layout_audio = (LinearLayout) layout_audioTemp;
        }
        View layout_font_charTemp = contentView.findViewById(R.id.layout_font_char);
        if (layout_font_charTemp != null) {
            this.layout_font_char = (LinearLayout) layout_font_charTemp;
        }
        View tv_audio_nameTemp = contentView.findViewById(R.id.tv_audio_name);
        if (tv_audio_nameTemp != null) {
            this.tv_audio_name = (TextView) tv_audio_nameTemp;
        }
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The host must be a CopyWritingActivity, or this cast throws.
        mCopyWritingActivity = (CopyWritingActivity) getActivity();
        showContentView();
        Bundle bundle = getArguments();
        // Without arguments there is no book to open, so the activity finishes.
        if (null != bundle) {
            mFontId = bundle.getString("book_id", "1");
            // Order matters: initViews calls showHideGrid with mWritingArgs, initStart configures
            // the writeView that initViews finds, and the UI step of initCopy uses all of them.
            initWritingArgs();
            initViews(getView());
            initStart();
            initCopy();
            // A long press on the control clears the current character, but only while it reads
            // "撤销", the label that showHideRewriteCancel(false) sets for a character still being
            // written.
            tv_writing_ctrl.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if ("撤销".equals(tv_writing_ctrl.getText().toString())) {
                        // Marks the clear so that a pending afterWriting or backKeyWriting save
                        // also passes true.
                        mBiHuaCountCleard = true;
                        writeView.newZi();
                        writeView.clear();
                        clearWritenPreview();
                        // -1 replaces the stored score for this position.
                        FontConfig.getInstance().setExerciseStoredValue(mFontId, mCopyWritingActivity.mCurrentPosition, -1);
                        try {
                            // The last argument is true here, the same value mBiHuaCountCleard
                            // carries after a clear; a failure is only logged and the toast still
                            // shows.
                            writeView.saveOrDeleteWritenBitmap(FontCharacterInfo.getWritenImage(mFontId, mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).getN_character_id()), FontCharacterInfo.getWritenSmallImage(mFontId, mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).getN_character_id()), getSmallPicSize(mCopyWritingActivity.mCurrentPosition), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        QsToast.show("已清除");
                    }
                    // Returning true consumes the long press, so the ordinary click listener does
                    // not also fire.
                    return true;
                }
            });
        } else {
            getActivity().finish();
        }
    }

    /**
     * Saves the current character's writing through writeView and reports whether the caller
     * should redraw the composite. It returns true after a clear, or when
     * FontCharacterInfo.getWritenImage gives a non-null path, and false on any exception. It runs
     * on a work thread, with doingSomething held true for its duration.
     */
    final boolean afterWriting(boolean delay) {
        try {
            // With delay set and auto off, the canvas stops taking strokes while the save runs.
            if (delay && !auto) {
                writeView.setWriteEnable(false);
            }
            doingSomething = true;

            writeView.saveOrDeleteWritenBitmap(FontCharacterInfo.getWritenImage(mFontId, mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).getN_character_id()), FontCharacterInfo.getWritenSmallImage(mFontId, mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).getN_character_id()), getSmallPicSize(mCopyWritingActivity.mCurrentPosition), mBiHuaCountCleard);
            // A clear counts as success without any file check.
            if (mBiHuaCountCleard) {
                doingSomething = false;
                return true;
            } else {
                if (null != FontCharacterInfo.getWritenImage(mFontId, mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).getN_character_id())) {
                    doingSomething = false;
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        doingSomething = false;
        return false;
    }

    /**
     * Shows a non-cancelable alert for a missing brush; OK sets RESULT_CODE and finishes the
     * activity, and the cancel listener does the same.
     */
    private void checkModleBrushError() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this.getActivity()).setTitle(getString(R.string.dlg_alarm)).setMessage(getString(R.string.alarm_unfind_brush)).setPositiveButton(R.string.str_writing_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().setResult(mCopyWritingActivity.RESULT_CODE);
                getActivity().finish();

            }
        });
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AppLog.error(initTag(), "on onCancel");
                getActivity().setResult(mCopyWritingActivity.RESULT_CODE);
                getActivity().finish();
            }
        });
        dlg.setCancelable(false);
        dlg.show();
    }

    /**
     * Resets the score to -1 with "0" shown, replaces the top-left preview with a blank
     * transparent bitmap, and shows the radar placeholder with empty data. It must run on the UI
     * thread, and any failure is swallowed.
     */
    final void clearWritenPreview() {
        mCurrentCharScore = -1;
        mOneScoreView.setText("0");

        try {
            if (null != mBitmapNowWriten) {
                mBitmapNowWriten.recycle();
            }
            // Guards against an unset or oversized value: both 0 and 800 become 500.
            if (mLeftTopImgWH <= 0 || mLeftTopImgWH > 500) {
                mLeftTopImgWH = 500;
            }
            mBitmapNowWriten = Bitmap.createBitmap(mLeftTopImgWH, mLeftTopImgWH, Bitmap.Config.ARGB_8888);
            mImgLeftTop.setImageBitmap(mBitmapNowWriten);

            try {
                mViewRadarChartDot.setVisibility(View.VISIBLE);
                // Null data empties the chart; the placeholder dot covers it until
                // updateWritenScoresChart has scores.
                mRadarChart.chartDataSet(null);
                mRadarChart.invalidate();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Removes the "-100" folder under the draft directory on a work thread, then finishes the
     * activity with RESULT_CODE without waiting for the delete; onDestroy calls it.
     */
    private void deleteBackWriting() {

        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtil.deleteRecursively(new File(FileUtil.getSdcardRootPath() + "/" + DraftManager.getInstance().getDraftDirName() + "/-100"), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        getActivity().setResult(mCopyWritingActivity.RESULT_CODE);
        getActivity().finish();
    }

    /**
     * Erases the current character's stored writing and rebuilds the composite. It returns early
     * when neither the big nor the small image exists; otherwise the clear and drawShowJPG run on
     * a work thread, followed by refreshPreview(false) on the UI thread so the host shows the new
     * mBitmapBackground.
     */
    final void deleteOneChar() {
        // The pending writing is dropped, so a later switch or back press does not save it.
        mIsWritingBeforeDelayed = false;
        if (!new File(FontCharacterInfo.getWritenSmallImage(mFontId, mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).getN_character_id())).exists() && !new File(FontCharacterInfo.getWritenImage(mFontId, mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).getN_character_id())).exists()) {
            AppLog.info("", "无需刷新大预览、小预览、分数");
            return;
        }
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                FontInfo.clearWritenOneChar(mFontId, mCopyWritingActivity.mCurrentPosition, mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).getN_character_id(), true);
                drawShowJPG();
                runOnActivityUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCopyWritingActivity.refreshPreview(false);
                    }
                });
            }
        });
    }

    /**
     * Called on the UI thread whenever initCopy finds the book's files unusable. The first call
     * downloads the book in the background and reruns initCopy on success. Any later call, such as
     * when the files are still unusable after that download, shows a "cannot copy" dialog whose OK
     * finishes the activity.
     */
    private void downloadBookIfNotExist() {
        if (mIsDownloadBookOneTime) {
            new AlertDialog.Builder(getActivity()).setTitle(R.string.str_writing_tip).setMessage("无法临摹当前字帖").setPositiveButton(R.string.str_writing_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }
            }).create().show();
        } else {
            mIsDownloadBookOneTime = true;
            BookDownloadUtil.getInstance().startDownloadBookBackground(mFontId, new BookDownloadUtil.BookDownloadListener() {
                @Override
                public void downloadStoped() {
                    // A stopped download leaves the screen through the activity's goBack.
                    mCopyWritingActivity.goBack();
                }

                @Override
                public void downloadSuccess(boolean zip, CopyTransformData copyTransformData, CopyData copyData) {
                    initCopy();
                }

                @Override
                public void downloadFailed() {
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.str_writing_tip).setMessage("字帖下载失败").setPositiveButton(R.string.str_writing_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    }).create().show();
                }
            });
        }

    }

    /**
     * Builds the composite preview into mCopyWritingActivity.mBitmapBackground. Each written
     * character's small image is drawn at its layout slot, and the result is merged onto the book
     * background decoded to 640x640. It runs on a work thread, and an exception leaves the
     * previous background assigned.
     */
    final void drawShowJPG() {
        try {
            if (TFontsInfo.isNewFont(mFontId, false)) {       // 新字帖
                // New books lay out on a canvas scaled from 640: with scale 1.5 it is 960 pixels
                // square, and a character at x 100 with width 200 is drawn 300 pixels wide at x
                // 150.
                int scale = (int) (mCopyWritingActivity.mFontXmlInfo.scale * 640.0F);
                Bitmap bitmapNew = Bitmap.createBitmap(scale, scale, Bitmap.Config.ARGB_8888);

                // 绘制所有字，生成证点阵图
                for (int i = 0; i < mCopyWritingActivity.mCharacters.size(); i++) {
                    AppLog.info("", "i=" + i + " mCopyWritingActivity.mCharacters.get(i).getN_character_id()=" + mCopyWritingActivity.mCharacters.get(i).getN_character_id());
                    String file_small = FontCharacterInfo.getWritenSmallImage(mFontId, mCopyWritingActivity.mCharacters.get(i).getN_character_id());
                    if (new File(file_small).exists()) {
                        // Decoded as a square using the width for both sides; a file that cannot
                        // be read is logged and skipped.
                        Bitmap bitmap = BitmapUtils.decodeScaled(file_small, (int) (mCopyWritingActivity.mCharacters.get(i).width * mCopyWritingActivity.mFontXmlInfo.scale), (int) (mCopyWritingActivity.mCharacters.get(i).width * mCopyWritingActivity.mFontXmlInfo.scale));
                        if (bitmap == null) {
                            AppLog.info("drawShowJPG", "无法读取小图，忽略" + i);
                        } else {
                            AppLog.info("drawShowJPG", "绘制文字" + i);
                            // The rotation is negated and applied around the character's centre by
                            // toConformFontBitmap, which draws into and returns the same bitmap.
                            bitmapNew = toConformFontBitmap(bitmapNew, bitmap, (int) (mCopyWritingActivity.mCharacters.get(i).x * mCopyWritingActivity.mFontXmlInfo.scale), (int) (mCopyWritingActivity.mCharacters.get(i).y * mCopyWritingActivity.mFontXmlInfo.scale), -mCopyWritingActivity.mCharacters.get(i).rotation);
                            bitmap.recycle();
                        }
                    }
                }
                // 绘制后的点阵图开始与背景图合成
                String bgPicPatch = TFontsInfo.getPathBg(mFontId, false);
                AppLog.info(initTag(), bgPicPatch);

                // 使用背景图片
                Bitmap bitmapTemp = null;
                try {
                    Bitmap bitmapDecoded = BitmapUtils.decodeScaled(bgPicPatch, 640, 640);
                    // A mutable ARGB copy is needed to draw on; if decoding fails the method
                    // returns without touching mBitmapBackground.
                    bitmapTemp = bitmapDecoded.copy(Bitmap.Config.ARGB_8888, true);
                    bitmapDecoded.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null == bitmapTemp) return;

                // 背景图和点阵图位置纠正
                int diff = (scale - 640) / 2;
                // A background of any other size is stretched to 640x640 so that the slot
                // coordinates line up.
                if (bitmapTemp.getWidth() != 640 || bitmapTemp.getHeight() != 640) {
                    AppLog.error("", "size of copybook bg pic file is not 640x640");
                    Matrix matrix = new Matrix();
                    matrix.postScale(640.0F / bitmapTemp.getWidth(), 640.0F / bitmapTemp.getHeight());
                    bitmapTemp = Bitmap.createBitmap(bitmapTemp, 0, 0, bitmapTemp.getWidth(), bitmapTemp.getHeight(), matrix, true);
                }
                Canvas canvasBg = new Canvas(bitmapTemp);

                Matrix matrix = new Matrix();
                matrix.postTranslate(-diff, -diff);
                // The whole character layer is then rotated by the negated book angle around the
                // background centre (320, 320) and moved by the book's offset.
                float fontRotate = mCopyWritingActivity.mFontXmlInfo.angle;
                if (fontRotate != 0) {
                    matrix.postRotate(-fontRotate, 320.0F, 320.0F);
                }
                matrix.postTranslate(mCopyWritingActivity.mFontXmlInfo.offsetX, mCopyWritingActivity.mFontXmlInfo.offsetY);
                canvasBg.drawBitmap(bitmapNew, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
                canvasBg.save();

                // Stored as a smaller RGB_565 copy, so both working bitmaps can be recycled.
                mCopyWritingActivity.mBitmapBackground = bitmapTemp.copy(Bitmap.Config.RGB_565, false);
                bitmapNew.recycle();
                bitmapTemp.recycle();

            } else {                                          // 旧字帖
                // Old books use slot coordinates in the 640 space directly, with no book-wide
                // scale, rotation or offset.
                Bitmap bitmapNew = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);

                // 绘制所有字，生成证点阵图
                for (int i = 0; i < mCopyWritingActivity.mCharacters.size(); i++) {
                    AppLog.info("", "i=" + i + " mCopyWritingActivity.mCharacters.get(i).getN_character_id()=" + mCopyWritingActivity.mCharacters.get(i).getN_character_id());
                    String file_small = FontCharacterInfo.getWritenSmallImage(mFontId, mCopyWritingActivity.mCharacters.get(i).getN_character_id());
                    if (new File(file_small).exists()) {
                        // Decoded at the slot's own width and height.
                        Bitmap bitmap = BitmapUtils.decodeScaled(file_small, mCopyWritingActivity.mCharacters.get(i).width, mCopyWritingActivity.mCharacters.get(i).height);
                        if (bitmap == null) {
                            AppLog.info("drawShowJPG", "无法读取小图，忽略" + i);
                        } else {
                            AppLog.info("drawShowJPG", "绘制文字" + i);
                            bitmapNew = toConformFontBitmap(bitmapNew, bitmap, mCopyWritingActivity.mCharacters.get(i).x, mCopyWritingActivity.mCharacters.get(i).y, -mCopyWritingActivity.mCharacters.get(i).rotation);
                            bitmap.recycle();
                        }
                    }
                }
                // 绘制后的点阵图开始与背景图合成
                String bgPicPatch = TFontsInfo.getPathBg(mFontId, false);
                AppLog.info(initTag(), bgPicPatch);

                // 使用背景图片
                Bitmap bitmapTemp = BitmapUtils.decodeScaled(bgPicPatch, 640, 640);
                bitmapTemp = bitmapTemp.copy(Bitmap.Config.ARGB_8888, true);
                if (null == bitmapTemp) return;
                if (bitmapTemp.getWidth() != 640 || bitmapTemp.getHeight() != 640) {
                    AppLog.error("", "size of copybook bg pic file is not 640x640");
                    Matrix matrix = new Matrix();
                    matrix.postScale(640.0F / bitmapTemp.getWidth(), 640.0F / bitmapTemp.getHeight());
                    bitmapTemp = Bitmap.createBitmap(bitmapTemp, 0, 0, bitmapTemp.getWidth(), bitmapTemp.getHeight(), matrix, true);
                }
                Canvas canvasBg = new Canvas(bitmapTemp);
                canvasBg.drawBitmap(bitmapNew, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
                canvasBg.save();

                // 展示
                mCopyWritingActivity.mBitmapBackground = bitmapTemp.copy(Bitmap.Config.RGB_565, false);
                bitmapNew.recycle();
                bitmapTemp.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the edge length of the saved small image: the slot width times the book scale for
     * new books (200 × 1.5 = 300), or the raw slot width for old ones. The size comes from the
     * character at mCurrentPosition, and every caller here passes that same position.
     */
    final int getSmallPicSize(int idx) {
        if (TFontsInfo.isNewFont(mFontId, false)) {
            return (int) (mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).width * mCopyWritingActivity.mFontXmlInfo.scale);
        } else {
            return mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).width;
        }
    }

    /**
     * Loads the book into mCharacters, prepares both backgrounds, then shows the current
     * character. Music info is read on the calling thread, while listing contour files, validating
     * and parsing the book info, building characters and drawing all run on a work thread. Missing
     * or unparsable info routes to downloadBookIfNotExist. A brush type above 20, or an old layout
     * that GlyphLayout does not know, shows the "too old" dialog, which finishes the activity.
     */
    private void initCopy() {
        // Every exit path below calls loadingClose on the UI thread.
        loading(R.string.str_writing_loding, false);
        TFontsInfo.TFontsInfoOther info = TFontsInfo.getFontLocalInfoOther(mFontId, false);
        if (null != info) {
            mBookMusicId = info.music_id;
            mBookMusicName = info.music_name;
        }

        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                mImageUnfindCtrl = false;
                ArrayList<File> listFile;
                try {
                    // The contour files define the characters: each name without its extension is
                    // a 1-based character id.
                    listFile = AppUtil.listFiles(TFontsInfo.getContourFileDir(mFontId, false), true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnActivityUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingClose();
                            downloadBookIfNotExist();
                        }
                    });
                    return;
                }
                if (null == listFile) {
                    runOnActivityUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingClose();
                            downloadBookIfNotExist();
                        }
                    });
                    return;
                }

                ArrayList<String> order = TFontsInfo.getFontLocalInfo(mFontId);
                // The info list must have at least LENGHT_INFO_ARRAY entries, with the four brush
                // and layout fields filled, before anything is parsed.
                if (null == order || order.size() < ModelBookInfo.LENGHT_INFO_ARRAY) {
                    runOnActivityUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingClose();
                            downloadBookIfNotExist();
                        }
                    });
                    return;
                }

                if (null == order.get(ModelBookInfo.INFO_BRUSH_TYPE) || null == order.get(ModelBookInfo.INFO_BRUSH_COLOR)
                        || null == order.get(ModelBookInfo.INFO_BRUSH_WIDTH) || null == order.get(ModelBookInfo.INFO_LAYOUT_TYPE)
                        ) {
                    runOnActivityUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingClose();
                            downloadBookIfNotExist();
                        }
                    });
                    return;
                }

                AppLog.info("", "info.get(FontInfoLocal.INFO_BRUSH_TYPE)=" + order.get(ModelBookInfo.INFO_BRUSH_TYPE));

                final int brushType_I;
                final float brushThinkness_F;
                try {
                    // A non-numeric type, width or layout throws here and is handled like missing
                    // info.
                    mCopyWritingActivity.layout_type = Integer.parseInt(order.get(ModelBookInfo.INFO_LAYOUT_TYPE));
                    brushType_I = Integer.parseInt(order.get(ModelBookInfo.INFO_BRUSH_TYPE));
                    brushThinkness_F = Float.parseFloat(order.get(ModelBookInfo.INFO_BRUSH_WIDTH));
                    AppLog.error("", "brushThickness=" + brushThinkness_F);
                    mCopyWritingActivity.brushColor = order.get(ModelBookInfo.INFO_BRUSH_COLOR);
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnActivityUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingClose();
                            downloadBookIfNotExist();
                        }
                    });
                    return;
                }

                // Posts the music check to the thread pool before the character list is built.
                checkMusic();

                // A fresh list replaces the host's list on every run, including when a download
                // reruns initCopy.
                mCopyWritingActivity.mCharacters = new ArrayList<>();

                if (TFontsInfo.isNewFont(mFontId, false)) {         // 新字帖
                    AppLog.error("", "新字帖");
                    // New books take every per-character attribute from the model XML, indexed by
                    // id - 1.
                    mCopyWritingActivity.mFontXmlInfo = ModelXmlParser.parse(TFontsInfo.getFontModelxmlDir(mFontId, false));
                    for (int i = 0; i < listFile.size(); i++) {
                        String sTemp = AppUtil.getFileNameWithoutExtension(listFile.get(i).getPath());
                        try {
                            // A file name that is not an integer throws, and that file is skipped;
                            // an id above the XML's character count stops the loop, so later files
                            // are not read.
                            int chartN_character_id = Integer.valueOf(sTemp);
                            if (chartN_character_id > mCopyWritingActivity.mFontXmlInfo.charsCount) {
                                AppLog.error("", "无效png");
                                break;
                            }
                            FontCharacterInfo fontCharacterInfo = new FontCharacterInfo(mFontId, chartN_character_id, sTemp);
                            fontCharacterInfo.brushType = mCopyWritingActivity.mFontXmlInfo.chars.get(chartN_character_id - 1).brushType;
                            // The check runs per character, so the first unsupported brush aborts
                            // the whole load.
                            if (fontCharacterInfo.brushType > 20) {
                                runOnActivityUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingClose();
                                        new AlertDialog.Builder(getActivity())
                                                .setTitle(R.string.str_writing_tip)
                                                .setMessage(R.string.str_writing_too_old)
                                                .setPositiveButton(R.string.str_writing_known, new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        getActivity().setResult(mCopyWritingActivity.RESULT_CODE);
                                                        getActivity().finish();
                                                    }
                                                })
                                                .setCancelable(false)
                                                .create()
                                                .show();
                                    }
                                });
                                return;
                            }
                            fontCharacterInfo.brushPressMode = mCopyWritingActivity.mFontXmlInfo.chars.get(chartN_character_id - 1).brushPressMode;
                            fontCharacterInfo.brushWidth = mCopyWritingActivity.mFontXmlInfo.chars.get(chartN_character_id - 1).brushWidth;
                            fontCharacterInfo.brushColor = mCopyWritingActivity.mFontXmlInfo.chars.get(chartN_character_id - 1).brushColor;

                            fontCharacterInfo.x = mCopyWritingActivity.mFontXmlInfo.chars.get(chartN_character_id - 1).x;
                            fontCharacterInfo.y = mCopyWritingActivity.mFontXmlInfo.chars.get(chartN_character_id - 1).y;
                            fontCharacterInfo.width = mCopyWritingActivity.mFontXmlInfo.chars.get(chartN_character_id - 1).width;
                            fontCharacterInfo.height = mCopyWritingActivity.mFontXmlInfo.chars.get(chartN_character_id - 1).height;
                            fontCharacterInfo.rotation = mCopyWritingActivity.mFontXmlInfo.chars.get(chartN_character_id - 1).rotation;

                            mCopyWritingActivity.mCharacters.add(fontCharacterInfo);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    // 如果字帖包含录像功能 ,解析索引文件
                    if (TFontsInfo.hasVideo(mFontId, false)) {
                        mCopyWritingActivity.mLogicVideo = StorageManager.newInstance();
                        mCopyWritingActivity.mLogicVideo.loadWordMap(TFontsInfo.getFontVideoFileDir(mFontId, false));
                    }
                } else {                                            // 旧字帖
                    // Old books handle layout type 20 as type 16.
                    if (mCopyWritingActivity.layout_type == 20) mCopyWritingActivity.layout_type = 16;
                    AppLog.error("", "旧字帖");

                    for (int i = 0; i < listFile.size(); i++) {
                        String sTemp = AppUtil.getFileNameWithoutExtension(listFile.get(i).getPath());
                        try {
                            int chartN_character_id = Integer.valueOf(sTemp);
                            // For old books the limit is the number of slots in the layout type.
                            if (chartN_character_id > GlyphLayout.getInstance().getSlotCount(mCopyWritingActivity.layout_type)) {
                                AppLog.error("", "无效png");
                                break;
                            }
                            FontCharacterInfo fontCharacterInfo = new FontCharacterInfo(mFontId, chartN_character_id, sTemp);
                            fontCharacterInfo.brushType = brushType_I;
                            fontCharacterInfo.brushWidth = brushThinkness_F;
                            fontCharacterInfo.brushColor = mCopyWritingActivity.brushColor;
                            fontCharacterInfo.x = GlyphLayout.getInstance().getSlotX(mCopyWritingActivity.layout_type, chartN_character_id - 1);
                            fontCharacterInfo.y = GlyphLayout.getInstance().getSlotY(mCopyWritingActivity.layout_type, chartN_character_id - 1);
                            fontCharacterInfo.width = GlyphLayout.getInstance().getSlotWidth(mCopyWritingActivity.layout_type, chartN_character_id - 1);
                            // The height also comes from the slot width, so every old-book slot is
                            // square; the rotation comes from getReserved.
                            fontCharacterInfo.height = GlyphLayout.getInstance().getSlotWidth(mCopyWritingActivity.layout_type, chartN_character_id - 1);
                            fontCharacterInfo.rotation = GlyphLayout.getInstance().getReserved(mCopyWritingActivity.layout_type, chartN_character_id - 1);
                            mCopyWritingActivity.mCharacters.add(fontCharacterInfo);
                            AppLog.error("", "插入charact i=" + (chartN_character_id - 1));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    // Unlike new books, old books check the shared brush type after the list is
                    // built, so the list is filled even when the book is then rejected.
                    if (brushType_I > 20) {
                        runOnActivityUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingClose();
                                new AlertDialog.Builder(getActivity())
                                        .setTitle(R.string.str_writing_tip)
                                        .setMessage(R.string.str_writing_too_old)
                                        .setPositiveButton(R.string.str_writing_known, new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                getActivity().setResult(mCopyWritingActivity.RESULT_CODE);
                                                getActivity().finish();
                                            }
                                        })
                                        .setCancelable(false)
                                        .create()
                                        .show();
                            }
                        });
                        return;
                    }

                    // A layout type that GlyphLayout does not know is also reported as too old.
                    if (!GlyphLayout.getInstance().hasType(mCopyWritingActivity.layout_type)) {
                        AppLog.error("", "dismissProgressDlg 3");
                        runOnActivityUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingClose();
                                new AlertDialog.Builder(getActivity())
                                        .setTitle(R.string.str_writing_tip)
                                        .setMessage(R.string.str_writing_too_old)
                                        .setPositiveButton(R.string.str_writing_known, new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                getActivity().setResult(mCopyWritingActivity.RESULT_CODE);
                                                getActivity().finish();
                                            }
                                        })
                                        .setCancelable(false)
                                        .create()
                                        .show();
                            }
                        });
                        return;
                    }
                }


                // 背景图尺寸纠正
                String bgPicPatch = TFontsInfo.getPathBg(mFontId, false);
                // The raw background is decoded as RGB_565 into mBitmapTempBg; a missing file
                // becomes a blank 640x640 bitmap, and any other size is stretched to 640x640.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inJustDecodeBounds = false;
                mCopyWritingActivity.mBitmapTempBg = BitmapFactory.decodeFile(bgPicPatch, options);
                if (null == mCopyWritingActivity.mBitmapTempBg) {
                    mCopyWritingActivity.mBitmapTempBg = Bitmap.createBitmap(640, 640, Bitmap.Config.RGB_565);
                }

                if (mCopyWritingActivity.mBitmapTempBg.getWidth() != 640 || mCopyWritingActivity.mBitmapTempBg.getHeight() != 640) {
                    AppLog.error("", "size of copybook bg pic file is not 640x640");
                    Matrix matrix = new Matrix();
                    matrix.postScale(640.0F / mCopyWritingActivity.mBitmapTempBg.getWidth(), 640.0F / mCopyWritingActivity.mBitmapTempBg.getHeight());
                    mCopyWritingActivity.mBitmapTempBg = Bitmap.createBitmap(mCopyWritingActivity.mBitmapTempBg, 0, 0, mCopyWritingActivity.mBitmapTempBg.getWidth(), mCopyWritingActivity.mBitmapTempBg.getHeight(), matrix, true);
                }

                // Runs after mCharacters is built, so that every saved small image can be placed.
                drawShowJPG();

                //更新最后一次临摹时间
                try {
                    // Only the last-copy-time slot is set, to the current epoch milliseconds; the
                    // other entries stay null.
                    String[] fontInfo = new String[ModelBookInfo.LENGHT_INFO_ARRAY];
                    fontInfo[ModelBookInfo.INFO_LAST_COPY_TIME] = System.currentTimeMillis() + "";
                    AppLog.error("", "更新字帖最后一次临摹时间：" + System.currentTimeMillis());
                    TFontsInfo.saveFontInfoCfg(mFontId, new ArrayList<String>(Arrays.asList(fontInfo)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The character order file is written only once per book and draft directory,
                    // listing ids in the order mCharacters was built.
                    File file = new File(FontCharacterInfo.getFontOrderIdFilePath(mFontId, DraftManager.getInstance().getDraftDirName()));
                    if (!file.exists()) {
                        // 记录字帖序列：
                        ArrayList<String> characterOrder = new ArrayList<>();
                        for (FontCharacterInfo info : mCopyWritingActivity.mCharacters) {
                            characterOrder.add(info.n_character_id + "");
                        }
                        CountFormatter.saveList(characterOrder, file);
                        AppLog.error("", "记录字帖次序信息------------");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                runOnActivityUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loadingClose();
                            if (null != mCopyWritingActivity.mLogicVideo && null != mCopyWritingActivity.mLogicVideo.getWordMap()) {
                                writing_preview_replay.setVisibility(View.VISIBLE);
                            }
                            //大背景
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) previewCharBg.getLayoutParams();
                            lp.width = AppUtils.getScreenWidth();
                            //全部框
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((LinearLayout) getView().findViewById(R.id.writing_content_view)).getLayoutParams();
                            layoutParams.width = AppUtils.getScreenWidth();
                            // The content height is the screen minus the status bar and width_60,
                            // but never less than width_60 + width_100 + the screen width. For
                            // example, if those dimensions are 90 and 150 pixels on a 1080x1920
                            // screen with a 63 pixel status bar, the height is 1767, which exceeds
                            // the 1320 minimum and is used.
                            int height = AppUtils.getScreenHeight() - AppUtils.getStatusBarHeight() - (int) getResources().getDimension(R.dimen.width_60);
                            int minHeight = (int) getResources().getDimension(R.dimen.width_60) + (int) getResources().getDimension(R.dimen.width_100) + AppUtils.getScreenWidth();
                            if (height <= minHeight) {
                                height = minHeight;
                            }
                            layoutParams.height = height;
                            lp.height = height;
                            previewCharBg.setLayoutParams(lp);
                            previewCharBg.setImageBitmap(mCopyWritingActivity.mBitmapTempBg);
                            // Opening the current position also sets the brush, contour, rewrite
                            // label and title.
                            setWritingView(mCopyWritingActivity.mCurrentPosition);
                            mCopyWritingActivity.refreshPreview(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Resets the per-session flags and applies the auto-advance settings; writeView must already
     * have been found by initViews.
     */
    private void initStart() {
        doingSomething = false;
        mIsWritingBeforeDelayed = false;
        isFinish = false;
        SharedPreferences sp = getActivity().getSharedPreferences("writing_sp", Activity.MODE_PRIVATE);
        auto = sp.getBoolean("auto", false);
        // A missing auto_time reads as 0.
        auto_seconds = sp.getFloat("auto_time", 0);
        writeView.setTimeDelay(auto_seconds);
        writeView.setTimeDelayAuto(auto);
    }

    /**
     * Finds the views that are not bound by annotation, wires the click listener, and sizes the
     * writing area and grid.
     */
    private void initViews(View view) {
        writeView = (DemoPath) view.findViewById(R.id.writing_demopath);
        mViewCountour = (ImageView) view.findViewById(R.id.writing_demopath_countour);
        previewCharBg = (ImageView) view.findViewById(R.id.writing_preview);
        mOneScoreView = (TextView) view.findViewById(R.id.writing_one_score_text);
        // The minimum width fits two digits, so the score text keeps its width as the value grows.
        mOneScoreView.setMinWidth((int) mOneScoreView.getPaint().measureText("99"));
        mImgLeftTop = (ImageView) view.findViewById(R.id.img_writingcopy_lefttop);
        mRadarChart = (RadarChart01View) view.findViewById(R.id.chart_writingcopy);
        mViewRadarChartDot = view.findViewById(R.id.view_copywritingdotview);
        writeView.setOnPathShowListener(mPathViewShowListener);
        writeView.setInsertMd5(false);
        // The writing area's edge is the screen width minus width_20; showHideGrid builds square
        // grid bitmaps of this size.
        mCopyWritingActivity.wrigintWidthHeight = AppUtils.getScreenWidth() - (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_20);
        writing_preview_replay.setOnClickListener(mListener);
        writing_pre.setOnClickListener(mListener);
        writing_next.setOnClickListener(mListener);
        tv_writing_ctrl.setOnClickListener(mListener);
        writing_settings.setOnClickListener(mListener);
        btn_audio_ctrl.setOnClickListener(mListener);
        // Stays disabled until checkMusic_QsThread_0 or onEvent starts a track.
        btn_audio_ctrl.setEnabled(false);
        btn_audio_ctrl.setViewSize((int) getResources().getDimension(R.dimen.width_60), (int) getResources().getDimension(R.dimen.width_60));
        // Reads mWritingArgs, so initWritingArgs has to run first.
        showHideGrid(mWritingArgs);
        // Copies the value as it stands now, which is 0 until clearWritenPreview or setWritingView
        // clamps it.
        mCopyWritingActivity.mLeftTopImgWH = mLeftTopImgWH;
    }

    /**
     * Loads the saved per-book settings and installs the settings menu listener. Save merges the
     * menu values into mWritingArgs and persists them, and cancel re-applies and persists the
     * passed arguments. The line, press-mode and thickness callbacks preview changes on the view
     * without persisting them.
     */
    private void initWritingArgs() {
        mWritingArgs = FontBookHistoryConfig.getInstance().getBookBrushSettings(mFontId);
        menu_writing_settings.setCopyWritingSettingsMenuListener(new CopyWritingSettingsMenu.CopyWritingSettingsMenuListener() {

            @Override
            public void onArgsSave(CopyWritingSettingsArgs.CopyWritingSettingsArg copyWritingSettingsArg) {
                // A null argument leaves the menu open and saves nothing.
                if (copyWritingSettingsArg == null) {
                    return;
                }
                // Toggles back to writing mode before the values are merged.
                showHideArgsMenu();
                if (mWritingArgs == null) {
                    mWritingArgs = new CopyWritingSettingsArgs.CopyWritingSettingsArg();
                }
                // brushType is not copied, so the stored brush type is left as it was.
                mWritingArgs.countour = copyWritingSettingsArg.countour;
                mWritingArgs.brushPressMode = copyWritingSettingsArg.brushPressMode;
                mWritingArgs.brushThinkness = copyWritingSettingsArg.brushThinkness;
                mWritingArgs.biankuang = copyWritingSettingsArg.biankuang;
                mWritingArgs.mi = copyWritingSettingsArg.mi;
                mWritingArgs.tian = copyWritingSettingsArg.tian;
                mWritingArgs.countour = copyWritingSettingsArg.countour;
                // Persists the menu's own object, not the merged mWritingArgs.
                FontBookHistoryConfig.getInstance().insertBookBrushSettings(mFontId, copyWritingSettingsArg);
            }

            @Override
            public void onArgsCancel(CopyWritingSettingsArgs.CopyWritingSettingsArg copyWritingSettingsArg) {
                try {
                    showHideArgsMenu();
                    // setWritingViewArgs prefers mWritingArgs when it exists: this argument's
                    // press mode takes effect only when mWritingArgs is null or its mode is -1,
                    // and its thickness only when mWritingArgs is null or its thickness is 0 or
                    // less.
                    setWritingViewArgs(true, mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).brushType, copyWritingSettingsArg.brushPressMode,
                            mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).brushColor, copyWritingSettingsArg.brushThinkness);
                    showHideGrid(copyWritingSettingsArg);
                    showHideCountour(copyWritingSettingsArg.countour);
                    if (copyWritingSettingsArg.countour) {
                        showCountourImage(mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).getContourPicFileDir(false));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The menu is reset to the cancelled values before they are persisted.
                menu_writing_settings.initArgs(copyWritingSettingsArg, false, 2);
                FontBookHistoryConfig.getInstance().insertBookBrushSettings(mFontId, copyWritingSettingsArg);
            }

            @Override
            public void onLineShowChanged(CopyWritingSettingsArgs.CopyWritingSettingsArg copyWritingSettingsArg) {
                try {
                    showHideCountour(copyWritingSettingsArg.countour);
                    if (copyWritingSettingsArg.countour) {
                        showCountourImage(mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).getContourPicFileDir(false));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                showHideGrid(copyWritingSettingsArg);
                if (copyWritingSettingsArg.countour) {
                    // The contour is loaded again with memory and disk caching off.
                    QsHelper.getImageHelper().noDiskCache().noMemoryCache().noDiskCache().enableHolder(false)
                            .load(new File(mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).getContourPicFileDir(false))).into(mViewCountour);
                }
            }

            @Override
            public void onBrushTypeChanged(CopyWritingSettingsArgs.CopyWritingSettingsArg copyWritingSettingsArg) {
            }

            @Override
            public void onPressModeChanged(CopyWritingSettingsArgs.CopyWritingSettingsArg copyWritingSettingsArg) {
                // Press modes apply only to soft brushes; for any other brush the current press
                // type is kept.
                if (BrushConfig.isSoftBrush(mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).brushType)) {
                    switch (copyWritingSettingsArg.brushPressMode) {
                        case 0://不需要压感
                            writeView.setPress_type(DemoPath.press_type_onlySpeed);
                            AppLog.error("", "no press");
                            break;
                        case 1://只需要压感
                            writeView.setPress_type(DemoPath.press_type_onlyPress);
                            AppLog.error("", "press_type_onlyPress");
                            break;
                        case 2://需要速度
                            writeView.setPress_type(DemoPath.press_type_Press_and_Speed);
                            AppLog.error("", "press_type_Press_and_Speed");
                            break;
                        default:
                            writeView.setPress_type(DemoPath.press_type_onlySpeed);
                            break;
                    }
                }
            }

            @Override
            public void onBrushThinknessChanged(CopyWritingSettingsArgs.CopyWritingSettingsArg copyWritingSettingsArg) {
                // BrushConfig scales the thickness per brush type before it reaches the view.
                writeView.setBrushThickness(BrushConfig.scaledBrushSize(mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).brushType,
                        copyWritingSettingsArg.brushThinkness));
            }
        });
    }

    /**
     * Drops the task when the fragment has no activity, so a work-thread callback that finishes
     * after detachment does nothing.
     */
    final void runOnActivityUiThread(Runnable runnable) {
        if (null == getActivity()) return;
        getActivity().runOnUiThread(runnable);
    }


    /**
     * Stores idx in element 0 of the static record array.
     */
    public static void setIndex(int idx) {
        record[0] = idx;
    }

    /**
     * Opens character pos. It applies the character's brush and contour state, then either shows a
     * saved writing read-only with its preview and scores, or prepares an empty canvas. Finally it
     * updates the title, background image and arrow icons. It must run on the UI thread.
     */
    final void setWritingView(int pos) {
        // A negative position clamps to 0, and the position is stored before the range check, so
        // an out-of-range pos still becomes mCurrentPosition.
        if (pos < 0) {
            pos = 0;
        }
        loadingClose();

        mCopyWritingActivity.mCurrentPosition = pos;
        if (pos >= mCopyWritingActivity.mCharacters.size()) {
            QsToast.show("字帖异常，无法临摹");
            return;
        }

        // The brush width is truncated to int, and firstCreate true makes the settings menu reload
        // its values.
        setWritingViewArgs(true, mCopyWritingActivity.mCharacters.get(pos).brushType, mCopyWritingActivity.mCharacters.get(pos).brushPressMode,
                mCopyWritingActivity.mCharacters.get(pos).brushColor, (int) mCopyWritingActivity.mCharacters.get(pos).brushWidth);
        if (null != mCopyWritingActivity.mCharacters && mCopyWritingActivity.mCharacters.size() > 0) {
            // The contour is shown by default when no settings exist.
            if (null == mWritingArgs) {
                showHideCountour(true);
                showCountourImage(mCopyWritingActivity.mCharacters.get(pos).getContourPicFileDir(false));
            } else {
                if (mWritingArgs.countour) {
                    showCountourImage(mCopyWritingActivity.mCharacters.get(pos).getContourPicFileDir(false));
                    showHideCountour(true);
                } else {
                    showHideCountour(false);
                }
            }

            QsHelper.getImageHelper().enableHolder(false).noMemoryCache().noDiskCache()
                    .load(new File(mCopyWritingActivity.mCharacters.get(pos).getContourPicFileDir(false))).into(iv_font_countour_charshow_bg);

            String path = FontCharacterInfo.getWritenImage(mFontId, mCopyWritingActivity.mCharacters.get(pos).getN_character_id());
            File fb = new File(path);
            // A saved, non-empty big image means the character is done: the canvas shows it, stops
            // taking strokes, and the control reads "重写".
            if (fb.exists() && (fb.length() > 0)) {
                AppLog.error("", "  showHideRewriteCancel   true 8");
                writeView.setWritenIsShow(true);
                writeView.setWriteEnable(false);
                writeView.setImageWriten(path);
                canReWrite = true;
                showHideRewriteCancel(true);

                try {
                    if (null != mBitmapNowWriten) {
                        mBitmapNowWriten.recycle();
                    }
                    if (mLeftTopImgWH <= 0 || mLeftTopImgWH > 500) {
                        mLeftTopImgWH = 500;
                    }
                    AppLog.verbose("", "小预览图大小=" + mLeftTopImgWH);
                    // The preview is decoded from the saved file, while the scores are computed
                    // from the canvas bitmap.
                    mBitmapNowWriten = BitmapUtils.decodeScaled(fb.getAbsolutePath(), mLeftTopImgWH, mLeftTopImgWH);
                    mImgLeftTop.setImageBitmap(mBitmapNowWriten);
                    updateWritenScoresChart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Otherwise the canvas starts a new, writable character, and any zero-length
                // leftover file is deleted.
                clearWritenPreview();
                showHideRewriteCancel(false);
                AppLog.error("", "  showHideRewriteCancel   false 9");
                writeView.setWritenIsShow(false);
                writeView.setWriteEnable(true);
                writeView.newZi();
                writeView.clear();
                try {
                    if (fb.exists()) {
                        fb.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The title shows a 1-based counter: pos 2 of 10 characters gives "3/10".
            mCopyWritingActivity.updateTitleText(true, String.format(getString(R.string.str_writing_learn) + " %d/%d", (pos + 1), mCopyWritingActivity.mCharacters.size()));
            int[] location = new int[2];
            writing_demopath_bg.getLocationOnScreen(location);

            // The host repositions the background image using the canvas's on-screen location.
            mCopyWritingActivity.resetImageBg(location, previewCharBg, pos);

            // Opening a character discards the pending-save flag.
            mIsWritingBeforeDelayed = false;
            iv_writing_next.setImageResource(mCopyWritingActivity.mCurrentPosition == mCopyWritingActivity.mCharacters.size() - 1 ? R.mipmap.ic_fontbook_writing_next_grey : R.mipmap.ic_fontbook_writing_next_white);
            iv_writing_pre.setImageResource(mCopyWritingActivity.mCurrentPosition == 0 ? R.mipmap.ic_fontbook_writing_pre_grey : R.mipmap.ic_fontbook_writing_pre_white);
        }
    }

    /**
     * Pushes brush type, colour, thickness and press type to writeView. Without saved settings it
     * uses the character's values and builds defaults with the border and mi grid on, tian off and
     * the contour on. With saved settings, their thickness (when above 0) and press mode take
     * precedence. A press type other than speed-only is used only for soft brushes on devices
     * where PressUtil reports 3D touch support.
     */
    private void setWritingViewArgs(boolean firstCreate, int polybrushtype, int press_type, String color, int brushThinkness) {
        writeView.setBrushType(polybrushtype);

        try {
            // A colour string that Color.parseColor rejects falls back to black.
            writeView.setBrushColor(Color.parseColor(color));
        } catch (Exception e) {
            writeView.setBrushColor(Color.BLACK);
            e.printStackTrace();
        }
        if (null == mWritingArgs) {
            CopyWritingSettingsArgs.CopyWritingSettingsArg args = new CopyWritingSettingsArgs.CopyWritingSettingsArg();
            args.brushThinkness = brushThinkness;
            args.brushType = polybrushtype;
            args.biankuang = true;
            args.mi = true;
            args.tian = false;
            args.countour = true;
            // Without 3D touch the defaults record press mode 0.
            args.brushPressMode = PressUtil.getInstance().checkSupport3DTouch() ? press_type : 0;

            if (PressUtil.getInstance().checkSupport3DTouch()) {
                if (BrushConfig.isSoftBrush(polybrushtype)) {
                    // The mapping is 0 for speed only, 1 for pressure only and 2 for pressure and
                    // speed; any other value falls back to speed only.
                    switch (press_type) {
                        case 0://不需要压感
                            writeView.setPress_type(DemoPath.press_type_onlySpeed);
                            AppLog.error("", "no press");
                            break;
                        case 1://只需要压感
                            writeView.setPress_type(DemoPath.press_type_onlyPress);
                            AppLog.error("", "press_type_onlyPress");
                            break;
                        case 2://需要速度
                            writeView.setPress_type(DemoPath.press_type_Press_and_Speed);
                            AppLog.error("", "press_type_Press_and_Speed");
                            break;
                        default:
                            writeView.setPress_type(DemoPath.press_type_onlySpeed);
                            break;
                    }
                } else {
                    writeView.setPress_type(DemoPath.press_type_onlySpeed);
                }
            } else {
                writeView.setPress_type(DemoPath.press_type_onlySpeed);
            }
            writeView.setBrushThickness(BrushConfig.scaledBrushSize(polybrushtype, brushThinkness));

            // The defaults reach the menu but are not kept in mWritingArgs, which stays null.
            if (firstCreate) {
                menu_writing_settings.initArgs(args, false, 2);
            }
        } else {
            // A stored thickness of 0 or less falls back to the character's width; for example, a
            // stored 0 with a character width of 8 uses 8.
            writeView.setBrushThickness(BrushConfig.scaledBrushSize(polybrushtype, mWritingArgs.brushThinkness > 0 ? mWritingArgs.brushThinkness : brushThinkness));
            if (PressUtil.getInstance().checkSupport3DTouch()) {
                if (BrushConfig.isSoftBrush(polybrushtype)) {
                    /**
                     *  笔刷压感开关: 	0 : 不需要压感
                     1  ： 只需要压感
                     2  ： 需要速度            -1 读取值
                     * */
                    switch (mWritingArgs.brushPressMode) {
                        case 0://不需要压感
                            writeView.setPress_type(DemoPath.press_type_onlySpeed);
                            AppLog.error("", "no press");
                            break;
                        case 1://只需要压感
                            writeView.setPress_type(DemoPath.press_type_onlyPress);
                            AppLog.error("", "press_type_onlyPress");
                            break;
                        case 2://需要速度
                            writeView.setPress_type(DemoPath.press_type_Press_and_Speed);
                            AppLog.error("", "press_type_Press_and_Speed");
                            break;
                        // -1 defers to the character's press_type, which is passed to the view
                        // unmapped.
                        case -1:
                            writeView.setPress_type(press_type);
                            break;
                        default:
                            writeView.setPress_type(DemoPath.press_type_onlySpeed);
                            break;

                    }
                } else {
                    writeView.setPress_type(DemoPath.press_type_onlySpeed);
                }
            } else {
                writeView.setPress_type(DemoPath.press_type_onlySpeed);
            }
            if (firstCreate) {
                menu_writing_settings.initArgs(mWritingArgs, false, 2);

            }
        }

    }

    /**
     * Loads with the image helper's default caching, unlike the other contour loads in this class.
     */
    private void showCountourImage(String path) {
        QsHelper.getImageHelper().enableHolder(false).load(new File(path)).into(mViewCountour);

    }

    /**
     * Builds the grid from the global FontConfig grid and mi switches rather than the per-book
     * settings, drawing the grid layer before the mi layer, and shows it on writing_demopath_bg.
     */
    private void showGridInUnnormalMode() {
        try {

            if (null != mCopyWritingActivity.mBitmapCanvasGrid) {
                mCopyWritingActivity.mBitmapCanvasGrid.recycle();
            }

            mCopyWritingActivity.mBitmapCanvasGrid = Bitmap.createBitmap(mCopyWritingActivity.wrigintWidthHeight, mCopyWritingActivity.wrigintWidthHeight, Bitmap.Config.ARGB_8888);
            // The previous grid bitmap was recycled just above, so this new one must be set on the
            // view before any redraw.
            Canvas gridCanvas = new Canvas(mCopyWritingActivity.mBitmapCanvasGrid);

            Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            Bitmap gridLayer = null;
            if (FontConfig.getInstance().isCopyWritingGrid()) {
                gridLayer = BitmapUtils.decodeResource(R.drawable.writing_demopath_bg_grid, mCopyWritingActivity.wrigintWidthHeight, mCopyWritingActivity.wrigintWidthHeight);
                gridCanvas.drawBitmap(gridLayer, 0, 0, mPaint);

                gridLayer.recycle();
            }
            if (FontConfig.getInstance().isCopyWritingMi()) {
                gridLayer = BitmapUtils.decodeResource(R.drawable.writing_demopath_bg, mCopyWritingActivity.wrigintWidthHeight, mCopyWritingActivity.wrigintWidthHeight);
                gridCanvas.drawBitmap(gridLayer, 0, 0, mPaint);
                gridLayer.recycle();
            }
            gridCanvas.save();
            gridCanvas.restore();
            writing_demopath_bg.setImageBitmap(mCopyWritingActivity.mBitmapCanvasGrid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showHideCountour(boolean is) {
        if (is) {
            mViewCountour.setVisibility(View.VISIBLE);
        } else {
            mViewCountour.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the grid overlay as a transparent square bitmap of wrigintWidthHeight and shows it.
     * Null settings draw the border and mi layers. Otherwise the border, mi and tian layers are
     * drawn in that order for each flag that is set, with later layers on top.
     */
    private void showHideGrid(CopyWritingSettingsArgs.CopyWritingSettingsArg args) {
        try {
            // The previous grid bitmap is recycled before the replacement is created and set on
            // the view.
            if (null != mCopyWritingActivity.mBitmapCanvasGrid) {
                mCopyWritingActivity.mBitmapCanvasGrid.recycle();
            }
            mCopyWritingActivity.mBitmapCanvasGrid = Bitmap.createBitmap(mCopyWritingActivity.wrigintWidthHeight, mCopyWritingActivity.wrigintWidthHeight, Bitmap.Config.ARGB_8888);
            if (null == args) {
                Canvas gridCanvas = new Canvas(mCopyWritingActivity.mBitmapCanvasGrid);
                Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

                Bitmap gridLayer = BitmapUtils.decodeResource(R.mipmap.bg_writing_demopath_empty, mCopyWritingActivity.wrigintWidthHeight, mCopyWritingActivity.wrigintWidthHeight);
                gridCanvas.drawBitmap(gridLayer, 0, 0, mPaint);
                gridLayer.recycle();

                gridLayer = BitmapUtils.decodeResource(R.mipmap.bg_writing_demopath_mi, mCopyWritingActivity.wrigintWidthHeight, mCopyWritingActivity.wrigintWidthHeight);
                gridCanvas.drawBitmap(gridLayer, 0, 0, mPaint);
                gridLayer.recycle();

                gridCanvas.save();
                gridCanvas.restore();
            } else {
                // With none of the three flags set, the freshly created blank bitmap is shown,
                // which hides the grid.
                if (args.tian || args.mi || args.biankuang) {
                    Canvas gridCanvas = new Canvas(mCopyWritingActivity.mBitmapCanvasGrid);
                    Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
                    Bitmap gridLayer = null;
                    if (args.biankuang) {
                        gridLayer = BitmapUtils.decodeResource(R.mipmap.bg_writing_demopath_empty, mCopyWritingActivity.wrigintWidthHeight, mCopyWritingActivity.wrigintWidthHeight);
                        gridCanvas.drawBitmap(gridLayer, 0, 0, mPaint);
                        gridLayer.recycle();
                    }
                    if (args.mi) {
                        gridLayer = BitmapUtils.decodeResource(R.mipmap.bg_writing_demopath_mi, mCopyWritingActivity.wrigintWidthHeight, mCopyWritingActivity.wrigintWidthHeight);
                        gridCanvas.drawBitmap(gridLayer, 0, 0, mPaint);
                        gridLayer.recycle();
                    }
                    if (args.tian) {
                        gridLayer = BitmapUtils.decodeResource(R.mipmap.bg_writing_demopath_tian, mCopyWritingActivity.wrigintWidthHeight, mCopyWritingActivity.wrigintWidthHeight);
                        gridCanvas.drawBitmap(gridLayer, 0, 0, mPaint);
                        gridLayer.recycle();
                    }

                    gridCanvas.save();
                    gridCanvas.restore();
                }
            }

            // Runs in every branch, so the view always receives the bitmap just created.
            writing_demopath_bg.setImageBitmap(mCopyWritingActivity.mBitmapCanvasGrid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The label doubles as state: true shows "重写", false shows "撤销", and the long-press clear
     * works only while it reads "撤销".
     */
    final void showHideRewriteCancel(boolean isReWrite) {
        L.e(initTag(), "show  rewrite" + isReWrite);
        tv_writing_ctrl.setText(isReWrite ? "重写" : "撤销");
    }

    /**
     * Draws bitmapFront into bitmapBack at (x, y), rotating by rotate degrees around the front
     * image's centre when that angle is non-zero, and returns bitmapBack itself; a null bitmapBack
     * returns null without drawing.
     */
    private Bitmap toConformFontBitmap(Bitmap bitmapBack, Bitmap bitmapFront, int x, int y, float rotate) {
        if (null == bitmapBack) return null;
        Canvas canvasSnapshot = new Canvas(bitmapBack);
        Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (rotate - 0 != 0) {
            Matrix m = new Matrix();
            m.postTranslate(x, y);
            // For example, a 300 pixel image placed at (150, 150) rotates about (300, 300).
            m.postRotate(rotate, x + (bitmapFront.getWidth()) / 2.0F, y + (bitmapFront.getHeight()) / 2.0F);
            canvasSnapshot.drawBitmap(bitmapFront, m, mPaint);
        } else {
            canvasSnapshot.drawBitmap(bitmapFront, x, y, mPaint);
        }

        canvasSnapshot.save();
        return bitmapBack;
    }

    /**
     * Rebuilds the top-left preview from the canvas's current bitmap, scaled to the preview size,
     * then rescores it; onTouchUpDrawingFinish calls it after each finished stroke.
     */
    final void updateWritenPreview() {
        try {
            if (null != mBitmapNowWriten) {
                mBitmapNowWriten.recycle();
            }
            if (mLeftTopImgWH <= 0 || mLeftTopImgWH > 500) {
                mLeftTopImgWH = 500;
            }
            AppLog.verbose("", "小预览图大小=" + mLeftTopImgWH);
            mBitmapNowWriten = BitmapUtils.scaleBitmap(writeView.getNowBitmap(), mLeftTopImgWH);
            mImgLeftTop.setImageBitmap(mBitmapNowWriten);
            updateWritenScoresChart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Scores the canvas bitmap against the character's standard image on a work thread and stores
     * the total in FontConfig. On the UI thread it then shows the five values in the radar chart
     * and the total as text.
     */
    private void updateWritenScoresChart() {
        if (null == writeView.getNowBitmap() || writeView.getNowBitmap().isRecycled()) {
            AppLog.verbose("", "*****************************mBitmapNowWriten == null***************************");
            return;
        }
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the work thread, because the canvas bitmap can be recycled
                // between posting and running.
                if (null == writeView.getNowBitmap() || writeView.getNowBitmap().isRecycled()) {
                    AppLog.verbose("", "*****************************writeView.getNowBitmap() == null***************************");
                    return;
                }
                try {
                    final int[] scores = new int[5];
                    // Fills scores with five values; an exception here skips both the stored score
                    // and the chart update.
                    Arithmetic.scoreBitmapWithFile(writeView.getNowBitmap(), mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).getStandardPicFileDir(false), scores);
                    AppLog.error("", "大小" + scores[0] + "   重心" + scores[1] + "   角度" + scores[2] + "   运笔" + scores[3] + "    结构" + scores[4]);
                    // The score is the sum of the five values in scores, which the log labels size,
                    // centre of gravity, angle, brushwork and structure; 18 + 20 + 15 + 17 + 19
                    // gives 89. It is stored per book and position, where −1 marks a cleared
                    // character.
                    mCurrentCharScore = scores[0] + scores[1] + scores[2] + scores[3] + scores[4];
                    AppLog.debug(initTag(), "mFontId:" + mFontId + "-mCopyWritingActivity.mCurrentPosition:" + mCopyWritingActivity.mCurrentPosition + "-mCurrentCharScore:" + mCurrentCharScore);
                    // Stored under the position read at this moment, so a switch made while
                    // scoring runs stores the total under the new position.
                    FontConfig.getInstance().setExerciseStoredValue(mFontId, mCopyWritingActivity.mCurrentPosition, mCurrentCharScore);
                    runOnActivityUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Hides the placeholder dot once real scores are on the chart.
                                mRadarChart.chartDataSet(scores);
                                mRadarChart.invalidate();
                                if (mViewRadarChartDot.getVisibility() == View.VISIBLE) {
                                    mViewRadarChartDot.setVisibility(View.GONE);
                                    AppLog.error("", "mViewRadarChartDot invisible");
                                }
                                mOneScoreView.setText("" + mCurrentCharScore);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Callback raised when a character's standard image is missing.
     */
    public interface ImageFileUnFind {
        void imageFileUnFind();
    }

    /**
     * Shows the missing-file dialog once per initCopy run, guarded by mImageUnfindCtrl; its OK
     * finishes the activity.
     */
    private ImageFileUnFind mImageFileUnfind = new ImageFileUnFind() {

        @Override
        public void imageFileUnFind() {
            loadingClose();
            if (!mImageUnfindCtrl) {
                mImageUnfindCtrl = true;
                new AlertDialog.Builder(getActivity()).setTitle(R.string.str_writing_tip).setMessage("本地文件丢失，请重新进入临摹书写页面").setPositiveButton(R.string.str_writing_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                }).create().show();
            }
        }

    };

    /**
     * Handles the back key. With the settings menu open it only closes the menu. Otherwise it
     * saves and scores any unsaved writing on a work thread, and finishes the activity with
     * RESULT_CODE right away without waiting for that work.
     */
    public void backKeyWriting() {
        // A GONE top bar means settings mode, as set by showHideArgsMenu.
        if (layout_fontwriting_topshow.getVisibility() == View.GONE) {
            showHideArgsMenu();
        } else {
            if (mIsWritingBeforeDelayed) {
                WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            writeView.saveOrDeleteWritenBitmap(FontCharacterInfo.getWritenImage(mFontId, mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).getN_character_id()), FontCharacterInfo.getWritenSmallImage(mFontId, mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).getN_character_id()), getSmallPicSize(mCopyWritingActivity.mCurrentPosition), mBiHuaCountCleard);
                            // After a clear there is nothing to score.
                            if (mBiHuaCountCleard) {
                                return;
                            }
                            String path = FontCharacterInfo.getWritenImage(mFontId, mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).getN_character_id());
                            final int[] scores = new int[5];
                            // Scoring cannot run without the standard image; the dialog is shown
                            // only if the activity still exists, because finish is called without
                            // waiting for this task.
                            if (!new File((mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).getStandardPicFileDir(false))).exists()) {
                                runOnActivityUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getActivity() != null && !getActivity().isDestroyed()) mImageFileUnfind.imageFileUnFind();
                                    }
                                });
                                return;
                            }
                            // Scores from the saved files, whereas updateWritenScoresChart scores
                            // the canvas bitmap.
                            Arithmetic.scoreFilePaths(path, mCopyWritingActivity.mCharacters.get(mCopyWritingActivity.mCurrentPosition).getStandardPicFileDir(false), scores);
                            mCurrentCharScore = scores[0] + scores[1] + scores[2] + scores[3] + scores[4];
                            AppLog.debug(initTag(), "mFontId:" + mFontId + "-mCopyWritingActivity.mCurrentPosition:" + mCopyWritingActivity.mCurrentPosition + "-mCurrentCharScore:" + mCurrentCharScore);
                            // The total is stored under the same book and position key that
                            // updateWritenScoresChart uses.
                            FontConfig.getInstance().setExerciseStoredValue(mFontId, mCopyWritingActivity.mCurrentPosition, mCurrentCharScore);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
            }
            AppLog.error("", "RESULT_CODE=" + mCopyWritingActivity.RESULT_CODE);
            // Runs whether or not a save was started, ending the screen immediately.
            getActivity().setResult(mCopyWritingActivity.RESULT_CODE);
            getActivity().finish();
        }
    }

    /**
     * Starts the book's track or its download and updates the audio views, so it must run on the
     * UI thread. Music "0", which an empty id also becomes, means no track. A completed download
     * plays at once. Otherwise id "-1" copies the built-in list and plays it if found, and any
     * other id shows "缓冲中..." and asks MusicDownloadHelper for it; onEvent plays that track when a
     * CopybookEvent with the matching id arrives.
     */
    public void checkMusic_QsThread_0() {
        if (TextUtils.isEmpty(mBookMusicId)) {
            mBookMusicId = "0";
        }
        if (!"0".equals(mBookMusicId)) {
            if (mMusicHelper == null) {
                mMusicHelper = new MusicPlayerHelper();
            }
            ModelMusic modelMusic = MusicDao.getInstance().queryById(mBookMusicId);
            // The completed-download check comes first, so "-1" is handled only when that record
            // is absent or incomplete.
            if (modelMusic != null && modelMusic.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) {
                mMusicHelper.playMusicFile(modelMusic.getUnzipDir());
                btn_audio_ctrl.setEnabled(true);
                btn_audio_ctrl.setPlaying(true);
                tv_audio_name.setText(modelMusic.getName());
                layout_audio.setVisibility(View.VISIBLE);
                layout_font_char.setGravity(Gravity.CENTER);

            } else if ("-1".equals(mBookMusicId)) {
                AppInitUtils.copyBuiltinMusicList();
                modelMusic = MusicDao.getInstance().queryById(mBookMusicId);
                if (modelMusic != null) {
                    mMusicHelper.playMusicFile(modelMusic.getUnzipDir());
                    btn_audio_ctrl.setVisibility(View.VISIBLE);
                    layout_audio.setVisibility(View.VISIBLE);
                    layout_font_char.setGravity(Gravity.CENTER);
                    btn_audio_ctrl.setPlaying(true);
                    btn_audio_ctrl.setEnabled(true);
                    tv_audio_name.setText(modelMusic.getName());
                }

            } else {
                layout_audio.setVisibility(View.VISIBLE);
                layout_font_char.setGravity(Gravity.CENTER);
                ModelMusic music = new ModelMusic();
                music.setId(mBookMusicId);
                music.setName(mBookMusicName);

                tv_audio_name.setText("缓冲中...");
                // The placeholder record carries only the id and name from the book info.
                MusicDownloadHelper.getInstance().checkAndInitMusic(music);
            }
        }

    }

    /**
     * 切换预览前保存当前字的书写
     *
     * @return 是否需要延迟切换预览 true需要延迟  false不需要延迟
     */
    public boolean clickSwitchPreview() {
        // With unsaved writing, the save runs on a work thread after a 300 ms pause, the composite
        // is redrawn on success, and the UI step refreshes the preview; in auto mode it also moves
        // to the next character or, at the last one, marks it for rewrite.
        if (mIsWritingBeforeDelayed) {
            AppLog.error("", "mIsWritingBeforeDelayed = true");
            WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(300);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (afterWriting(false)) {
                        drawShowJPG();
                    }
                    runOnActivityUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared again on the UI thread, after the redraw has finished.
                            doingSomething = false;
                            mCopyWritingActivity.refreshPreview(true);
                            if (auto) {
                                mIsWritingBeforeDelayed = false;
                                // With 10 characters at position 9, 9 + 1 >= 10, so the last
                                // character is marked for rewrite instead of advancing.
                                if (mCopyWritingActivity.mCurrentPosition + 1 >= mCopyWritingActivity.mCharacters.size()) {
                                    showHideRewriteCancel(true);
                                    canReWrite = true;
                                    return;
                                }
                                setWritingView(mCopyWritingActivity.mCurrentPosition + 1);
                            }
                        }
                    });
                }

            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * Plays the book's track once a CopybookEvent with its id arrives, creating the helper if
     * needed; events for other ids are ignored.
     */
    @Subscribe
    public void onEvent(CopybookEvent event) {
        if (event.id.equals(mBookMusicId)) {
            ModelMusic modelMusic = MusicDao.getInstance().queryById(mBookMusicId);
            if (modelMusic != null) {
                if (mMusicHelper == null) {
                    mMusicHelper = new MusicPlayerHelper();
                }
                mMusicHelper.playMusicFile(modelMusic.getUnzipDir());
                btn_audio_ctrl.setPlaying(true);
                btn_audio_ctrl.setEnabled(true);
                tv_audio_name.setText("" + modelMusic.getName());
            }
        }
    }

    /**
     * Only logs the focus change.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        AppLog.error("", "has focus=" + hasFocus);
    }

    /**
     * Closes any loading dialog and pauses a playing track; onResume resumes it only if the audio
     * button still shows the playing state.
     */
    @Override
    public void onPause() {
        super.onPause();
        loadingClose();

        if (null != mMusicHelper) {
            if (mMusicHelper.isPlayingMusic()) {
                mMusicHelper.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        L.e("test", " CopyWritingMainFragment onResume");
        // The button's playing state decides, so resuming follows what the button shows.
        if (null != mMusicHelper && btn_audio_ctrl.isPlaying()) {
            mMusicHelper.resume();
        }

    }

    /**
     * Finishes the activity through deleteBackWriting first, then releases the composite
     * background, the canvas and the music; errors are logged, and super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        L.e("test", " CopyWritingMainFragment onStop");
        loadingClose();
        deleteBackWriting();
        try {
            if (null != mCopyWritingActivity.mBitmapBackground && !mCopyWritingActivity.mBitmapBackground.isRecycled()) {
                mCopyWritingActivity.mBitmapBackground.recycle();
                mCopyWritingActivity.mBitmapBackground = null;
            }
            // The canvas releases its own bitmaps here, after the background has been recycled and
            // cleared.
            writeView.recyle();
            if (mMusicHelper != null) {
                mMusicHelper.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        super.onDestroy();
    }

    /**
     * Toggles between writing mode, where the top bar, bottom buttons and preview button are shown
     * and the menu is hidden, and settings mode, which is the reverse.
     */
    public void showHideArgsMenu() {
        if (layout_fontwriting_topshow.getVisibility() == View.VISIBLE) {
            layout_fontwriting_topshow.setVisibility(View.GONE);
            menu_writing_settings.setVisibility(View.VISIBLE);
            layout_fontbook_writing_bottombtns.setVisibility(View.GONE);

            mCopyWritingActivity.showHidePreviewBtn(false);
        } else {
            layout_fontwriting_topshow.setVisibility(View.VISIBLE);
            menu_writing_settings.setVisibility(View.GONE);
            layout_fontbook_writing_bottombtns.setVisibility(View.VISIBLE);
            mCopyWritingActivity.showHidePreviewBtn(true);
        }
    }

    /**
     * Annotated for the main thread; it posts a CopyWritingMainMusicTask to the thread pool, and
     * initCopy calls it from its work thread.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void checkMusic() {
        QsThreadPollHelper.post(new CopyWritingMainMusicTask(this));
    }

    /**
     * Connects canvas events to saving and scoring: strokes set the pending-save flag, finished
     * strokes refresh the preview and score, and in auto mode a shown path triggers a save and an
     * advance.
     */
    private DemoPath.OnPathShowListener mPathViewShowListener = new DemoPath.OnPathShowListener() {

        // In auto mode the control reads "重写" while drawing; in manual mode it reads "撤销", which
        // enables the long-press clear.
        @Override
        public void OnDrawStart() {
            mIsWritingBeforeDelayed = true;
            mBiHuaCountCleard = false;
            if (auto) {
                showHideRewriteCancel(true);
                canReWrite = false;
            } else {
                showHideRewriteCancel(false);
                canReWrite = true;
            }
        }

        @Override
        public void OnDrawingInThreadCallBack() {
            mIsWritingBeforeDelayed = true;
            mBiHuaCountCleard = false;
        }

        @Override
        public void OnPathShown(Bitmap bitmap) {
            // Only auto mode saves here; manual mode saves on a preview switch or a back press.
            if (auto) {
                WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        if (afterWriting(true)) {
                            drawShowJPG();
                        }
                        runOnActivityUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Both flags are cleared before moving on, so the next character
                                // starts with nothing pending.
                                doingSomething = false;
                                mIsWritingBeforeDelayed = false;

                                mCopyWritingActivity.refreshPreview(false);
                                // At the last character it stays put and is marked for rewrite;
                                // with 10 characters, position 9 stops here.
                                if ((mCopyWritingActivity.mCurrentPosition + 1) == mCopyWritingActivity.mCharacters.size()) {
                                    mIsWritingBeforeDelayed = false;
                                    canReWrite = true;
                                    showHideRewriteCancel(true);
                                    AppLog.error("", "  showHideRewriteCancel   true 4");
                                    return;
                                }
                                setWritingView(mCopyWritingActivity.mCurrentPosition + 1);
                                // After advancing to the last character, the label is set to "重写"
                                // even if that character has no saved writing yet.
                                if ((mCopyWritingActivity.mCurrentPosition + 1) >= mCopyWritingActivity.mCharacters.size()) {
                                    showHideRewriteCancel(true);
                                    canReWrite = true;

                                }
                            }
                        });
                    }
                });

            }
        }

        @Override
        public void onTouchEvent(int what, float x, float y) {

        }

        // True updates the preview on the calling thread; false posts the update to the UI thread.
        @Override
        public void onTouchUpDrawingFinish(boolean doingThread) {
            if (doingThread) {
                updateWritenPreview();
            } else {
                runOnActivityUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateWritenPreview();
                    }
                });
            }

        }

        @Override
        public void onTouchUpDrawingFinishSavedOne(boolean success) {
        }
    };

}
