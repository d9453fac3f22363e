/*
 * Lets the user hand-write the characters of a personal font one at a time, walking a list of
 * CharRecord entries with mCharIdx. initData takes that list from a fragment's static list or
 * builds it from the detail activity's character list, then runs initProgressDlg, initViews,
 * initCopy and initStart in that order. DemoPath captures the strokes and calls back into
 * mPathViewShowListener, which keeps the top-left thumbnail current and, in auto mode, saves and
 * advances by itself. afterWriting saves or deletes the character image through
 * saveOrDeleteWritenBitmap. Saves that precede a step run on TaskExecutor and come back through
 * runOnUiThread, while doingSomething and mStepPending make mListener refuse taps until the step
 * is done.
 */
package com.prinerex.personalfont;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.TaskExecutor;
import com.prinerex.CopyScoreStore;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.utils.ScreenUtils;
import com.prinerex.commonlogic.BrushResources;
import com.prinerex.old.UserSession;
import com.prinerex.personalfont.CharacterCache;
import app.util2.BitmapUtils;
import app.util2.AppUtil;
import com.prinerex.util.Util;
import app.util.FileUtil;
import com.prinerex.util.record.CharRecord;
import com.prinerex.util.UserPermissionChecker;
import com.prinerex.view.CopyWritingDotView;
import com.prinerex.view.DemoPath;
import com.prinerex.view.DialogProgress;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.PopupMenuCopyWritingDlg;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.xclchart.RadarChart01View;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PersonalFontCreateWritingActivity extends BaseActivity
{
    private static String TAG = "PersonalFontCreateWritingActivity";
    /**
     * No line in this class assigns it, so every setResult call here passes RESULT_CANCELED.
     */
    private int RESULT_CODE = RESULT_CANCELED;

    private TextView mTVCurrChar;
    private TextView mTVCurrCode;
    /**
     * Bitmap in the top-left thumbnail. setWritingView, clearWritenPreview and updateWritenPreview
     * each recycle the old one before putting in a new one, so no other code may keep a reference
     * to it.
     */
    private Bitmap mBitmapNowWriten;
    private String mCurrChar;
    private ImageView cancelButton;
    private ImageView redoButton;
    private int mBrushType;
    private float mBrushWidth;
    /**
     * True after an undo has emptied the canvas or after a redo. It is passed as the last argument
     * of saveOrDeleteWritenBitmap, and afterWriting uses it to skip saving a stored character
     * whose strokes were cleared.
     */
    private boolean mBiHuaCountCleard;
    private ImageView mImgLeftTop;
    private RadarChart01View mRadarChart;
    private ImageView nextNumButton;
    private RelativeLayout writingContent;
    /**
     * Read from the "writing_sp" preferences in initStart. When true, OnPathShown saves the
     * character and moves to the next one on its own, and mListener refuses manual actions while
     * strokes are unsaved.
     */
    private boolean auto = false;
    /**
     * Delay read from preference "auto_time" (default 0) and handed to writeView.setTimeDelay.
     */
    private float auto_seconds;
    private boolean isFinish = false;
    private boolean isPreview = false;
    private ImageView lastNumButton;
    /**
     * True from the start of a slideview animation until its onAnimationEnd. onPreviewUI returns
     * early while it is set, so two slides never overlap.
     */
    private boolean animationPreviewGoing;
    /**
     * For tab_index 0 to 2 this is the same list object as the fragment's static records field,
     * not a copy. For -1 it is a new list built by initRecords.
     */
    public ArrayList<CharRecord> records = null;

    private Bitmap mBitmapBackground;
    private Bitmap mBitmapCanvasGrid;
    private Bitmap mBitmapNowStandard;

    /**
     * Value of Message.what that WritingHandler treats as a progress update for mProgressDlg.
     */
    private static final int MSG_DOWNLOAD_UPDATE = 338;

    private boolean mSaveSelectionIndex;
    /**
     * Lets redoWriting act. setWritingView sets it when it shows a stored character, OnDrawStart
     * sets it in manual mode, stepChar and OnPathShown set it on the last character, and
     * redoWriting clears it before doing its work.
     */
    private boolean canReWrite;

    private boolean zipNeedDownload;
    /**
     * True once drawing starts or a stroke is undone, meaning the current character has strokes
     * that are not saved yet. The step methods then save before moving, and in auto mode mListener
     * refuses clicks. setWritingView and stepChar set it back to false.
     */
    private boolean mIsWritingBeforeDelayed;
    private boolean bHasWritten = false;
    private int mUserID;
    private String mFontId;
    private int mTabIdx;
    private DialogProgress mProgressDlg;
    private String mGRZKFileName;
    private String mFhGRZKFileName;
    private String mFirstCharPicPath;
    private String mGRZKPath;
    private String mUrlDownload;
    private String mCharCode;
    /**
     * Index into records of the character on the canvas. Every step path checks it against 0 and
     * records.size() before changing it.
     */
    private int mCharIdx;
    /**
     * setIndex writes element 0, so the array must be allocated before setIndex is called, or that
     * call throws NullPointerException.
     */
    public static int[] record;

    app.model.xml.FontTemplate mLocalModleXml;
    private ArrayList<app.model.xml.TemplateGroup> mModelGroups;

    /**
     * Side length in pixels of the square writing area: screen width minus the width_60 dimension.
     * The thumbnail box and blank thumbnails are a third of it.
     */
    private int wrigintHeight;
    private String brushColor;
    private DemoPath writeView;
    private View writeViewParent;
    private View mViewRadarChartDot;
    private WritingHandler writingHandler;
    private LinearLayout switchModeButton;
    /**
     * Set for the whole run of afterWriting and cleared on every exit from it. mListener drops
     * clicks while it is true.
     */
    private boolean doingSomething = false;
    /**
     * Set just before a save-then-step is posted to the executor and cleared by stepChar on the UI
     * thread, so a second tap cannot queue another step.
     */
    private boolean mStepPending = false;
    private TextView mNameTextView;

    /**
     * Handles only MSG_DOWNLOAD_UPDATE. It takes arg1 as the new progress value and applies it
     * only when it is larger, so the bar never moves back.
     */
    private class WritingHandler extends Handler
    {
        public WritingHandler()
        {
            super();
        }

        @Override
        public void handleMessage(Message message)
        {
            super.handleMessage(message);
            switch (message.what)
            {
                case MSG_DOWNLOAD_UPDATE:
                {
                    // For example, with the bar at 40, arg1 = 30 is ignored and arg1 = 55 moves it
                    // to 55.
                    if (message.arg1 > mProgressDlg.getProgress())
                    {
                        mProgressDlg.setProgress(message.arg1);
                    }
                    break;
                }
            }
        }
    }
    ;

    /**
     * One click handler for every button. It drops fast double clicks and drops clicks while a
     * save or step is pending. In auto mode it also warns and drops clicks while the current
     * character has unsaved strokes, because OnPathShown will save and advance that character
     * itself.
     */
    private View.OnClickListener mListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (!Util.isFastDoubleClick())
            {
                if (doingSomething || mStepPending)
                {
                    AppLog.debug("", "OnClickListener  doSomething = true");
                    return;
                }
                if (mIsWritingBeforeDelayed && auto)
                {
                    ToastUtil.show(PersonalFontCreateWritingActivity.this, R.string.persinalfont_fontcreate_writing_notok, ToastUtil.TYPE_WARN);
                    return;
                }
                switch (v.getId())
                {
                    // Selections 0, 1, 3 and 4 each call showHideGrid, which rebuilds the
                    // background from the current CopyScoreStore flags. Any other index, 2
                    // included, does nothing.
                    case R.id.img_writing_opera:
                        //显示菜单
                        new PopupMenuCopyWritingDlg(PersonalFontCreateWritingActivity.this).show(false,
                                new PopupMenuCopyWritingDlg.PopupMenuCopyWritingDlgInterface()
                                {
                                    @Override
                                    public void onContourClicked(boolean bChecked)
                                    {

                                    }

                                    @Override
                                    public void onItemSelected(int nSelItem)
                                    {
                                        switch (nSelItem)
                                        {
                                            case 0:
                                            {
                                                showHideGrid();
                                                break;
                                            }
                                            case 1:
                                            {
                                                showHideGrid();
                                                break;
                                            }
                                            case 3:
                                            {
                                                showHideGrid();
                                                break;
                                            }
                                            case 4:
                                            {
                                                showHideGrid();
                                                break;
                                            }
                                            default:
                                                break;
                                        }
                                    }

                                    @Override
                                    public void onBgColorClicked()
                                    {
                                    }
                                });
                        break;
                    case R.id.writing_redo:
                        redoWriting();
                        break;

                    case R.id.writing_cancle:
                        undoStroke();
                        break;

                    case R.id.writing_last_num:
                        showPreviousChar();
                        break;
                    case R.id.writing_next_num:
                        showNextChar();
                        break;
                    // With nothing shown and no strokes, the screen closes without saving.
                    // Otherwise afterWriting saves the character first. Both ways finish with the
                    // alpha_in / bottom_out transition.
                    case R.id.layout_writing_switch_button:
                    {
                        AppLog.debug("", "mIsWritingBeforeDelayed=" + mIsWritingBeforeDelayed);
                        //写字前 退出，不做操作
                        if (!writeView.getWritenIsShow() && writeView.getBihuaCount() == 0)
                        {
                            finish();
                            overridePendingTransition(R.anim.alpha_in, R.anim.bottom_out);
                        }
                        else
                        {
                            afterWriting(true);
                            finish();
                            overridePendingTransition(R.anim.alpha_in, R.anim.bottom_out);
                        }
                        break;
                    }
                    // The action-bar back area and the right-hand finish icon both end in
                    // backKeyWriting, so both save a written character before leaving.
                    case R.id.vg_actionbar_left:
                        backKeyWriting();
                        break;
                    case R.id.iv_actionbar_right:
                        onFinishClicked();
                        break;
                    default:
                        break;
                }
            }
        }

        // Handles writeView.undo()'s result. -1 shows the rewrite hint toast. 0 is handled as the
        // strokes being cleared: it marks them cleared, greys the cancel button, blanks the
        // thumbnail and calls saveOrDeleteWritenBitmap with the cleared flag true. 1 refreshes the
        // thumbnail from what remains. Any other value does nothing, and exceptions are only
        // printed.
        private void undoStroke()
        {
            try
            {
                int nMoveStep = writeView.undo();
                switch (nMoveStep)
                {
                    case -1:
                        ToastUtil.show(PersonalFontCreateWritingActivity.this, R.string.str_writing_rewrite, ToastUtil
                                .TYPE_INFO);
                        break;
                    case 0:
                        mIsWritingBeforeDelayed = true;
                        mBiHuaCountCleard = true;
                        setCancleBtnState(false);
                        try
                        {
                            clearWritenPreview();
                            // Symbol characters go to the "fh"-prefixed file and all others to the
                            // font's own file. For font id "12" that is fh12.grzk or 12.grzk in
                            // the same GRZK folder.
                            if (FontFileUtils.isSymbolChar(mCharCode))
                            {
                                writeView.saveOrDeleteWritenBitmap(mUserID, mFontId, mCharCode, GetCurrentCharImagePath
                                        (), GetCurrentUserFhGRZKPath(), mBiHuaCountCleard);
                            }
                            else
                            {
                                writeView.saveOrDeleteWritenBitmap(mUserID, mFontId, mCharCode, GetCurrentCharImagePath
                                        (), GetCurrentUserGRZKPath(), mBiHuaCountCleard);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        mIsWritingBeforeDelayed = true;
                        mBiHuaCountCleard = false;
                        updateWritenPreview();
                        break;
                    default:
                        break;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // Works only while canReWrite is true, and clears it first so a repeated tap does nothing
        // until something sets it again. It calls saveOrDeleteWritenBitmap with true, makes the
        // canvas blank and writable, shows the cancel panel instead of the rewrite panel, and
        // blanks the thumbnail. An IOException from the save is printed and the reset still
        // happens.
        private void redoWriting()
        {
            if (canReWrite)
            {
                canReWrite = false;
                mIsWritingBeforeDelayed = false;
                mBiHuaCountCleard = true;
                try
                {
                    if (FontFileUtils.isSymbolChar(mCharCode))
                    {
                        writeView.saveOrDeleteWritenBitmap(mUserID, mFontId, mCharCode, GetCurrentCharImagePath(),
                                GetCurrentUserFhGRZKPath(), true);
                    }
                    else
                    {
                        writeView.saveOrDeleteWritenBitmap(mUserID, mFontId, mCharCode, GetCurrentCharImagePath(),
                                GetCurrentUserGRZKPath(), true);
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                writeView.setWritenIsShow(false);
                writeView.setWriteEnable(true);
                setCancleBtnState(false);

                writeView.newZi();
                writeView.clear();
                showHideRewriteCancel(false);

                clearWritenPreview();
            }
        }

        // With unsaved strokes, it saves on a worker thread and then calls stepChar(true) on the
        // UI thread. Otherwise it moves directly if a next entry exists. On the last character
        // with unsaved strokes it warns and shows the rewrite panel but still saves; stepChar then
        // leaves the index where it is.
        private void showNextChar()
        {
            mBiHuaCountCleard = false;
            setCancleBtnState(false);

            if (mIsWritingBeforeDelayed)
            {
                //最后一个字不能点击下一个字
                if (mCharIdx + 1 >= records.size())
                {
                    ToastUtil.show(PersonalFontCreateWritingActivity.this, R.string
                                    .persinalfont_fontcreate_writing_alreadylast,
                            ToastUtil.TYPE_WARN);
                    showHideRewriteCancel(true);

                }

                // Set before the task is posted so mListener refuses taps during the gap; stepChar
                // clears it.
                mStepPending = true;
                TaskExecutor.getInstance().execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // afterWriting and resetNew run on the executor thread. Only the index
                        // change and the view updates go back to the UI thread, because they touch
                        // views.
                        afterWriting(true);
                        writeView.resetNew();

                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                stepChar(true);
                            }
                        });
                    }
                });
            }
            else
            {
                // Bounds check: with 5 records and mCharIdx 4, 4 + 1 >= 5, so the warning shows
                // and the index stays at 4.
                if (mCharIdx + 1 >= records.size())
                {
                    ToastUtil.show(PersonalFontCreateWritingActivity.this, R.string
                                    .persinalfont_fontcreate_writing_alreadylast,
                            ToastUtil.TYPE_WARN);
                }
                else
                {
                    mCharIdx++;
                    mCurrChar = records.get(mCharIdx).text;
                    mCharCode = records.get(mCharIdx).code;
                    writeView.resetNew();
                    setWritingView();
                }
            }
        }

        // Mirror of showNextChar going backwards. The lower bound is index 0, and a save-then-step
        // ends in stepChar(false).
        private void showPreviousChar()
        {
            mBiHuaCountCleard = false;
            setCancleBtnState(false);

            if (mIsWritingBeforeDelayed)
            {
                ///第一个字不能点击上一个字
                if (mCharIdx <= 0)
                {
                    ToastUtil.show(PersonalFontCreateWritingActivity.this, R.string
                                    .persinalfont_fontcreate_writing_alreadyfirst,
                            ToastUtil.TYPE_WARN);
                    showHideRewriteCancel(true);

                }
                mStepPending = true;
                TaskExecutor.getInstance().execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        afterWriting(true);
                        writeView.resetNew();

                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                stepChar(false);
                            }
                        });
                    }
                });
            }
            else
            {
                if (mCharIdx <= 0)
                {
                    ToastUtil.show(PersonalFontCreateWritingActivity.this, R.string
                                    .persinalfont_fontcreate_writing_alreadyfirst,
                            ToastUtil.TYPE_WARN);
                }
                else
                {
                    mCharIdx--;
                    mCurrChar = records.get(mCharIdx).text;
                    mCharCode = records.get(mCharIdx).code;
                    writeView.resetNew();
                    setWritingView();
                }
            }


        }

        // Runs on the UI thread after a background save. It clears doingSomething, mStepPending
        // and mIsWritingBeforeDelayed, then moves one place only if that stays within records.
        // Whichever way it moved, landing on the last entry enables the redo button and
        // canReWrite. For example, with 3 records at index 1, forward gives index 2, and 2 + 1 >=
        // 3 arms redo.
        private void stepChar(boolean forward)
        {
            doingSomething = false;
            mStepPending = false;
            mIsWritingBeforeDelayed = false;
            if (forward)
            {
                if (mCharIdx + 1 < records.size())
                {
                    mCharIdx++;
                    mCurrChar = records.get(mCharIdx).text;
                    mCharCode = records.get(mCharIdx).code;
                    setWritingView();
                }
            }
            else
            {
                if (mCharIdx > 0)
                {
                    mCharIdx--;
                    mCurrChar = records.get(mCharIdx).text;
                    mCharCode = records.get(mCharIdx).code;
                    setWritingView();
                }
            }
            if (mCharIdx + 1 >= records.size())
            {
                redoButton.setEnabled(true);
                canReWrite = true;
            }
        }

        // 完成 leaves as 返回 does: a written character is saved first.
        private void onFinishClicked()
        {
            backKeyWriting();
        }
    };
    /**
     * Receives DemoPath's drawing events: start of drawing, completed strokes and the auto-mode
     * "path shown" signal.
     */
    private DemoPath.OnPathShowListener mPathViewShowListener = new DemoPath.OnPathShowListener()
    {

        // Does nothing in manual mode. In auto mode it saves and resets the canvas on the
        // executor, then on the UI thread either warns and arms rewrite on the last character or
        // advances to the next one. Unlike stepChar, it does not touch mStepPending.
        @Override
        public void OnPathShown(Bitmap bitmap)
        {

            if (auto)
            {
                TaskExecutor.getInstance().execute(
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                afterWriting(true);
                                writeView.resetNew();
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        doingSomething = false;
                                        mIsWritingBeforeDelayed = false;

                                        // The else-if test is the exact opposite of this test, so
                                        // exactly one branch runs.
                                        if (mCharIdx + 1 >= records.size())
                                        {
                                            ToastUtil.show(PersonalFontCreateWritingActivity.this, R.string
                                                            .persinalfont_fontcreate_writing_alreadylast,
                                                    ToastUtil.TYPE_WARN);
                                            showHideRewriteCancel(true);
                                            redoButton.setEnabled(true);
                                            canReWrite = true;
                                        }
                                        else if (mCharIdx + 1 < records.size())
                                        {
                                            mCharIdx++;
                                            mCurrChar = records.get(mCharIdx).text;
                                            mCharCode = records.get(mCharIdx).code;
                                            setWritingView();
                                        }
                                    }
                                });
                            }
                        }
                );
            }
        }

        // Marks the character as having unsaved strokes and enables the redo button. Manual mode
        // also sets canReWrite and activates the cancel button. Auto mode clears canReWrite, so
        // redoWriting does nothing while an automatic save may follow.
        @Override
        public void OnDrawStart()
        {
            mIsWritingBeforeDelayed = true;
            mBiHuaCountCleard = false;
            if (auto)
            {
                canReWrite = false;
                if (!redoButton.isEnabled())
                {
                    redoButton.setEnabled(true);
                }
            }
            else
            {
                canReWrite = true;
                if (!redoButton.isEnabled())
                {
                    redoButton.setEnabled(true);
                }
                setCancleBtnState(true);
            }
        }

        // Updates the same two flags as OnDrawStart but calls no view methods.
        @Override
        public void OnDrawingInThreadCallBack()
        {
            mIsWritingBeforeDelayed = true;
            mBiHuaCountCleard = false;
        }

        // The mainThread argument decides whether the thumbnail refresh can run directly or has to
        // be posted with runOnUiThread, since updateWritenPreview sets an ImageView bitmap.
        @Override
        public void onTouchUpDrawingFinish(boolean mainThread)
        {
            //更新左上角预览的图片
            if (mainThread)
            {
                updateWritenPreview();
            }
            else
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateWritenPreview();
                    }
                });
            }
        }

        @Override
        public void onTouchUpDrawingFinishSavedOne(boolean mainThread)
        {
        }
    };

    public static void setIndex(int index)
    {
        record[0] = index;
    }

    @Override
    public int layoutId()
    {
        return R.layout.activity_personalfont_create_writing;
    }

    /**
     * Reads the extras. tab_index picks where records comes from: 0 the unfinished fragment, 1 the
     * finished fragment, 2 the all fragment, -1 a list built from the detail activity's character
     * list. char_index must be a valid index into that list. Without extras the activity just
     * finishes.
     */
    @Override
    public void initData(Bundle savedInstanceState)
    {
        super.initData(savedInstanceState);

        ImageView iv = (ImageView) findViewById(R.id.iv_actionbar_right);
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(R.drawable.selector_writing_btn_finish);

        mUserID = UserSession.getInstance().getUserId();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            mFontId = bundle.getString("font_id");
            mTabIdx = bundle.getInt("tab_index");
            mCharIdx = bundle.getInt("char_index");

            if (mTabIdx == 0)
            {
                records = PersonalFontUnfinishedFragment.records;
            }
            else if (mTabIdx == 1)
            {
                records = PersonalFontFinishedFragment.records;
            }
            else if (mTabIdx == 2)
            {
                records = PersonalFontAllFragment.records;
            }
            else if (mTabIdx == -1)
            {
                initRecords(PersonalFontCreateDetailActivity.mFontNameCharList);
            }

            mCurrChar = records.get(mCharIdx).text;
            mCharCode = records.get(mCharIdx).code;
            // Both brush values arrive as strings. A missing or non-numeric value makes valueOf
            // throw NumberFormatException.
            mBrushType = Integer.valueOf(bundle.getString("brush_type"));
            mBrushWidth = Float.valueOf(bundle.getString("brush_width"));


            // Font id "7" gives the file names "7.grzk" and "fh7.grzk".
            mGRZKFileName = mFontId + ".grzk";
            mFhGRZKFileName = "fh" + mFontId + ".grzk";
            mGRZKPath = GetCurrentUserGRZKPath();

            // The dialog and views have to exist before initCopy, whose posted setWritingView uses
            // them. initStart comes after initViews because it configures writeView.
            initProgressDlg();
            initViews();
            initCopy();
            initStart();
            mSaveSelectionIndex = true;
        }
        else
        {
            finish();
        }
    }


    /**
     * Copies each CharItem's code and text into a new CharRecord, with empty strings and 0 for the
     * other constructor arguments. A null or empty source gives an empty list.
     */
    private void initRecords(ArrayList<CharItem> mFontNameCharList)
    {
        records = new ArrayList<>();
        if (mFontNameCharList != null && mFontNameCharList.size() > 0)
        {
            for (int i = 0; i < mFontNameCharList.size(); i++)
            {
                CharRecord charRecord = new CharRecord(mFontNameCharList.get(i).getCode(),
                        mFontNameCharList.get(i).getText(), "", "", 0);
                records.add(charRecord);
            }
        }
    }

    /**
     * Path has the form <external storage>/<user dir name>/<font id>/GRZK/<font id>.grzk. It is
     * built on each call from the current session and mFontId.
     */
    private String GetCurrentUserGRZKPath()
    {
        String strPath = Environment.getExternalStorageDirectory().toString();
        strPath = strPath + "/" + UserSession.getInstance().getUserDirName() + "/" + mFontId + "/GRZK/";
        strPath += mGRZKFileName;
        return strPath;
    }

    /**
     * Same folder as the plain grzk path; only the file name gets the "fh" prefix.
     */
    private String GetCurrentUserFhGRZKPath()
    {
        String strPath = Environment.getExternalStorageDirectory().toString();
        strPath = strPath + "/" + UserSession.getInstance().getUserDirName() + "/" + mFontId + "/GRZK/";
        strPath += mFhGRZKFileName;
        return strPath;
    }

    /**
     * Depends on the current mCharCode, so it must be called before the index moves. Code "4e00"
     * gives .../<font id>/WritingImg/4e00.png.
     */
    private String GetCurrentCharImagePath()
    {
        String strPath = Environment.getExternalStorageDirectory().toString();
        strPath = strPath + "/" + UserSession.getInstance().getUserDirName() + "/" + mFontId + "/WritingImg/";
        strPath += mCharCode + ".png";
        return strPath;
    }

    private void initViews()
    {
        // Sets up the writing view, buttons and sizes. DemoPath gets the listener here, so no
        // drawing callbacks arrive before this point.
        writingHandler = new WritingHandler();
        writingContent = (RelativeLayout) this.findViewById(R.id.writing_content);

        writeView = (DemoPath) findViewById(R.id.writing_demopath);
        writeView.setOnPathShowListener(mPathViewShowListener);

        //是否插入md5
        writeView.setInsertMd5(false);
        // 仅画笔类型 2、3、4 使用设置中的压感类型
        if (UserPermissionChecker.getInstance().hasPermission())
        {
            switch (mBrushType)
            {
                case 2:
                case 3:
                case 4:
                    // Press-type 0 means speed only, 1 means pressure only and 2 means both. Any
                    // other stored value, no permission or any other brush type falls back to
                    // speed only.
                    int brush = CopyScoreStore.getInstance().getPressType();

                    if (brush == 0)
                    {
                        writeView.setPress_type(DemoPath.press_type_onlySpeed);
                    }
                    else if (brush == 1)
                    {
                        writeView.setPress_type(DemoPath.press_type_onlyPress);
                    }
                    else if (brush == 2)
                    {
                        writeView.setPress_type(DemoPath.press_type_Press_and_Speed);
                    }
                    else
                    {
                        writeView.setPress_type(DemoPath.press_type_onlySpeed);
                    }
                    break;
                default:
                    writeView.setPress_type(DemoPath.press_type_onlySpeed);
                    break;
            }
        }
        else
        {
            writeView.setPress_type(DemoPath.press_type_onlySpeed);
        }
        writeViewParent = findViewById(R.id.writing_demopath_content);
        mTVCurrCode = (TextView) findViewById(R.id.text_code);
        mTVCurrChar = (TextView) findViewById(R.id.text_char);

        lastNumButton = (ImageView) findViewById(R.id.writing_last_num);
        lastNumButton.setOnClickListener(mListener);
        nextNumButton = (ImageView) findViewById(R.id.writing_next_num);
        nextNumButton.setOnClickListener(mListener);


        redoButton = (ImageView) findViewById(R.id.writing_redo);
        cancelButton = (ImageView) findViewById(R.id.writing_cancle);
        cancelButton.setTag(R.drawable.ic_copywriting_cancel_p);
        cancelButton.setOnClickListener(mListener);

        redoButton.setOnClickListener(mListener);

        switchModeButton = (LinearLayout) findViewById(R.id.layout_writing_switch_button);
        switchModeButton.setOnClickListener(mListener);

        mImgLeftTop = (ImageView) findViewById(R.id.img_writingcopy_lefttop);

        mRadarChart = (RadarChart01View) findViewById(R.id.chart_writingcopy);
        mViewRadarChartDot = (CopyWritingDotView) findViewById(R.id.view_copywritingdotview);
        findViewById(R.id.img_writing_opera).setOnClickListener(mListener);
        findViewById(R.id.vg_actionbar_left).setOnClickListener(mListener);
        findViewById(R.id.iv_actionbar_right).setOnClickListener(mListener);

        // Both the writing container and DemoPath become wrigintHeight squares. For example, a
        // 1080 px screen where width_60 resolves to 180 px gives a 900 px square.
        ViewGroup.LayoutParams params = writeViewParent.getLayoutParams();
        wrigintHeight = ScreenUtils.getScreenWidth() - (int) FontApplication.getInstance().getResources()
                .getDimension(R.dimen.width_60);
        params.width = wrigintHeight;
        params.height = wrigintHeight;

        writeViewParent.setLayoutParams(params);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(wrigintHeight, wrigintHeight);

        writeView.setLayoutParams(params1);
        //书写区域
        writeView.setBitmapl(wrigintHeight - (int) FontApplication.getInstance().getResources().getDimension(R.dimen
                .width_16));

        RelativeLayout img = (RelativeLayout) findViewById(R.id.layout_img_writingcopy_lefttop);
        RelativeLayout code = (RelativeLayout) findViewById(R.id.layout_code_writingcopy_lefttop);
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        // The thumbnail box is a third of the side, 300 px in the 900 px example, and the code box
        // beside it matches that width.
        lp.width = wrigintHeight / 3;//左边域
        lp.height = wrigintHeight / 3;
        img.setLayoutParams(lp);
        ViewGroup.LayoutParams codelp = code.getLayoutParams();
        codelp.width = wrigintHeight / 3;
        code.setLayoutParams(codelp);
        // Draws the background layers once at start-up; the menu can rebuild them later.
        showHideGrid();

    }

    /**
     * Goes through the executor and back to the UI thread, so setWritingView runs as a later
     * posted message after initData has returned and not during it.
     */
    private void initCopy()
    {
        TaskExecutor.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setWritingView();
                    }
                });
            }
        });
    }

    private void CreateBgContourPic()
    {
    }

    /**
     * Adds the stored scores of indices 0 to nAllCharNum - 1 and skips scores of zero or less.
     * Scores 80, -1 and 90 give 170, and a count of 0 or less gives 0.
     */
    private int getAllScore(int nAllCharNum)
    {
        int nAllScore = 0;
        for (int nIndex = 0; nIndex < nAllCharNum; ++nIndex)
        {
            int nScoreTemp = CopyScoreStore.getInstance().getScore(mFontId, nIndex);
            if (nScoreTemp > 0)
            {
                nAllScore += nScoreTemp;
            }
        }
        return nAllScore;
    }

    /**
     * Deletes the "-100" folder under the user folder on a worker thread, then sets the result and
     * finishes without waiting for the delete.
     */
    private void deleteBackWriting()
    {
        TaskExecutor.getInstance().execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    File wFolder = new File(FileUtil.getRootPath() + "/" + UserSession.getInstance().getUserFolder() + "/-100");
                    FileUtil.deleteFile(wFolder, true);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        setResult(RESULT_CODE);
        PersonalFontCreateWritingActivity.this.finish();
    }

    /**
     * Toggles preview. Entering slides writingContent down by the screen height, and leaving
     * slides it from there back to 0.
     */
    private void onPreviewUI()
    {
        if (animationPreviewGoing)
        {
            return;
        }
        if (!isPreview)
        {
            isPreview = true;
            slideview(writingContent, 0, AppUtil.getScreenHeight(this));
        }
        else
        {
            isPreview = false;
            slideview(writingContent, AppUtil.getScreenHeight(this), 0);
        }
    }

    /**
     * Runs a 500 ms decelerating vertical translate. A view animation moves only the drawing, so
     * onAnimationEnd clears it and re-lays out the view. Only when isPreview is true is the layout
     * top moved, by toY - fromY: sliding from 0 to 2000 moves the top down by 2000.
     */
    public void slideview(final RelativeLayout vg, final float fromY, final float toY)
    {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation transAnim = new TranslateAnimation(0.0f, 0.0f, fromY, toY);
        set.setDuration(500);
        set.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(transAnim);

        transAnim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                float fNewTop = 0;
                if (isPreview)
                {
                    fNewTop = toY - fromY;
                }
                int left = vg.getLeft();
                int top = (int) fNewTop + vg.getTop();
                int mWidth = vg.getWidth();
                int mHeight = vg.getHeight();
                vg.clearAnimation();
                vg.layout(left, top, left + mWidth, top + mHeight);
                animationPreviewGoing = false;
            }

        });

        // Set before the animation starts and cleared in onAnimationEnd, which is what onPreviewUI
        // checks.
        animationPreviewGoing = true;
        vg.startAnimation(set);
    }


    /**
     * Shows the character at mCharIdx: labels, brush settings, and either the stored image or a
     * blank canvas. A stored character is read-only, shows the rewrite panel and is loaded into
     * the thumbnail and canvas. An unwritten one gets a blank writable canvas and redo disabled.
     * It ends by clearing mIsWritingBeforeDelayed, because a freshly shown character has no
     * unsaved strokes.
     */
    private void setWritingView()
    {
        dismissProgressDlg(true);

        //当前汉字
        mTVCurrCode.setText("\\u" + mCharCode);
        mTVCurrChar.setText(mCurrChar);
        writeView.setBrushType(mBrushType);
        writeView.setBrushColor(Color.BLACK);
        // The width is truncated to int before the lookup, so 3.7 is passed as 3.
        writeView.setBrushThickness(BrushResources.getThickness(mBrushType, (int) mBrushWidth));
        //曾经写过当前汉字
        if (CharacterCache.getInstance().isCharWritten(mUserID, mFontId, mCharCode))
        {
            writeView.setWritenIsShow(true);
            writeView.setWriteEnable(false);
            redoButton.setEnabled(true);
            canReWrite = true;

            showHideRewriteCancel(true);

            try
            {
                // The old thumbnail is recycled before the loaded one replaces it. If loading
                // throws, the exception is only printed.
                if (mBitmapNowWriten != null)
                {
                    mBitmapNowWriten.recycle();
                }
                mBitmapNowWriten = getCreatedFontCharBmp(mUserID, mFontId, mCharCode);
                mImgLeftTop.setImageBitmap(mBitmapNowWriten);
                writeView.setImageWriten(mBitmapNowWriten);
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }
        ///没有写过当前汉字
        else
        {
            //显示空白画布，允许写字
            clearWritenPreview();
            showHideRewriteCancel(false);

            writeView.setWritenIsShow(false);
            writeView.setWriteEnable(true);
            writeView.newZi();
            writeView.clear();
            redoButton.setEnabled(false);

        }
        setCancleBtnState(false);
        AppLog.info(TAG, "writeView color" + writeView.brushColor);
        AppLog.info(TAG, "writeView thich" + writeView.brushThickness);
        AppLog.info(TAG, "writeView type" + writeView.brushType);


        int posCopyWriting[] = new int[2];
        writeViewParent.getLocationOnScreen(posCopyWriting);

        boolean bIsCreational = FontStatusChecker.isCreated(mFontId);
        if (bIsCreational)
        {
            int nCenterX = posCopyWriting[0] + wrigintHeight / 2;
            int nCenterY = posCopyWriting[1] + wrigintHeight / 2;

        }
        mIsWritingBeforeDelayed = false;
    }

    /**
     * Loads the character's image for this font through FontFileUtils.loadCharBitmap, passing the
     * font id as a string and the two boolean flags as given.
     */
    private Bitmap getCreatedFontCharBmp(int nUid, String mFontId, String mCode)
    {
        return FontFileUtils.loadCharBitmap("" + mFontId, mCode, false, true);
    }

    /**
     * Replaces the thumbnail with a new transparent ARGB_8888 bitmap a third of the side, for
     * example 300 x 300 for a 900 px area.
     */
    private void clearWritenPreview()
    {
        //左上角图片显示空白
        try
        {
            if (mBitmapNowWriten != null)
            {
                mBitmapNowWriten.recycle();
            }
            mBitmapNowWriten = Bitmap.createBitmap(wrigintHeight / 3, wrigintHeight / 3, Bitmap.Config.ARGB_8888);
            mImgLeftTop.setImageBitmap(mBitmapNowWriten);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }

    /**
     * Takes writeView's current bitmap, scales it to 500 x 500 and shows it as the thumbnail,
     * recycling the previous one first.
     */
    private void updateWritenPreview()
    {
        try
        {
            if (mBitmapNowWriten != null)
            {
                mBitmapNowWriten.recycle();
            }
            Bitmap zzBackground = writeView.getNowBitmap();
            zzBackground = BitmapUtils.scale(zzBackground, 500, 500);
            mBitmapNowWriten = zzBackground;
            mImgLeftTop.setImageBitmap(mBitmapNowWriten);
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }


    private void initProgressDlg()
    {
        // Built not cancelable, so the user cannot dismiss it; dismissProgressDlg(true) has to
        // close it.
        mProgressDlg = (new DialogProgress.Builder(this)).cancelable(false).build();
    }

    /**
     * The shared loading dialog is dismissed on every call. The progress dialog is closed only
     * when force is true, as setWritingView does; onPause passes false and leaves it up.
     */
    private void dismissProgressDlg(boolean force)
    {
        AppLog.debug("", "dismissProgressDlg 1");
        LoadingDialog.getInstance(this).dismiss();
        if (force)
        {
            if (mProgressDlg != null && mProgressDlg.isShowing())
            {
                mProgressDlg.dismiss();
            }
        }
    }


    /**
     * Saves the current character according to its state. With nothing shown and no strokes it
     * calls saveOrDeleteWritenBitmap with true. With a stored image shown and strokes cleared it
     * calls nothing. Every other state calls it with mBiHuaCountCleard: for example, fresh strokes
     * with cleared false are passed false. Returns false only when something throws.
     */
    private boolean afterWriting(boolean drawHanZi)
    {
        try
        {
            doingSomething = true;

            writeView.getWritenIsShow();
            writeView.getBihuaCount();

            //保存当前汉字
            if (!writeView.getWritenIsShow() && writeView.getBihuaCount() == 0)
            {
                // The same symbol test as elsewhere picks the fh-prefixed or the plain grzk file.
                if (FontFileUtils.isSymbolChar(mCharCode))
                {
                    writeView.saveOrDeleteWritenBitmap(mUserID, mFontId, mCharCode, GetCurrentCharImagePath(),
                            GetCurrentUserFhGRZKPath(), true);
                }
                else
                {
                    writeView.saveOrDeleteWritenBitmap(mUserID, mFontId, mCharCode, GetCurrentCharImagePath(),
                            GetCurrentUserGRZKPath(), true);
                }
            }
            else if (!(writeView.getWritenIsShow() && mBiHuaCountCleard))
            {
                if (FontFileUtils.isSymbolChar(mCharCode))
                {
                    writeView.saveOrDeleteWritenBitmap(mUserID, mFontId, mCharCode, GetCurrentCharImagePath(),
                            GetCurrentUserFhGRZKPath(), mBiHuaCountCleard);
                }
                else
                {
                    writeView.saveOrDeleteWritenBitmap(mUserID, mFontId, mCharCode, GetCurrentCharImagePath(),
                            GetCurrentUserGRZKPath(), mBiHuaCountCleard);
                }
            }

            //如果模式是手动，则补写成功后，进行锁定填写区
            if (drawHanZi && !auto)
            {
                // In manual mode, the canvas becomes read-only once a save is done with drawHanZi
                // true.
                writeView.setWriteEnable(false);
            }

            // doingSomething goes back to false on every exit, the catch included, so mListener is
            // never left refusing clicks.
            if (mBiHuaCountCleard)
            {
                doingSomething = false;
                return true;
            }
            else
            {
                doingSomething = false;
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            doingSomething = false;
            return false;
        }
    }


    /**
     * Draws bmpWriten onto bmpNewFont, changing it in place, and returns that same bitmap, or null
     * when it is null. With a rotation the image is shifted, then turned about the centre of where
     * it lands: shift (10,20) with a 100 x 80 image turns about (60,60). With angle 0 it is drawn
     * at the shift directly.
     */
    private Bitmap toConformFontBitmap(Bitmap bmpNewFont, Bitmap bmpWriten, int shiftX, int shiftY,
                                       float rotate_angle)
    {
        if (bmpNewFont == null)
        {
            return null;
        }
        Canvas zimuCanvas = new Canvas(bmpNewFont);
        Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (rotate_angle - 0 != 0)
        {
            Matrix m = new Matrix();
            m.postTranslate(shiftX, shiftY);
            m.postRotate(rotate_angle, shiftX + ((float) bmpWriten.getWidth()) / 2, shiftY + ((float) bmpWriten
                    .getHeight()) / 2);
            zimuCanvas.drawBitmap(bmpWriten, m, p);

        }
        else
        {
            zimuCanvas.drawBitmap(bmpWriten, shiftX, shiftY, p);
        }
        zimuCanvas.save();
        return bmpNewFont;
    }

    //手机按了返回键
    @Override
    public void onBackPressed()
    {
        // Sends the hardware back key to backKeyWriting instead of the default, so a written
        // character is saved before leaving.
        backKeyWriting();
    }

    /**
     * Resets the busy flags and reads the auto mode (default false) and auto delay (default 0)
     * from "writing_sp", then passes both to writeView.
     */
    private void initStart()
    {
        doingSomething = false;
        mIsWritingBeforeDelayed = false;
        isFinish = false;
        SharedPreferences mPrefs = getSharedPreferences("writing_sp", MODE_PRIVATE);
        auto = mPrefs.getBoolean("auto", false);
        auto_seconds = mPrefs.getFloat("auto_time", 0);
        writeView.setTimeDelay(auto_seconds);
        writeView.setTimeDelayAuto(auto);
    }

    /**
     * On regaining focus while preview is on, it locks the canvas, greys the cancel button and
     * runs the slide again so the content stays out of view.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        AppLog.debug("", "has focus=" + hasFocus);
        if (hasFocus && !isFinish)
        {
            if (isPreview)
            {
                writeView.setWriteEnable(false);
                setCancleBtnState(false);
                slideview(writingContent, 0, AppUtil.getScreenHeight(this));
            }
        }
    }


    /**
     * Deletes the current character's PNG on a worker thread, but only when mCharIdx is a valid
     * index into a non-empty records. The path is built on that thread from the current mCharCode.
     */
    private void deleteOneChar()
    {
        mIsWritingBeforeDelayed = false;

        if (records.size() > 0 && mCharIdx < records.size() && mCharIdx >= 0)
        {
            TaskExecutor.getInstance().execute(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        File file = new File(GetCurrentCharImagePath());
                        if (file.exists())
                        {
                            file.delete();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Non-forced, so only the loading dialog is dismissed and the progress dialog stays.
        dismissProgressDlg(false);
    }

    private void backKeyWriting()
    {
            /*
    1.写字前点左侧按键返回，不保存当前汉字,
    2.写字后点左侧按键返回，自动保存当前汉字。
    */
        //写字前 退出，不做操作,并返回之前界面
        if (!writeView.getWritenIsShow() && writeView.getBihuaCount() == 0)
        {
            setResult(RESULT_CODE);
            finish();
        }
        else
        {
            // The save in afterWriting runs synchronously on the UI thread, so it finishes before
            // finish() is called.
            setResult(RESULT_CODE);
            afterWriting(true);
            finish();
        }
    }

    /**
     * The cancel and rewrite panels are shown one at a time: true shows rewrite and hides cancel.
     */
    private void showHideRewriteCancel(boolean bShowRewrite)
    {
        findViewById(R.id.layout_writing_cancel).setVisibility(bShowRewrite ? View.GONE : View.VISIBLE);
        findViewById(R.id.layout_writing_rewrite).setVisibility(bShowRewrite ? View.VISIBLE : View.GONE);
    }

    /**
     * The ImageView tag holds the drawable id now shown, so the image is set only when the state
     * really changes. initViews sets the first tag; without one, getTag() returns null, the
     * exception is caught, and the image stays as it was.
     */
    private void setCancleBtnState(boolean bCancel)
    {
        try
        {
            if (bCancel)
            {
                if (!cancelButton.getTag().equals(R.drawable.selector_copywriting_cancel))
                {
                    cancelButton.setTag(R.drawable.selector_copywriting_cancel);
                    cancelButton.setImageResource(R.drawable.selector_copywriting_cancel);
                }
            }
            else
            {
                if (!cancelButton.getTag().equals(R.drawable.ic_copywriting_cancel_p))
                {
                    cancelButton.setTag(R.drawable.ic_copywriting_cancel_p);
                    cancelButton.setImageResource(R.drawable.ic_copywriting_cancel_p);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy()
    {
        // deleteBackWriting also calls setResult and finish, even though the activity is already
        // being destroyed. Bitmaps are recycled after that, and super.onDestroy runs last.
        LoadingDialog.getInstance(this).dismiss();
        deleteBackWriting();

        try
        {
            if (mBitmapBackground != null)
            {
                if(!mBitmapBackground.isRecycled()) {
                    mBitmapBackground.recycle();
                    mBitmapBackground = null;
                }
            }
            if (mBitmapCanvasGrid != null)
            {
                mBitmapCanvasGrid.recycle();
                mBitmapCanvasGrid = null;
            }
            writeView.recyle();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        super.onDestroy();
    }


    /**
     * Rebuilds the writing-area background as a new transparent square bitmap, recycling the old
     * one first. Enabled layers are drawn in a fixed order: grid, base, bg_2, bg_11. Each later
     * layer paints over the earlier ones, and each decoded resource is recycled right after
     * drawing. With no flag set, the background is fully transparent.
     */
    private void showHideGrid()
    {
        try
        {
            if (mBitmapCanvasGrid != null)
            {
                mBitmapCanvasGrid.recycle();
            }
            mBitmapCanvasGrid = Bitmap.createBitmap(wrigintHeight, wrigintHeight, Bitmap.Config.ARGB_8888);

            if (CopyScoreStore.getInstance().isBg11Shown() || CopyScoreStore.getInstance().isBg2Shown()
                    || CopyScoreStore.getInstance().isGridBgShown() || CopyScoreStore.getInstance().isBaseBgShown())
            {
                //创建一个使用Bitmap的Canvas
                Canvas canvas = new Canvas(mBitmapCanvasGrid);
                //新建一个画刷
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                if (CopyScoreStore.getInstance().isGridBgShown())
                {
                    Bitmap bmp = BitmapUtils.decodeResource(R.drawable.writing_demopath_bg_grid, wrigintHeight, wrigintHeight);
                    canvas.drawBitmap(bmp, 0, 0, paint);
                    bmp.recycle();
                }

                if (CopyScoreStore.getInstance().isBaseBgShown())
                {
                    Bitmap bmp = BitmapUtils.decodeResource(R.drawable.writing_demopath_bg, wrigintHeight, wrigintHeight);
                    canvas.drawBitmap(bmp, 0, 0, paint);
                    bmp.recycle();
                }
                if (CopyScoreStore.getInstance().isBg2Shown())
                {
                    Bitmap bmp = BitmapUtils.decodeResource(R.drawable.writing_demopath_bg_2, wrigintHeight, wrigintHeight);
                    canvas.drawBitmap(bmp, 0, 0, paint);
                    bmp.recycle();
                }
                if (CopyScoreStore.getInstance().isBg11Shown())
                {
                    Bitmap bmp = BitmapUtils.decodeResource(R.drawable.writing_demopath_bg_11, wrigintHeight, wrigintHeight);
                    canvas.drawBitmap(bmp, 0, 0, paint);
                    bmp.recycle();
                }
                canvas.save();
                canvas.restore();

            }
            // The composed bitmap goes in as the background of the DemoPath's parent container, so
            // it sits behind the strokes.
            writeViewParent.setBackgroundDrawable(new BitmapDrawable(mBitmapCanvasGrid));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }


}
