/*
 * Runs a handwriting practice page where the user writes one character cell at a time on a
 * DemoPath canvas. It has two modes. In create mode the font id is -100 and the cells are counted
 * from the layout type over a temporary background. In copy mode a stored book is read from the
 * T_FONTS table, downloaded and unzipped when its files are absent, and each written character is
 * scored against a standard image. Loading, saving, scoring and bitmap composition run on worker
 * threads and report back through WritingHandler messages, so views are changed on the main
 * thread. After a character is saved, AfterWriting, MSG_AFTER_WRITING_SCORE, MSG_TOAST_CANCLE,
 * drawShowJPG and MSG_DRAW_FINISH run in turn to redraw the page and then move to another cell
 * based on the isNext, isLast and auto flags. The current position is stored per font id in
 * FontPreference in onStop and read back in onCreate for copy mode.
 */
package com.prinerex.function.writing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.Debug;
import com.prinerex.FontApplication;
import com.prinerex.FontConstants;
import com.prinerex.FontPreference;
import com.prinerex.R;
import com.prinerex.bean.FontDownloadInfo;
import com.prinerex.function.finish.FinishWritingActivity;
import com.prinerex.function.finish.ShareBookActivity;
import com.prinerex.mrwritenative.Arithmetic;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.old.Tools;
import com.prinerex.old.dao.DAO;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.old.dao.TFontsInfo;
import com.prinerex.old.dao.TFontsInfoDao;
import com.prinerex.util.ActivityHelper;
import app.util2.BitmapUtils;
import com.prinerex.util.DownLoad;
import com.prinerex.util.NetworkUtil;
import com.prinerex.util.ScreenUtil;
import com.prinerex.util.Util;
import app.util2.ZipFileUtil;
import com.prinerex.view.DemoPath;
import com.prinerex.view.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class WritingActivity extends Activity {

    private static String TAG = "WritingActivity";
    /**
     * Message codes handled by WritingHandler. Worker threads and callbacks post these instead of
     * touching views, because the handler is created in initView on the main thread and runs
     * handleMessage there.
     */
    private static final int MSG_DOWNLOAD_FONT_FINISHED = 336;
    private static final int MSG_DOWNLOAD_FONT_FAILED = 337;
    private static final int MSG_DOWNLOAD_ZIP = 345;
    private static final int MSG_DOWNLOAD_UPDATE = 338;
    private static final int MSG_AFTER_READ_DB = 339;
    private static final int MSG_TOAST_CANCLE = 342;
    private static final int MSG_TOAST_CANCLE_JUST = 343;
    private static final int MSG_AFTER_WRITING_SCORE = 344;
    private static final int MSG_WRITE_BG = 352;
    private static final int MSG_DRAW_FINISH = 353;
    private static final int MSG_DOWNLOAD_UNDOWNLOAD = 354;
    private static final int MSG_DRAW_SMALL_FINISH = 355;
    private static final int MSG_AFTER_READ_DB_REFRESH_TITLE = 341;

    /**
     * Selects the grid geometry in ModleData. The cell count, each cell's size and each cell's x
     * and y offset are looked up from this value together with a zero-based cell index.
     */
    private int layout_type;
    private int brushType;
    /**
     * Starts at -1 and is replaced by the "brush_color" extra in create mode, or by the colour
     * read from the T_FONTS row in afterReadFromDb.
     */
    private int brushColor = -1;
    private float brushThickness;


    /**
     * The navigation and finish buttons set these just before they start an AfterWriting run.
     * MSG_AFTER_WRITING_SCORE reads isFinish and MSG_DRAW_FINISH reads isLast and isNext to decide
     * where to go once the save is done.
     */
    private boolean isNext;
    private boolean isLast;
    private boolean isFinish;
    /**
     * Both are reloaded from the "writing_sp" preferences in every onStart. When auto is true,
     * DemoPath's shown callback starts AfterWriting by itself and MSG_DRAW_FINISH moves forward
     * without a button press.
     */
    private float auto_seconds;
    private boolean auto;
    private int tiezhiCurrentPosition;

    /**
     * Compared only against copy and create. switchDoWithType starts no loading for any other
     * value.
     */
    private int mType;

    private TextView mOneScoreView;
    private TextView mAllScoreView;
    /**
     * Score of the most recently saved character in copy mode. It is shown by
     * MSG_AFTER_WRITING_SCORE, and shown again by onPreviewUI when the user leaves preview.
     */
    private int mCurrentCharScore;
    /**
     * Sum of all stored per-position scores, recomputed by getAllScore each time it is shown or
     * sent to the finish screen.
     */
    private int allScore;

    private AnimationDrawable light;

    private WritingHandler writingHandler;

    /**
     * False when the current cell already has a saved image or has just been saved. onPreviewUI
     * uses it to decide whether writing is enabled again after preview.
     */
    private boolean canWrite = true;
    private boolean showScore; // 是否显示得分
    /**
     * Set true by DemoPath's OnDrawStart as soon as strokes begin. It stays true until the strokes
     * are saved and scored, or until redo, MSG_DRAW_FINISH or onStart clears it. While it is true,
     * the buttons save first and move afterwards.
     */
    private boolean mIsWritingBeforeDelayed; // 记录是否在延时跳转之前
    /**
     * Set by AfterWriting and by the finish button. It is cleared by MSG_AFTER_WRITING_SCORE and
     * by onStart, and mListener ignores every click while it is set.
     */
    private boolean doingSomething;          // 控制当前是不是可以跳转
    /**
     * Screen-side origin of the writing area, read in onWindowFocusChanged once layout is done.
     * setWritingView uses it as the translate target for the preview matrix.
     */
    private int mWritePointLeft;
    private int mWritePointTop;

    /**
     * Values of the "type" extra: 1 opens an existing book for copying, 0 creates a new one.
     */
    private int copy = 1;
    private int create = 0;


    public static int[] record;
    /**
     * Stays true while the "font not found" dialog is up, so repeated MSG_DOWNLOAD_ZIP messages do
     * not stack more dialogs. The positive button resets it.
     */
    private boolean zipNeedDownload;
    /**
     * True only until the first MSG_DRAW_FINISH. That first message shows the restored position
     * instead of moving away from it.
     */
    private boolean initDraw = true;

    // 底层书法相关
    private int mFontId;                       // 书法ID

    /**
     * Zero-based index into mCharacters. In copy mode it starts from the value FontPreference
     * saved for this font, and onStop writes it back.
     */
    private int currentPosition;               // 当前创建位置
    private int mAllCount;                     // 总共字数
    /**
     * Built on a worker thread in create mode, or on the main thread in afterReadFromDb in copy
     * mode. Each entry's character id is one-based, so every ModleData lookup uses the id minus
     * one as the cell index.
     */
    private ArrayList<FontCharacterInfo> mCharacters; // 点字相关数据

    private View writingContent;
    private DemoPath writeView;
    private View writeViewParent;
    private ImageView preview;
    private ImageView realPreview;
    private ImageView smallPreview;
    private TextView number;
    private TextView count;
    private ImageButton lastNumButton;
    private ImageButton nextNumButton;
    private ImageButton redoButton;
    private Context mContext;
    private ImageButton switchModeButton;
    private ProgressDialog mProgressDlg;           // 进度框
    private ProgressDialog mProgressBarDlg;        // 进度框
    /**
     * Toggled only by onPreviewUI. onWindowFocusChanged reads it to apply the preview slide again
     * after focus returns.
     */
    private boolean isPreview;                 // 是否切换过预览
    public EditText test;
    private int writeViewL;
    private int writeViewT;
    private int writeViewR;
    private int writeViewB;

    private TextView mNameTextView;

    /**
     * Lets imageFileUnFind reset the download state and start a download only once.
     * afterReadFromDb clears it each time it reads a downloaded book.
     */
    private boolean mImageUnfindCtrl;

    private int writeViewW;

    private int subject;

    /**
     * The composed page. drawShowJPG replaces it on a worker thread, and MSG_DRAW_FINISH shows the
     * new one and releases the old one.
     */
    private Bitmap mBitmapBackground;// 合并背景和字
    /**
     * The background shown in the preview image view. In create mode it is decoded from the same
     * temporary file as mBitmapBackground, as a separate bitmap.
     */
    private Bitmap mBitmapTempBg;// 临时背景
    /**
     * The thumbnail currently on screen. MSG_DRAW_SMALL_FINISH swaps it and releases the previous
     * one.
     */
    private Bitmap mSmallPreviewBitmap;
    /**
     * Comes from the T_FONTS row or from the server reply. downloadFontZip names the local zip
     * after its hashCode.
     */
    private String mUrlDownload;
    private FontDownloadInfo mFontDownloadInfo;

    public static void setIndex(int index) {
        record[0] = index;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_writing);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.head);
        ActivityHelper.push(this);
        // Must run before initView, because initView ends by showing mProgressDlg.
        initProgressDlg();
        titleShow();
        initView();
        // Without extras, mType keeps its default 0, which equals create. switchDoWithType then
        // still takes the create path, with the brush and layout fields left at their defaults.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mType = bundle.getInt("type");
            if (mType == create) {
                // 如果是创建新的书法，书法id为-100
                mFontId = -100;
                subject = bundle.getInt("subject_id");
                brushType = bundle.getInt("brush_tpye");
                brushColor = bundle.getInt("brush_color");
                // The thickness extra is read as an int and widened into the float field.
                brushThickness = bundle.getInt("brush_thickness");
                layout_type = bundle.getInt("layout_type");
                tiezhiCurrentPosition = bundle.getInt("tiezhi_position");


            } else if (mType == copy) {
                // Falls back to font id 1 when the extra is missing.
                mFontId = bundle.getInt("book_id", 1);
                // 提前读取上次书写位置
                currentPosition = FontPreference.getInstance().getCharNumber(mFontId);
            }
        }

        // Starts the asynchronous load. The screen stays behind mProgressDlg until a handler path
        // reaches setWritingView or dismissProgressDlg.
        switchDoWithType(mType);
    }

    /**
     * Stores the current position under the font id, so create mode stores it under -100. onCreate
     * reads it back only in copy mode.
     */
    protected void saveSharePrefernces() {
        Debug.v(TAG, "saveSharePrefernces");
        FontPreference.getInstance().setCharNumber(mFontId, currentPosition);
    }

    @Override
    protected void onDestroy() {
        if (mProgressDlg != null && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }

        // Runs on every destroy. It deletes the -100 folder in the background and calls finish,
        // which has no further effect on an activity that is already being destroyed.
        deleteBackWriting();
        // The release steps sit in a try block so that a failure while recycling a bitmap or the
        // writing view does not stop super.onDestroy from running.
        try {
            if (mBitmapBackground != null && !mBitmapBackground.isRecycled()) {
                mBitmapBackground.recycle();
                mBitmapBackground = null;
            }

            if (mSmallPreviewBitmap != null && !mSmallPreviewBitmap.isRecycled()) {
                mSmallPreviewBitmap.recycle();
                mSmallPreviewBitmap = null;
            }

            if (mBitmapTempBg != null) {
                mBitmapTempBg.recycle();
            }

            writeView.recyle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * The writing area's position and width are only known once laid out, so they are read here.
     * They feed the preview matrix in setWritingView. Every focus gain re-shows the current
     * character unless a drawing is not yet saved, and re-applies the preview slide if preview is
     * on.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Debug.e("", "has focus=" + hasFocus);
        // Both dialogs are closed on any focus change, whether focus is gained or lost.
        dismissProgressDlg();
        if (hasFocus) {
            mWritePointLeft = writeViewParent.getLeft();
            mWritePointTop = writeViewParent.getTop();
            writeViewW = writeViewParent.getWidth();

            if (!mIsWritingBeforeDelayed) {
                setWritingView(currentPosition);
            }
            if (isPreview) {
                writeView.setWriteEnable(false);
                switchModeButton.setBackgroundResource(R.drawable.write_switch_write);
                preview.setVisibility(View.GONE);
                // slideview moves only along Y. Sliding from 0 to the screen width pushes the
                // writing content down by one screen width, which uncovers the full preview image
                // beneath it.
                slideview(writingContent, 0, Util.getScreenWidth(mContext));
            }
        }
    }

    /**
     * Runs on the main thread from MSG_WRITE_BG, after writeBg2SDcard has filled mCharacters and
     * both bitmaps. Unlike initCopy it applies ModleData's thickness unchanged. It posts
     * MSG_DRAW_FINISH with no obj, so that message keeps mBitmapBackground as it is and, since
     * initDraw is still true, shows the first cell.
     */
    private void initCreate() {
        Log.d(TAG, TAG + "-" + "init");
        mAllCount = mCharacters.size();
        preview.setImageBitmap(mBitmapTempBg);
        drawSmallPre(mAllCount);
        writeView.setBrushType(brushType);
        writeView.setBrushColor(brushColor);
        writeView.setBrushThickness(ModleData.getThickness(brushType, (int) brushThickness, mContext));
        Message message = new Message();
        message.what = MSG_DRAW_FINISH;
        writingHandler.sendMessage(message);

    }

    /**
     * Runs on the main thread after afterReadFromDb has rebuilt mCharacters from the contour files
     * and read the brush settings. drawShowJPG and drawSmallPre each start their own thread. The
     * MSG_DRAW_FINISH from drawShowJPG is what first shows a character.
     */
    private void initCopy() {

        Log.d(TAG, TAG + "-" + "init");
        mAllScoreView.setVisibility(View.VISIBLE);
        mAllCount = mCharacters.size();
        // Adds up the scores already stored for this font, so a book opened again shows its
        // earlier total straight away.
        allScore = getAllScore(mAllCount);
        mAllScoreView.setText(getResources().getString(R.string.writing_all_score, allScore));
        String path = TFontsInfo.getPathBg(mFontId);// 解压后的图片
        mBitmapTempBg = BitmapFactory.decodeFile(path);
        preview.setImageBitmap(mBitmapTempBg);
        drawShowJPG(mAllCount);
        drawSmallPre(mAllCount);

        writeView.setBrushType(brushType);
        writeView.setBrushColor(brushColor);

        // For brush type 2 the ModleData thickness is reduced: by 15 when the width is 30, and by
        // 10 otherwise. For example, a looked-up thickness of 40 becomes 25 at width 30, or 30 at
        // any other width. Other brush types use the looked-up value as it is.
        if (brushType == 2) {
            if (brushThickness == 30) {
                writeView.setBrushThickness(ModleData.getThickness(brushType, (int) brushThickness, mContext) - 15);

            } else {
                writeView.setBrushThickness(ModleData.getThickness(brushType, (int) brushThickness, mContext) - 10);

            }
        } else {
            writeView.setBrushThickness(ModleData.getThickness(brushType, (int) brushThickness, mContext));
        }

    }

    /**
     * Picks the loader: create composes the background from the temporary file, and copy looks the
     * book up in the database. Both end in messages to WritingHandler.
     */
    private void switchDoWithType(int type) {
        if (type == create) {
            // 车贴
            writeBg2SDcard();

        } else if (type == copy) {
            // 书法
            readFromDb();
        }
    }


    /**
     * 查询数据库
     */
    private void readFromDb() {
        Debug.i(TAG, "readFromDb");

        // Queries the T_FONTS row for mFontId off the main thread. The result goes to
        // afterReadFromDb as arg1 of MSG_AFTER_READ_DB: 1 when download_state is 1, otherwise 0.
        // The cursor is closed in finally on every path.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Cursor c = null;
                try {
                    Debug.i(TAG, "FontId-->" + mFontId);
                    c = DAO.getDB().query("T_FONTS", null, TFontsInfoDao.Properties.FontId.columnName
                                    + "=?",
                            new String[]{mFontId + ""}, null, null, null, null);
                    c.moveToFirst();
                    TFontsInfo fontInfo = DAO.getTFontsInfoDao().readEntity(c, 0);
                    mUrlDownload = fontInfo.getDownload_url();
                    writingHandler.sendEmptyMessage(MSG_AFTER_READ_DB_REFRESH_TITLE);
                    if (fontInfo.getDownload_state() == 1) {
                        // 下载完毕
                        Message msg = new Message();
                        msg.what = MSG_AFTER_READ_DB;
                        msg.arg1 = 1;
                        writingHandler.sendMessage(msg);

                    } else {
                        Message msg = new Message();
                        msg.what = MSG_AFTER_READ_DB;
                        msg.arg1 = 0;
                        writingHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // An exception is also reported as 1, so afterReadFromDb then checks the files
                    // on disk instead of asking the server.
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = MSG_AFTER_READ_DB;
                    msg.arg1 = 1;
                    writingHandler.sendMessage(msg);
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }

            }
        }).start();
    }

    /**
     * 将车贴铺到第一层，因为车贴没有下载.
     */
    private void writeBg2SDcard() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Creates one placeholder per grid cell, with ids and names running from 1 to the
                // layout's count. For example, a count of 6 gives ids 1 to 6, and each id minus
                // one is that cell's ModleData index.
                mCharacters = new ArrayList<FontCharacterInfo>();
                for (int i = 0; i < ModleData.getCountFromLayoutType(layout_type); i++) {
                    FontCharacterInfo character = new FontCharacterInfo(mFontId, i + 1,
                            String.valueOf(i + 1));
                    mCharacters.add(character);
                }

                // The same file is decoded twice, so the composed page and the preview background
                // are separate bitmaps that are recycled on their own.
                mBitmapBackground = BitmapFactory.decodeFile(FontConstants.FILE_PATH_IMG_TEMP_TIEZHI);
                mBitmapTempBg = BitmapFactory.decodeFile(FontConstants.FILE_PATH_IMG_TEMP_TIEZHI);
                BitmapUtils.saveScaledBitmap(mBitmapBackground, "bg", 100);
                // Views are touched only in initCreate, which runs once the handler receives this
                // message on the main thread.
                Message message = new Message();
                message.what = MSG_WRITE_BG;
                writingHandler.sendMessage(message);
            }
        }).start();


    }

    private void titleShow() {
        // The back area and the finish button in the custom header both go through mListener, so
        // they share its fast-click and busy checks.
        findViewById(R.id.head_right_write).setVisibility(View.VISIBLE);
        mNameTextView = (TextView) findViewById(R.id.head_name_text);
        mNameTextView.setText(R.string.writing_activity);
        findViewById(R.id.head_left_layout).setOnClickListener(mListener);
        findViewById(R.id.head_finish_button).setOnClickListener(mListener);
    }


    private void initView() {
        // The no-argument Handler binds to the looper of the thread that creates it. Since this
        // runs in onCreate, every handler message is handled on the main thread.
        writingHandler = new WritingHandler();
        writingContent = findViewById(R.id.writing_content);
        writeView = ((DemoPath) findViewById(R.id.writing_demopath));
        writeView.setOnPathShowListener(mPathViewShowListener);
        writeViewParent = findViewById(R.id.writing_demopath_content);
        preview = (ImageView) findViewById(R.id.writing_preview);

        realPreview = (ImageView) findViewById(R.id.writing_preview_imageview);


        smallPreview = (ImageView) findViewById(R.id.writing_small_preview);
        number = (TextView) findViewById(R.id.writing_number);
        count = (TextView) findViewById(R.id.writing_count);
        lastNumButton = (ImageButton) findViewById(R.id.writing_last_num);
        lastNumButton.setOnClickListener(mListener);
        nextNumButton = (ImageButton) findViewById(R.id.writing_next_num);
        nextNumButton.setOnClickListener(mListener);
        redoButton = (ImageButton) findViewById(R.id.writing_redo);
        redoButton.setOnClickListener(mListener);
        switchModeButton = (ImageButton) findViewById(R.id.writing_switch_button);
        switchModeButton.setOnClickListener(mListener);
        mAllScoreView = (TextView) findViewById(R.id.writing_all_score_text);
        mOneScoreView = (TextView) findViewById(R.id.writing_one_score_text);


        // The writing area is one screen width wide and 26dp shorter than that in height. The real
        // preview is a full screen-width square, so the page can be shown whole when preview is
        // on.
        ViewGroup.LayoutParams lParamsWrite = writeViewParent.getLayoutParams();
        lParamsWrite.width = Util.getScreenWidth(mContext);
        lParamsWrite.height = Util.getScreenWidth(mContext) - ScreenUtil.convertDIP2PX(26);
        writeViewParent.setLayoutParams(lParamsWrite);

        ViewGroup.LayoutParams lParamsWriteReal = realPreview.getLayoutParams();
        lParamsWriteReal.width = Util.getScreenWidth(mContext);
        lParamsWriteReal.height = Util.getScreenWidth(mContext);
        realPreview.setLayoutParams(lParamsWriteReal);
        // Covers the screen while the book or background loads. setWritingView and
        // dismissProgressDlg close it.
        mProgressDlg.show();

    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are dropped during a fast double tap or while a save or screen change is in
            // progress. In auto mode with unsaved strokes the click is refused, because the auto
            // path is already going to save them.
            if (Util.isFastDoubleClick() || doingSomething) {
                return;
            } else if (mIsWritingBeforeDelayed && auto) {
                ToastUtil.showToast(mContext, "处理未完成", ToastUtil.LENGTH_SHORT);
                return;
            }

            switch (v.getId()) {
                case R.id.head_left_layout:
                    backKeyWriting();
                    break;
                case R.id.head_finish_button:
                    mProgressDlg.show();
                    // getUnWriteCount counts the cells before the first written one, so it equals
                    // mAllCount only when nothing has been written. For example, with 6 cells and
                    // the third one written it returns 2, and the finish goes ahead. Unsaved
                    // strokes also allow the finish, because they are saved first.
                    if (getUnWriteCount(mCharacters, mFontId) == mAllCount && !mIsWritingBeforeDelayed) {
                        mProgressDlg.dismiss();
                        ToastUtil.showToast(mContext, "您还没有写字，无法继续",
                                ToastUtil.LENGTH_SHORT);
                        return;
                    }
                    // With unsaved strokes, AfterWriting saves and scores them first, and isFinish
                    // makes MSG_AFTER_WRITING_SCORE open the next screen afterwards.
                    if (mIsWritingBeforeDelayed) {
                        isNext = false;
                        isLast = false;
                        isFinish = true;
                        AfterWriting afterWriting = new AfterWriting();
                        afterWriting.start();
                    } else {
                        // Nothing is pending, so the next screen opens now: the share screen for
                        // create, or the finish screen for copy with the current total score. The
                        // extras match those sent from MSG_AFTER_WRITING_SCORE.
                        if (mType == create) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("font_id", mFontId);
                            bundle.putInt("layout_type", layout_type);
                            bundle.putInt("brush_type", brushType);
                            bundle.putFloat("brush_width", brushThickness);
                            bundle.putInt("brush_color", brushColor);
                            bundle.putInt("subject_id", subject);
                            Intent intent = new Intent(mContext,
                                    ShareBookActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        } else if (mType == copy) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("font_id", mFontId);
                            bundle.putInt("subject_id", subject);
                            bundle.putInt("brush_type", brushType);
                            bundle.putFloat("brush_width", brushThickness);
                            bundle.putInt("brush_color", brushColor);
                            bundle.putInt("score", getAllScore(mAllCount));
                            bundle.putInt("layout_type", layout_type);
                            Intent intent = new Intent(mContext,
                                    FinishWritingActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                    // Blocks further clicks until onStart clears the flag when the user comes back
                    // to this screen.
                    doingSomething = true;
                    break;
                case R.id.writing_last_num:

                    // With unsaved strokes the move is left to MSG_DRAW_FINISH after saving. On
                    // the first cell both flags are cleared, so the strokes are still saved, but
                    // in manual mode the position does not change.
                    if (mIsWritingBeforeDelayed) {
                        isLast = true;
                        isNext = false;
                        if (currentPosition <= 0) {
                            isLast = false;
                            isNext = false;
                            ToastUtil.showToast(mContext, "已经是第一个字", ToastUtil.LENGTH_SHORT);

                        }
                        AfterWriting afterWriting = new AfterWriting();
                        afterWriting.start();
                    } else {
                        // With nothing pending the move is immediate. setWritingView loads the
                        // cell's saved image, or a blank canvas if there is none.
                        if (currentPosition <= 0) {
                            ToastUtil.showToast(mContext, "已经是第一个字", ToastUtil.LENGTH_SHORT);
                            return;
                        }
                        currentPosition--;
                        setWritingView(currentPosition);
                    }
                    break;
                case R.id.writing_next_num:
                    // The same as going back, but forward. On the last cell the flags are cleared,
                    // so the save still runs but the position stays.
                    if (mIsWritingBeforeDelayed) {
                        isNext = true;
                        isLast = false;
                        if (currentPosition + 1 >= mAllCount) {
                            isNext = false;
                            isLast = false;
                            ToastUtil.showToast(mContext, "已经是最后一个字", ToastUtil.LENGTH_SHORT);

                        }
                        AfterWriting afterWriting = new AfterWriting();
                        afterWriting.start();
                    } else {
                        if (currentPosition + 1 >= mAllCount) {
                            ToastUtil.showToast(mContext, "已经是最后一个字", ToastUtil.LENGTH_SHORT);
                            return;
                        }

                        currentPosition++;
                        setWritingView(currentPosition);
                    }
                    break;
                case R.id.writing_redo:
                    // Throws away the strokes on the canvas and allows writing again, even on a
                    // cell that already has a saved image. Any saved file is left on disk, and
                    // only the view is reset.
                    canWrite = true;
                    mOneScoreView.setVisibility(View.GONE);
                    mIsWritingBeforeDelayed = false;
                    writeView.setWritenIsShow(false);
                    writeView.setWriteEnable(true);
                    writeView.newZi();
                    writeView.clear();
                    break;
                case R.id.writing_switch_button:
                    // Unsaved strokes are saved before the mode flips, so they count in the page
                    // that preview shows.
                    if (mIsWritingBeforeDelayed) {
                        isLast = false;
                        isNext = false;
                        AfterWriting afterWriting = new AfterWriting();
                        afterWriting.start();
                    }
                    // onPreviewUI receives the current state and switches to the other one.
                    onPreviewUI(isPreview);
                    break;
            }
        }
    };

    private boolean canClickButton() {
        if (Util.isFastDoubleClick() || doingSomething) {
            return true;
        } else if (mIsWritingBeforeDelayed && auto) {
            ToastUtil.showToast(mContext, "处理未完成", ToastUtil.LENGTH_SHORT);
            return true;
        }
        return false;
    }

    /**
     * Adds up the scores FontPreference keeps under this font id for positions 0 to count - 1. The
     * key is the list position, which is the same key AfterWriting stores under. For example,
     * scores 80, 75 and 90 give 245.
     */
    private int getAllScore(int count) {
        int totalMark = 0;
        for (int i = 0; i < count; i++) {
            int one = FontPreference.getInstance().getCharScore(mFontId, i);
            totalMark = totalMark + one;
        }
        return totalMark;
    }

    /**
     * Receives the server's answer about this book. With data, it stores the download url, brush
     * settings and layout in the T_FONTS row as strings and posts MSG_DOWNLOAD_ZIP to ask before
     * downloading. With no data, or when the connection fails, MSG_DOWNLOAD_UNDOWNLOAD shows a
     * toast and closes the screen; the no-data case waits one second first.
     */
    private LogicFontInterface mLogicFontInterface = new LogicFontInterface() {
        @Override
        public void getFontFromServer(boolean connectionResult, FontDownloadInfo fontDownloadInfo) {
            Debug.i(TAG, "connectionResult=" + String.valueOf(connectionResult));
            if (connectionResult) {
                if (fontDownloadInfo == null) {
                    Debug.i(TAG, "fontDownloadInfo=null");
                    Message msg = new Message();
                    msg.what = MSG_DOWNLOAD_UNDOWNLOAD;
                    writingHandler.sendEmptyMessageDelayed(MSG_DOWNLOAD_UNDOWNLOAD, 1000);
                } else {
                    try {
                        mUrlDownload = fontDownloadInfo.getUrl();
                        layout_type = fontDownloadInfo.getLayout_type();
                        brushType = fontDownloadInfo.getBrush_type();
                        brushThickness = fontDownloadInfo.getBrush_width();
                        String color = fontDownloadInfo.getBrush_color();
                        Debug.i(TAG, mUrlDownload.toString() + layout_type + ";" + brushType + ";" + brushThickness + ";" + color);
                        ContentValues values = new ContentValues();
                        values.put(TFontsInfoDao.Properties.Download_Url.columnName,
                                mUrlDownload + "");
                        values.put(TFontsInfoDao.Properties.BrushType.columnName,
                                brushType + "");
                        values.put(TFontsInfoDao.Properties.BrushWidth.columnName,
                                brushThickness + "");
                        values.put(TFontsInfoDao.Properties.BrushColor.columnName,
                                color);
                        values.put(TFontsInfoDao.Properties.LayoutType.columnName,
                                layout_type + "");

                        // The row is updated before the zip is fetched, so afterReadFromDb can
                        // read the brush and layout from the database once the download finishes.
                        DAO.getDB().update("T_FONTS", values,
                                TFontsInfoDao.Properties.FontId.columnName + "=?",
                                new String[]{mFontId + ""});
                        Message msg = new Message();
                        msg.what = MSG_DOWNLOAD_ZIP;
                        writingHandler.sendMessage(msg);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Message msg = new Message();
                msg.what = MSG_DOWNLOAD_UNDOWNLOAD;
                writingHandler.sendMessage(msg);

            }
        }
    };

    /**
     * OnDrawStart marks the cell as holding unsaved strokes. OnPathShown saves only in auto mode;
     * in manual mode the save starts when a button is pressed.
     */
    private DemoPath.OnPathShowListener mPathViewShowListener = new DemoPath.OnPathShowListener() {

        @Override
        public void OnPathShown(Bitmap b) {
            if (auto) {
                AfterWriting afterWriting = new AfterWriting();
                afterWriting.start();
            }
        }

        @Override
        public void OnDrawStart() {
            mIsWritingBeforeDelayed = true;
        }
    };

    /**
     * 写完一个字后开启子线程，处理其他操作.
     */
    public class AfterWriting extends Thread {
        @Override
        public void run() {

            try {
                // Writing is disabled and the busy flags are raised before the save, so neither
                // new strokes nor clicks can change currentPosition while it runs.
                writeView.setWriteEnable(false);
                doingSomething = true;
                canWrite = false;
                showScore = true;
                // Saves the canvas for the current character. fileString is the small-image path
                // that scoring, drawShowJPG, drawSmallPre and setWritingView later look for.
                writeView.saveWritenBitmap(Tools.getSDPath() + "/"
                        + CurrentUserInfoContainer.getInstance().getPath(), mFontId, mCharacters
                        .get(currentPosition).getN_character_id());

                mCharacters.get(currentPosition);
                String fileString = FontCharacterInfo.getWritenSmallImage("" + mFontId,
                        mCharacters.get(currentPosition).getN_character_id());

                // Redraws the thumbnail so the cell just saved shows the written marker.
                drawSmallPre(mAllCount);

                if (mType == copy) {

                    int[] resultArray = new int[5];
                    // Without the standard image there is nothing to score against. The download
                    // reset is posted to the main thread and the run ends without
                    // MSG_AFTER_WRITING_SCORE, so the busy flags stay set.
                    if (!new File(mCharacters.get(currentPosition)
                            .getStandardPicFileDir(false)).exists()) {
                        writingHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mImageFileUnfind.imageFileUnFind();
                            }
                        });
                        return;
                    }
                    Arithmetic.scoreFilePaths(
                            fileString,
                            mCharacters.get(currentPosition).getStandardPicFileDir(false),
                            resultArray);
                    // The score is the sum of the five parts Arithmetic.scoreFilePaths fills in, for example
                    // 20 + 18 + 15 + 17 + 10 = 80.
                    mCurrentCharScore = resultArray[0] + resultArray[1] + resultArray[2]
                            + resultArray[3] + resultArray[4];

                    Debug.d(TAG, "mFontId:" + mFontId + "-currentPosition:" + currentPosition + "-mCurrentCharScore:" + mCurrentCharScore);

                    // Stored under the list position, the same key getAllScore sums and the finish
                    // screen's total is built from.
                    FontPreference.getInstance().setCharScore(mFontId, currentPosition, mCurrentCharScore);
                }

                // Create mode sends this message too, without a score, so the page redraw and
                // navigation chain runs the same way in both modes.
                if (fileString != null) {
                    Message message = new Message();
                    message.what = MSG_AFTER_WRITING_SCORE;
                    writingHandler.sendMessage(message);
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    private class WritingHandler extends Handler {
        public WritingHandler() {
        }

        public WritingHandler(Looper L) {
            super(L);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DOWNLOAD_FONT_FINISHED:
                    readFromDb();
                    break;
                case MSG_DOWNLOAD_FONT_FAILED:
                    ToastUtil.showToast(mContext, "下载失败",
                            ToastUtil.LENGTH_SHORT);
                    break;
                case MSG_DOWNLOAD_UPDATE:
                    // Progress only moves forward; a smaller value that arrives later is ignored.
                    // For example, 40 after 55 leaves the bar at 55.
                    if (msg.arg1 > mProgressBarDlg.getProgress()) {
                        mProgressBarDlg.setProgress(msg.arg1);
                    }
                    break;
                case MSG_AFTER_READ_DB:
                    afterReadFromDb(msg.arg1);
                    break;
                case MSG_AFTER_WRITING_SCORE:
                    // Clears the busy flags and shows the new score unless preview is on. When
                    // isFinish is set it opens the next screen, then schedules the page redraw
                    // whose MSG_DRAW_FINISH performs any pending move.
                    doingSomething = false;
                    mIsWritingBeforeDelayed = false;
                    if (mType == copy && !isPreview) {
                        mOneScoreView.setVisibility(View.VISIBLE);
                        mOneScoreView.setText("得分：" + mCurrentCharScore);

                        allScore = getAllScore(mAllCount);
                        mAllScoreView.setText(getResources().getString(R.string.writing_all_score, allScore));

                    }

                    if (isFinish) {
                        if (mType == create) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("font_id", mFontId);
                            bundle.putInt("layout_type", layout_type);
                            bundle.putInt("brush_type", brushType);
                            bundle.putFloat("brush_width", brushThickness);
                            bundle.putInt("brush_color", brushColor);
                            bundle.putInt("subject_id", subject);
                            Intent intent = new Intent(mContext,
                                    ShareBookActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (mType == copy) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("font_id", mFontId);
                            bundle.putInt("subject_id", subject);
                            bundle.putInt("brush_type", brushType);
                            bundle.putFloat("brush_width", brushThickness);
                            bundle.putInt("brush_color", brushColor);
                            bundle.putInt("score", allScore);
                            bundle.putInt("layout_type", layout_type);
                            Intent intent = new Intent(mContext,
                                    FinishWritingActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                    delayedSendMessage();
                    if (currentPosition + 1 >= mAllCount) {
                    }
                    break;

                case MSG_DOWNLOAD_ZIP:
                    showDownloadZipDlg();
                    break;
                case MSG_TOAST_CANCLE:
                    // The page is redrawn 500 ms after scoring, so the character just saved shows
                    // up in the full preview.
                    drawShowJPG(mAllCount);
                    break;
                case MSG_WRITE_BG:
                    initCreate();
                    break;
                // The first time, this shows the restored currentPosition. After that it advances.
                // On the last character it stays put, except that isLast still moves back in
                // manual mode. In manual mode it moves one step by isLast
                // or isNext, or stays if neither is set. In auto mode it always moves forward by
                // one.
                case MSG_DRAW_FINISH:
                    Log.d(TAG, "auto----" + auto);
                    Log.d(TAG, "seconds----" + auto_seconds);
                    // The new page is set on the view before the previous bitmap is recycled, so
                    // the view never draws a released bitmap. The obj is skipped when it is the
                    // bitmap now shown.
                    realPreview.setBackgroundDrawable(new BitmapDrawable(mBitmapBackground));
                    if (msg.obj instanceof Bitmap && msg.obj != mBitmapBackground) {
                        ((Bitmap) msg.obj).recycle();
                    }
                    mIsWritingBeforeDelayed = false;
                    if (initDraw) {
                        Debug.i(TAG, "initDraw");
                        setWritingView(currentPosition);
                        initDraw = false;
                    } else {
                        Debug.i(TAG, "MSG_DRAW_FINISH--" + currentPosition + "  mAllCount= " + mAllCount);
                        if (currentPosition + 1 == mAllCount && (auto || !isLast)) {
                            initDraw = false;
                            mIsWritingBeforeDelayed = false;
                        } else if (!auto) {
                            if (isLast) {
                                setWritingView(currentPosition - 1);
                            } else if (isNext) {
                                setWritingView(currentPosition + 1);
                            }
                        } else {
                            setWritingView(currentPosition + 1);
                        }
                    }
                    break;
                case MSG_TOAST_CANCLE_JUST:
                    // Hides the single score 1 second after onPreviewUI showed it again, and stops
                    // later preview exits from showing it.
                    mOneScoreView.setVisibility(View.GONE);
                    showScore = false;
                    break;
                case MSG_DOWNLOAD_UNDOWNLOAD:
                    ToastUtil.showToast(mContext, R.string.network_bad, ToastUtil.LENGTH_SHORT);
                    finish();
                    break;
                case MSG_DRAW_SMALL_FINISH:
                    // The new thumbnail is put on screen before the old one is released. A message
                    // carrying the same bitmap leaves it untouched.
                    Bitmap oldSmallPreview = mSmallPreviewBitmap;
                    mSmallPreviewBitmap = (Bitmap) msg.obj;
                    smallPreview.setImageBitmap(mSmallPreviewBitmap);
                    if (oldSmallPreview != null && oldSmallPreview != mSmallPreviewBitmap) {
                        oldSmallPreview.recycle();
                    }
                    break;
            }
        }
    }

    private void initProgressDlg() {
        // Two dialogs are used: an indeterminate one while data loads, and a horizontal bar while
        // the book's zip downloads. Neither can be cancelled by touching outside or by the default
        // back handling.
        mProgressDlg = new ProgressDialog(this);
        mProgressDlg.setMessage(getString(R.string.loading));
        mProgressDlg.setCancelable(false);

        // 下载书法
        mProgressBarDlg = new ProgressDialog(this);
        mProgressBarDlg.setIndeterminate(false);
        mProgressBarDlg.setMessage(getString(R.string.loading));
        mProgressBarDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressBarDlg.setCancelable(false);
        mProgressBarDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Back on the download dialog sets DownLoad.call_back to false, closes the dialog
                // and leaves the screen. Returning false leaves the key event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    DownLoad.call_back = false;
                    mProgressBarDlg.dismiss();
                    finish();
                }
                return false;
            }

        });

    }

    /**
     * Safe to call at any point after initProgressDlg, because each dialog is closed only if it is
     * showing.
     */
    private void dismissProgressDlg() {
        if (mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }

        if (mProgressBarDlg.isShowing()) {
            mProgressBarDlg.dismiss();
        }

    }

    /**
     * Makes position the current cell. Callers keep it within 0 to mAllCount - 1. When the list is
     * empty or null, only the dialogs and the score view change.
     */
    private void setWritingView(int position) {
        dismissProgressDlg();
        mOneScoreView.setVisibility(View.GONE);
        currentPosition = position;
        if (mCharacters != null && mCharacters.size() > 0) {
            // Only copy mode draws a contour guide; create cells start blank.
            if (mType != create)
                writeView.setImageContour(mCharacters.get(position).getContourPicFileDir(false));
            Debug.i(TAG, "setWritingView:position=" + position);
            mCharacters.get(position);
            String path = FontCharacterInfo.getWritenSmallImage("" + mFontId,
                    mCharacters.get(position).getN_character_id());
            File file = new File(path);
            // A cell with a saved image shows that image read-only. Otherwise it gets a fresh,
            // writable canvas.
            if (file.exists()) {
                canWrite = false;
                writeView.setWritenIsShow(true);
                writeView.setWriteEnable(false);
                writeView.setImageWriten(path);
            } else {
                canWrite = true;
                writeView.setWritenIsShow(false);
                writeView.setWriteEnable(true);
                writeView.newZi();
                writeView.clear();

            }
            Debug.d(TAG, "writeView color" + writeView.brushColor);
            Debug.d(TAG, "writeView thich" + writeView.brushThickness);
            Debug.d(TAG, "writeView type" + writeView.brushType);
            // The counter is one-based, so position 0 shows "1/" followed by the total.
            number.setText((position + 1) + "");
            count.setText("/" + mAllCount);

            Matrix matrix = new Matrix();
            // The preview is scaled so the current cell fills the screen width minus 20dp, then
            // shifted so the cell's corner lands 10dp inside the writing area. For example, a 1080
            // px screen with 20dp at 60 px and a cell size of 200 gives a scale of 5.1. A cell at
            // x 220 then moves left by 1122 px, plus the writing area's left edge and 10dp.
            float temp = ((float) Util.getScreenWidth(mContext)-ScreenUtil.convertDIP2PX(20)) / ModleData.getSizeFromLayoutType(layout_type, mCharacters.get(position).getN_character_id() - 1);
            float toXDeltalight = ModleData.getXFromLayoutType(layout_type, mCharacters.get(position).getN_character_id() - 1) * temp;
            float toYDeltalight = ModleData.getYFromLayoutType(layout_type, mCharacters.get(position).getN_character_id() - 1) * temp;
            matrix.setScale(temp, temp);

            matrix.postTranslate(mWritePointLeft - toXDeltalight+ScreenUtil.convertDIP2PX(10), mWritePointTop - toYDeltalight+ScreenUtil.convertDIP2PX(10));
            preview.setImageMatrix(matrix);
        }


    }

    /**
     * Slides the view along Y over 500 ms, using absolute pixel offsets. When the slide ends, the
     * animation is cleared and the view is laid out again. With isPreview set it is shifted by toY
     * - fromY; otherwise it is laid out at its current bounds. This keeps the view's real position
     * in step with where it was drawn.
     */
    public void slideview(final View view, final float fromY, final float toY) {
        AnimationSet animationset = new AnimationSet(true);// true表示集合内动画共用

        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                fromY, Animation.ABSOLUTE, toY);
        animationset.setDuration(500);
        animationset.setFillAfter(true);
        animationset.setInterpolator(new DecelerateInterpolator());
        animationset.addAnimation(translateAnimation);

        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                float yOff = 0;
                if (!isPreview) {
                    yOff = 0;
                } else {
                    yOff = toY - fromY;
                }

                int left = view.getLeft();
                int top = view.getTop() + (int) yOff;
                int width = view.getWidth();
                int height = view.getHeight();

                view.clearAnimation();
                view.layout(left, top, left + width, top + height);

            }
        });
        view.startAnimation(animationset);
    }

    private void showDownloadZipDlg() {
        Debug.i(TAG, "showDownloadZipDlg");
        // Shows the dialog only once until the user confirms. The font's unzipped folder is
        // deleted before asking, so a partial copy cannot be read back.
        if (!zipNeedDownload) {
            dismissProgressDlg();

            Debug.i(TAG, String.valueOf(!zipNeedDownload));
            zipNeedDownload = true;
            String path = (TFontsInfo.getUnZipedFileRootDir(mFontId));
            File file = new File(path);
            Util.deleteFile(file);
            AlertDialog.Builder dlg = new AlertDialog.Builder(mContext)
                    .setTitle(getString(R.string.dlg_alarm))
                    .setMessage(getString(R.string.alarm_unfind_font))
                    .setPositiveButton(getString(R.string.yes),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming downloads only when a network is available.
                                    // Otherwise it leaves the screen, as cancelling does.
                                    zipNeedDownload = false;
                                    if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                                        downloadFontZip();
                                    } else {
                                        ToastUtil.showToast(mContext, "无网络无法下载", ToastUtil.LENGTH_LONG);
                                        finish();
                                    }
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            finish();

                        }
                    });
            dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Debug.e(TAG, "on onCancel");
                    if (zipNeedDownload) {
                        finish();
                    }
                }
            });
            // The dialog cannot be cancelled, so leaving without downloading goes through the
            // negative button.
            dlg.setCancelable(false);
            dlg.show();
        }
    }

    /**
     * Runs on the main thread. A result of 1 means the database marks the book as downloaded, so
     * its files on disk are checked. A result of 0 asks the server for the book, which leads to
     * the download dialog.
     */
    private void afterReadFromDb(int result) {
        Debug.i(TAG, "resule-" + "--" + result);
        if (result == 1) {
            mImageUnfindCtrl = false;
            boolean allPicExist = true;
            // 数据库中下载完成
            mCharacters = new ArrayList<FontCharacterInfo>();
            for (FontCharacterInfo character : mCharacters) {
                Debug.i(TAG, "mCharacters:" + mCharacters.size());
                Debug.i(TAG, "getStandardPicFileDir:" + !new File(character.getStandardPicFileDir(false)).exists() + ";" + character.getStandardPicFileDir(false));
                Debug.i(TAG, "getContourPicFileDir:" + !new File(character.getContourPicFileDir(false)).exists() + ";" + character.getContourPicFileDir(false));
                boolean standarHas = new File(character.getStandardPicFileDir(false)).exists();
                boolean contourHas = new File(character.getContourPicFileDir(false)).exists();
                if (standarHas && contourHas) {
                    continue;
                } else if (!standarHas && !contourHas) {
                    continue;
                } else {
                    allPicExist = false;
                    break;
                }
            }
            Debug.i(TAG, "allPicExist:" + String.valueOf(allPicExist));

            if (allPicExist) {
                mCharacters = new ArrayList<FontCharacterInfo>();

                // Character ids come from the file names in the font's contour folder. For
                // example, "12.png" becomes id 12, and the list follows the order the files are
                // listed in. When the folder cannot be listed, the book is requested from the
                // server instead.
                ArrayList<File> charsFile = Util.listFiles(TFontsInfo.getContourFileDir("" + mFontId, false), true);
                if(null==charsFile){
                    LogicFont.getInstance().getBookFromServer(CurrentUserInfoContainer.getInstance().getCurrentUserId(), mFontId, getResources().getString(R.string.cp_id), mLogicFontInterface);
                }else{
                    for (int i=0;i<charsFile.size();i++){
                        String name = Util.getFileNameNoExPath(charsFile.get(i).getPath());
                        FontCharacterInfo character = new FontCharacterInfo(mFontId, Integer.valueOf(name), name);
                        mCharacters.add(character);
                    }
                    // The database read happens on the main thread. The brush and layout it
                    // provides must be set before initCopy, which applies them to the writing
                    // view.
                    Cursor c = DAO.getDB().query("T_FONTS", null, TFontsInfoDao.Properties.FontId.columnName
                                    + "=?",
                            new String[]{mFontId + ""}, null, null, null, null);
                    TFontsInfo fontInfo;
                    try {
                        c.moveToFirst();
                        fontInfo = DAO.getTFontsInfoDao().readEntity(c, 0);
                    } finally {
                        c.close();
                    }
                    layout_type = fontInfo.getN_layout_type();
                    brushType = fontInfo.getN_brush_type();
                    brushThickness = fontInfo.getR_brush_width();
                    brushColor = ModleData.getHexColor(fontInfo.getS_brush_color());
                    initCopy();
                }


            } else {
                    // The files are incomplete, so the book is marked not downloaded and its zip
                    // is fetched again.
                    mImageFileUnfind.imageFileUnFind();
            }

        } else {
            // 给服务器发出通知
            // 通知底层开始下载
            Debug.i(TAG, "download LogicFont");
            // Without a network the user gets only a toast, and the screen stays as it is.
            if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                LogicFont.getInstance().getBookFromServer(CurrentUserInfoContainer.getInstance().getCurrentUserId(), mFontId, getResources().getString(R.string.cp_id), mLogicFontInterface);
            } else {
                ToastUtil.showToast(mContext, "无网络，无法下载", ToastUtil.LENGTH_LONG);
            }
        }
    }

    private void downloadFontZip() {
        // The bar restarts at 0 only when it is not already showing, so a second call does not
        // reset progress that is already shown.
        if (!mProgressBarDlg.isShowing()) {
            mProgressBarDlg.show();
            mProgressBarDlg.setProgress(0);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                DownLoad downloader = new DownLoad();
                downloader.setFileDir(app.common.AppPaths.rootPath + "/fonttemp_zip/");
                // The zip name comes from the url's hashCode, so the same url always maps to the
                // same local file name.
                downloader.setFileName(mUrlDownload.hashCode() + ".zip");
                downloader.downLoad(mUrlDownload, new DownLoad.FontDownloadListener() {
                    @Override
                    public void updateProgress(int nProgress) {
                        Debug.i(TAG, "font download progress = " + nProgress);
                        Message msg = writingHandler.obtainMessage();
                        msg.what = MSG_DOWNLOAD_UPDATE;
                        msg.arg1 = nProgress;
                        writingHandler.sendMessage(msg);
                    }

                    @Override
                    public void downloadFailed() {
                        writingHandler.sendEmptyMessage(MSG_DOWNLOAD_FONT_FAILED);
                    }

                    @Override
                    public void downLoadFinished() {
                        // The archive is unpacked into the font's folder and the row is marked
                        // downloaded before MSG_DOWNLOAD_FONT_FINISHED. The readFromDb run that
                        // message starts then takes the downloaded branch.
                        ZipFileUtil.unzipAndUpdate(
                                TFontsInfo.getZipFileDir(mFontId, mUrlDownload),
                                TFontsInfo.getUnZipedToFileRootDir(mFontId), false);
                        ContentValues v = new ContentValues();
                        Debug.i(TAG, "down" + "---1");
                        v.put(TFontsInfoDao.Properties.Download_state.columnName, 1);
                        DAO.getDB().update(
                                "T_FONTS",
                                v,
                                TFontsInfoDao.Properties.FontId.columnName + "=?",
                                new String[]{mFontId + ""});
                        writingHandler.sendEmptyMessage(MSG_DOWNLOAD_FONT_FINISHED);
                    }
                });
            }
        }).start();
    }

    /**
     * Waits 500 ms, then triggers drawShowJPG through MSG_TOAST_CANCLE, which later ends in
     * MSG_DRAW_FINISH.
     */
    public void delayedSendMessage() {
        Message message = new Message();
        message.what = MSG_TOAST_CANCLE;
        writingHandler.sendMessageDelayed(message, 500);
    }

    /**
     * Builds the full page on a worker thread. Each written character is drawn into a 640 x 640
     * layer at its cell's ModleData position, and the layer is then laid over the book's
     * background. Characters with no saved image are skipped. Each toConformBitmap call returns a
     * new layer and recycles the one passed in.
     */
    public void drawShowJPG(final int allCount) {
        new Thread() {

            @Override
            public void run() {
                String path = TFontsInfo.getPathBg(mFontId);
                Debug.i(TAG, path);
                Bitmap bg = BitmapFactory.decodeFile(path);
                int l = 500;
                int bitmapbg_w = 640;
                Bitmap mBitmapFont = Bitmap.createBitmap(bitmapbg_w, bitmapbg_w, Bitmap.Config.ARGB_8888);
                String aString;
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888; // 设置成默认
                opts.inPurgeable = true;                               // 设置字节的申请方式
                opts.inInputShareable = true;
                opts.inScaled = true;
                for (int i = 0; i < allCount; i++) {

                    mCharacters.get(i);
                    aString = FontCharacterInfo.getWritenSmallImage("" + mFontId,
                            mCharacters.get(i).getN_character_id());
                    if (!new File(aString).exists()) {
                        Debug.v("drawShowJPG", "没有写过此字，或找不到图片，忽略");
                        continue;
                    } else {
                        float size = ModleData.getSizeFromLayoutType(
                                layout_type, mCharacters.get(i).getN_character_id() - 1);
                        Debug.e("drawShowJPG", "size=" + size);
                        // Decodes at a reduced size picked from the cell size. For example, a cell
                        // of 125 gives 500 / 125 = 4, a quarter of each side. BitmapFactory treats
                        // sample sizes of 1 or less as full size.
                        opts.inSampleSize = l / (int) size;
                        opts.outHeight = (int) size;
                        opts.outWidth = (int) size;
                        opts.inJustDecodeBounds = false;
                        opts.inPurgeable = true;                               // 设置字节的申请方式
                        opts.inInputShareable = true;
                        Debug.v("drawShowJPG", "有写过的字 " + aString);
                        Bitmap mBitmapCharacter = BitmapFactory.decodeFile(aString, opts);


                        // A decoded width that differs from the cell size is scaled to fit. For
                        // example, 160 px into a 125 cell gives a factor of 0.78125.
                        if (mBitmapCharacter.getWidth() - size != 0.0f) {
                            // 缩放
                            Matrix matrix = new Matrix();
                            float temp = size / mBitmapCharacter.getWidth();
                            matrix.postScale(temp, temp); // 长和宽放大缩小的比例
                            Bitmap b = Bitmap.createBitmap(mBitmapCharacter, 0, 0, mBitmapCharacter.getWidth(), mBitmapCharacter.getHeight(), matrix, true);

                            mBitmapCharacter.recycle();
                            mBitmapFont = toConformBitmap(mBitmapFont, b,
                                    mCharacters.get(i).getN_character_id() - 1);
                        } else {
                            mBitmapFont = toConformBitmap(mBitmapFont, mBitmapCharacter,
                                    mCharacters.get(i).getN_character_id() - 1);
                        }
                        mBitmapCharacter.recycle();
                    }
                }
                // The old page stays on screen until MSG_DRAW_FINISH swaps it and releases it.
                Bitmap oldBackground = mBitmapBackground;

                // Index -1 draws the whole character layer at the background's origin. The
                // previous page goes into the message, so the handler can release it after the new
                // one is shown.
                mBitmapBackground = toConformBitmap(bg, mBitmapFont, -1);

                mBitmapFont.recycle();
                bg.recycle();
                Message message = new Message();
                message.what = MSG_DRAW_FINISH;
                message.obj = oldBackground;
                writingHandler.sendMessage(message);
            }

        }.start();
    }

    public void drawShowOneChar() {
    }

    /**
     * Builds the thumbnail on a worker thread. It is a square 80dp wide, and ModleData's 640-unit
     * positions are mapped onto it by matrixPx. For example, 240 px gives 0.375, so a 200-unit
     * cell becomes 75 px. Each cell gets the written or unwritten marker, scaled to the cell, plus
     * its one-based number.
     */
    public void drawSmallPre(final int allCount) {
        new Thread() {
            @Override
            public void run() {
                int bitmapbg_w = ScreenUtil.convertDIP2PX(80);
                float matrixPx = bitmapbg_w / 640F;
                // The thumbnail on screen is released by MSG_DRAW_SMALL_FINISH once it is replaced.
                String aString;
                Bitmap smallBitmap = Bitmap.createBitmap(bitmapbg_w, bitmapbg_w, Bitmap.Config.ARGB_8888);
                for (int i = 0; i < allCount; i++) {
                    float size = ModleData.getSizeFromLayoutType(layout_type, mCharacters.get(i).getN_character_id() - 1) * (matrixPx);
                    mCharacters.get(i);
                    aString = FontCharacterInfo.getWritenSmallImage("" + mFontId,
                            mCharacters.get(i).getN_character_id());
                    Bitmap mBitmapCharacter = null;
                    if (!new File(aString).exists()) {
                        mBitmapCharacter = BitmapUtils.readSmallPreviewBitMap(R.drawable.unwriten_char, (int) size);
                    } else {
                        mBitmapCharacter = BitmapUtils.readSmallPreviewBitMap(R.drawable.writen_char, (int) size);
                    }

                    Debug.e("", "drawSmallPre need size=" + size + "  get size=" + mBitmapCharacter.getWidth());
                    // Markers whose width differs from the scaled cell size are resized before
                    // drawing, the same way drawShowJPG resizes characters.
                    if (mBitmapCharacter.getWidth() - size != 0.0f) {
                        // 缩放图片

                        Matrix matrix = new Matrix();
                        float temp = size / mBitmapCharacter.getWidth();
                        matrix.postScale(temp, temp); // 长和宽放大缩小的比例
                        Bitmap b = Bitmap.createBitmap(mBitmapCharacter, 0, 0, mBitmapCharacter.getWidth(), mBitmapCharacter.getHeight(), matrix, true);
                        mBitmapCharacter.recycle();
                        smallBitmap = toConformSmallPreviewBitmap(matrixPx, smallBitmap, b,
                                mCharacters.get(i).getN_character_id() - 1);
                    } else {
                        smallBitmap = toConformSmallPreviewBitmap(matrixPx, smallBitmap, mBitmapCharacter,
                                mCharacters.get(i).getN_character_id() - 1);
                        mBitmapCharacter.recycle();
                    }
                    Debug.e("", "drawSmallPre get scaled pic w=" + mBitmapCharacter.getWidth());
                }
                Message message = new Message();
                message.what = MSG_DRAW_SMALL_FINISH;
                message.obj = smallBitmap;
                writingHandler.sendMessage(message);

            }
        }.start();
    }

    /**
     * Counts cells from the start of the list up to the first one that has a saved small image.
     * The result equals the list size only when no cell has been written. For example, cells 1 and
     * 2 empty and cell 3 written gives 2.
     */
    private int getUnWriteCount(ArrayList<FontCharacterInfo> unwritechars,
                                int font_id) {
        int unWriteCount = 0;
        for (int i = 0; i < unwritechars.size(); i++) {
            mCharacters.get(i);
            String path = FontCharacterInfo.getWritenSmallImage("" + mFontId,
                    mCharacters.get(i).getN_character_id());
            // 统计到第一个写过的字为止
            File unwrite = new File(path);
            if (unwrite.exists()) {
                break;
            }
            unWriteCount++;
        }

        return unWriteCount;

    }


    /**
     * Returns a new bitmap the size of background, with background drawn first and then font on
     * top. Font goes at the origin when index is -1, or at the cell's ModleData x and y otherwise.
     * The background is recycled and must not be used afterwards; font is left to the caller. A
     * null background returns null.
     */
    private Bitmap toConformBitmap(Bitmap background, Bitmap font, int index) {
        Bitmap newbitmap = null;
        if (background == null) {
            return null;
        }
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        Debug.v("", "bg w=" + background.getWidth() + "  bg h=" + background.getHeight());

        newbitmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newbitmap);
        cv.drawBitmap(background, 0, 0, null); // 在 0，0坐标开始画入src

        DrawFilter pfdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |
                Paint.FILTER_BITMAP_FLAG);
        cv.setDrawFilter(pfdf);


        if (index == -1) {
            cv.drawBitmap(font, 0, 0, null);
        } else {
            int x = ModleData.getXFromLayoutType(layout_type, index);
            int y = ModleData.getYFromLayoutType(layout_type, index);
            cv.drawBitmap(font, x, y, null);

        }

        cv.save(Canvas.ALL_SAVE_FLAG);// 保存全部图层

        cv.restore();

        background.recycle();

        return newbitmap;

    }

    /**
     * Draws into background itself and returns it. The scaled marker goes at the cell's position
     * times martixPx, with the cell number centred on it in grey, at a text size of the cell size
     * minus 30, times martixPx.
     */
    private Bitmap toConformSmallPreviewBitmap(float martixPx, Bitmap background, Bitmap font, int index) {
        if (background == null) {
            return null;
        }
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        Debug.v("", "toConformSmallPreviewBitmap bg w=" + bgWidth + "  bg h=" + bgHeight);

        Canvas cv = new Canvas(background);
        cv.drawBitmap(background, 0, 0, null); // 在 0，0坐标开始画入src

        DrawFilter pfdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |
                Paint.FILTER_BITMAP_FLAG);
        cv.setDrawFilter(pfdf);
        if (index == -1) {
            cv.drawBitmap(font, 0, 0, null);
        } else {
            Paint paint = new Paint();
            paint.setColor(0xffb9b9b9);
            paint.setTextSize((ModleData.getSizeFromLayoutType(layout_type, index) - 30) * martixPx);
            paint.setTextAlign(Paint.Align.CENTER);
            int x = ModleData.getXFromLayoutType(layout_type, index);
            int y = ModleData.getYFromLayoutType(layout_type, index);
            float fontTop = (y) * martixPx;
            float fontBottom = (y) * martixPx + font.getHeight();
            float fontLeft = (x) * martixPx;
            float fontRight = (x) * martixPx + font.getWidth();
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Centres the text vertically in the marker. For example, a marker from 30 to 105 with
            // font metrics top -20 and bottom 5 gives (75 - 5 - 20) / 2 + 30 + 20 = 75.
            float baseline = (fontBottom - fontTop - fontMetricsInt.bottom + fontMetricsInt.top) / 2 + fontTop - fontMetricsInt.top;
            Debug.e("", "font w=" + font.getWidth() + "    font h=" + font.getHeight());
            Debug.e("", "x * martixPx=" + x * martixPx + "    y * martixPx" + y * martixPx);
            cv.drawBitmap(font, x * martixPx, y * martixPx, null);

            cv.drawText(String.valueOf(index+1), (fontLeft + fontRight) / 2f, baseline, paint);

        }

        cv.save(Canvas.ALL_SAVE_FLAG);// 保存全部图层

        cv.restore();

        return background;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same exit path as the header's back area.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backKeyWriting();
        }
        return false;
    }


    /**
     * Create mode asks before leaving, because confirming deletes the unsaved -100 drafts. Copy
     * mode leaves at once, and onStop keeps the position.
     */
    private void backKeyWriting() {
        if (mType == create) {
            AlertDialog isExit = new AlertDialog.Builder(this).create();
            isExit.setCanceledOnTouchOutside(false);
            // 设置对话框标题
            isExit.setTitle("提示");
            // 设置对话框消息
            isExit.setMessage("返回将丢失所有信息");
            // 添加选择按钮并注册监听
            isExit.setButton("确定", mDialogListener);
            isExit.setButton2("取消", mDialogListener);
            // 显示对话框
            isExit.show();
        } else {
            finish();
        }
    }

    /**
     * 监听对话框里面的button点击事件
     */
    DialogInterface.OnClickListener mDialogListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                // Only the confirm button acts, by deleting the drafts and closing the screen; the
                // other button just closes the dialog.
                case AlertDialog.BUTTON_POSITIVE:// "确认"按钮退出程序
                    deleteBackWriting();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Deletes the "-100" folder under the user's SD path in the background, where -100 is the font
     * id create mode uses. The screen is closed right away, without waiting for the deletion.
     */
    private void deleteBackWriting() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = Tools.getSDPath() + "/"
                        + CurrentUserInfoContainer.getInstance().getPath() + "/" + "-100";
                File file = new File(path);
                Util.deleteFile(file);
            }
        }).start();
        finish();

    }




    /**
     * Called when a downloaded book is missing its images. It marks the row as not downloaded and
     * fetches the zip again, without the confirm dialog. mImageUnfindCtrl limits this to once per
     * read of the book.
     */
    private GalleryAdapter.ImageFileUnFind mImageFileUnfind = new GalleryAdapter.ImageFileUnFind() {

        @Override
        public void imageFileUnFind() {
            dismissProgressDlg();
            if (mImageUnfindCtrl) {
                return;
            } else {
                mImageUnfindCtrl = true;
            }
            // 已下载改为未下载状态
            ContentValues v = new ContentValues();
            v.put(TFontsInfoDao.Properties.Download_state.columnName, 0);
            DAO.getDB().update("T_FONTS", v,
                    TFontsInfoDao.Properties.FontId.columnName + "=?",
                    new String[]{mFontId + ""});
            downloadFontZip();
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the position whenever the screen leaves view, so a book copied later resumes at
        // the same cell.
        saveSharePrefernces();
        writeViewL = writingContent.getLeft();
        writeViewT = writingContent.getTop();
        writeViewR = writingContent.getRight();
        writeViewB = writingContent.getBottom();
        System.gc();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the busy flags left by the finish button, so the screen works again when the user
        // returns from the next screen.
        doingSomething = false;
        mIsWritingBeforeDelayed = false;
        isFinish = false;
        SharedPreferences writingsp = getSharedPreferences("writing_sp", MODE_PRIVATE);
        // The auto-advance settings are read on every start, so changes made on another screen
        // apply when the user comes back.
        auto = writingsp.getBoolean("auto", false);
        auto_seconds = writingsp.getFloat("auto_time", 0);
        writeView.setTimeDelay(auto_seconds);

        writeView.setTimeDelayAuto(auto);
        if (auto) {
            ToastUtil.showToast(mContext, "当前模式为" + auto_seconds + "秒自动跳转", ToastUtil.LENGTH_SHORT);
        } else {
            ToastUtil.showToast(mContext, "当前模式为手动跳转", ToastUtil.LENGTH_SHORT);

        }
    }

    /**
     * preView is the current state, and the method switches to the opposite one. Leaving preview
     * restores writing according to canWrite, and in copy mode shows the latest score again for 1
     * second if one is waiting.
     */
    private void onPreviewUI(boolean preView) {
        if (!preView) {
            isPreview = true;
            writeView.setWriteEnable(false);
            switchModeButton.setBackgroundResource(R.drawable.write_switch_write);
            preview.setVisibility(View.GONE);
            slideview(writingContent, 0, Util.getScreenWidth(mContext));

        } else {
            isPreview = false;
            writeView.setWriteEnable(canWrite);
            switchModeButton.setBackgroundResource(R.drawable.write_switch_preview);
            preview.setVisibility(View.VISIBLE);
            slideview(writingContent, Util.getScreenWidth(mContext), 0);

            if (mType == copy && showScore) {
                mOneScoreView.setVisibility(View.VISIBLE);
                mOneScoreView.setText("得分：" + mCurrentCharScore);
                allScore = getAllScore(mAllCount);
                mAllScoreView.setText(getResources().getString(R.string.writing_all_score, allScore));
                Message message = new Message();
                message.what = MSG_TOAST_CANCLE_JUST;
                writingHandler.sendMessageDelayed(message, 1000);
            }

        }
    }

    private void saveOneChar(boolean afterCanWrite) {
        try {
            this.writeView.saveWritenBitmap(Tools.getSDPath() + "/"
                    + CurrentUserInfoContainer.getInstance().getPath(), mFontId, this.mCharacters
                    .get(currentPosition).getN_character_id());
        } catch (IOException e) {
            e.printStackTrace();

        }
        this.writeView.setWriteEnable(afterCanWrite);
    }

}
