/*
 * Runs the screen where the user writes the characters of an exercise text one at a time in a
 * personal font. initData reads the font and text from the launch extras. initCopy then picks the
 * layout template whose slot count best fits the text and builds mCharacters from its slots, and
 * initViewPager sets up the header. Each finished character is saved by DemoPath as a written file
 * plus a small image. drawShowJPG composes all small images onto a 640x640 page used for preview,
 * save and share. Work-thread jobs post results back with runOnUiThread, and the flags
 * doingSomething and mIsWritingBeforeDelayed, shared with WritingClickListener, block input
 * meanwhile.
 */
package com.prinerex.personalfont;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.CopyWritingSettingsArgs.CopyWritingSettingsArg;
import com.prinerex.common.model.FontBookHistoryConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.local.modelxml.LogicLocalModel;
import com.prinerex.mrwritenative.Arithmetic;
import com.prinerex.practice.write.views.CopyWritingSettingsMenu;
import com.prinerex.view.DemoPath;
import com.prinerex.view.DialogProgress;
import com.garletix.annotation.bind.Bind;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.common.widget.viewpager.QsViewPager;
import com.garletix.qsbase.common.widget.viewpager.autoscroll.CirclePageIndicator;

import app.common.AppLog;
import app.common.FontConfig;
import app.common.WorkThreadRunner;
import app.brush.config.BrushConfig;
import app.font.dao.TypefaceDao;
import app.download.db.ModelTypeface;
import app.common.core.typeface.cache.TypefaceCache;
import app.util.AppUtils;
import app.util.FileUtil;
import app.legacy.flow.DraftManager;
import font.practice.CharacterInfo;
import font.practice.PersonalFontStore;
import font.practice.PracticeHeaderAdapter;
import app.model.xml.FontTemplate;
import app.model.xml.TemplateGroup;
import app.util2.BitmapUtils;
import app.util2.PressUtil;
import app.util2.ZipFileUtil;
import app.drawing.LoadingHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 练习册写字界面
 *
 */
public class ExerciseWritingActivity extends BaseActivity {

    /**
     * Log tag; WritingClickListener also uses it for its own log lines.
     */
    static String TAG = "ExerciseWritingActivity";
    /**
     * Template chosen by getSuitableModel; initCopy reads slot i of its fonts list to get the
     * position, size and angle of the i-th character on the 640x640 page.
     */
    public FontTemplate mLocalModleXml;
    /**
     * Static, so shared by every instance; only setIndex writes it, at slot 0.
     */
    public static int[] record;
    DemoPath writeView;
    /**
     * Created in initViews; it only ever moves the progress dialog forward.
     */
    private WritingHandler writingHandler;
    String mFontId;
    /**
     * Becomes true as the last step of initData, so saveSelectedIndex in onDestroy stores
     * currentPosition only after a complete setup, not after an early finish with no extras.
     */
    private boolean mSaveSelectionIndex;
    /**
     * One entry per character of the exercise text, in text order, built in initCopy;
     * currentPosition indexes it, and it stays empty when CharacterInfo.isAvailable is false.
     */
    ArrayList<CharacterInfo> mCharacters;
    /**
     * Index into mCharacters of the character being written; setWritingView keeps it in step with
     * the view, and it is restored per user id from FontConfig.
     */
    int currentPosition;
    /**
     * Loaded from the "writing_sp" preferences in initStart; when true, OnPathShown saves each
     * character and moves to the next one without a click.
     */
    boolean auto = false;
    private boolean isFinish = false;
    /**
     * True while afterWriting is saving; WritingClickListener drops every click while it is set,
     * and the UI-thread callbacks reset it.
     */
    boolean doingSomething = false;
    String mFontName;
    private String mExerciseText;
    private String mFirstCharPicPath;
    private ArrayList<TemplateGroup> mModelGroups;
    private int wrigintHeight;
    /**
     * The composed page in RGB_565, replaced by each drawShowJPG run; it is shown in the preview
     * and is the bitmap that save and share write out.
     */
    Bitmap mBitmapBackground;
    /**
     * The current character's writing scaled to about 500 pixels, fed to the header and to
     * scoring; it is recycled before each replacement and in onDestroy.
     */
    private Bitmap mBitmapNowWriten;
    private float auto_seconds;
    /**
     * Sum of the five sub-scores from Arithmetic for the current character; clearWritenPreview
     * sets it to -1 to mean no score.
     */
    private int mCurrentCharScore;
    private int mBrushType;
    private int mBrushWidth;
    private String brushColor;
    private TextView mNameTextView;
    /**
     * Passed to every setResult call; nothing in this class changes it from 0.
     */
    private int RESULT_CODE = 0;


    private int mLeftTopImgWH = 0;


    /**
     * Set when a stroke starts and cleared once the character is saved or discarded; navigation,
     * preview and back read it to decide whether the current strokes still have to be saved.
     */
    boolean mIsWritingBeforeDelayed;// 之前是否正在书写标志
    /**
     * onRewrite does nothing unless this is true; in auto mode it is cleared when drawing starts
     * and set again only on the last character.
     */
    boolean canReWrite;
    private String mFontPath;
    private DialogProgress mProgressDlg;
    /**
     * The only message code WritingHandler reacts to; arg1 carries the new progress value.
     */
    private static final int MSG_DOWNLOAD_UPDATE = 338;
    /**
     * Reset in initCopy and set by the first missing-standard-file callback.
     */
    private boolean mImageUnfindCtrl;
    private boolean zipNeedDownload;
    private String mUrlDownload;
    /**
     * Press mode of the font record, used as the default in initWritingArgs when no settings were
     * saved for this font.
     */
    private int mPressMode;
    /**
     * Callback for when a character's standard image is missing, so it cannot be scored.
     */
    public interface ImageFileUnFind {
        void imageFileUnFind();
    }

    /**
     * Used by backKeyWriting when the standard file is absent: it closes the dialogs and sets
     * mImageUnfindCtrl the first time.
     */
    private ImageFileUnFind mImageFileUnfind = new ImageFileUnFind() {
        @Override
        public void imageFileUnFind() {
            dismissProgressDlg(true);
            if (!mImageUnfindCtrl) {
                mImageUnfindCtrl = true;
            }
        }
    };

    /**
     * Writes an 11-slot info list for this font; slots 4, 5 and 6 hold brush type, brush width and
     * colour "#000000", which initCopy parses right back.
     */
    private void CreateFontInfoFile() {
        PersonalFontStore.saveInfo(mFontId, new ArrayList<>(Arrays.asList(null
                , null, null, null, mBrushType + "", mBrushWidth + "", "#000000", "", "", null, null)));
    }

    private void CreateBgContourPic() {
    }

    /**
     * Resets the busy flags and loads the auto-writing switch and its delay in seconds from the
     * "writing_sp" preferences, defaulting to off and 0, then hands both to DemoPath.
     */
    private void initStart() {
        doingSomething = false;
        mIsWritingBeforeDelayed = false;
        isFinish = false;
        SharedPreferences settings = getSharedPreferences("writing_sp", Context.MODE_PRIVATE);
        auto = settings.getBoolean("auto", false);
        auto_seconds = settings.getFloat("auto_time", 0);
        writeView.setTimeDelay(auto_seconds);
        writeView.setTimeDelayAuto(auto);
    }

    /**
     * One listener shared by every button; it tells them apart by view id.
     */
    private View.OnClickListener mListener = new WritingClickListener(this);

    /**
     * Handler on the thread that created it in initViews; every message other than
     * MSG_DOWNLOAD_UPDATE is ignored.
     */
    public class WritingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DOWNLOAD_UPDATE:
                    // Progress only moves forward: with the dialog at 40, a message carrying 30 is
                    // ignored and one carrying 55 sets it to 55.
                    if (msg.arg1 > mProgressDlg.getProgress()) {
                        mProgressDlg.setProgress(msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Draws src onto dstbmp with its top-left corner at (x, y), rotated by angle degrees about its
     * own centre, and returns the same dstbmp; returns null when dstbmp is null.
     */
    private Bitmap toConformFontBitmap(Bitmap dstbmp, Bitmap src, int x, int y, float angle) {
        if (dstbmp == null) {
            return null;
        }
        Canvas canvas = new Canvas(dstbmp);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Any non-zero angle, negative included, takes the matrix path; zero draws without a
        // matrix.
        if (Math.abs(angle - 0) != 0) {
            // 旋转图片 动作
            Matrix matrix2 = new Matrix();
            // Translate first, then rotate about the centre of the moved image: a 100x100 src at
            // (20, 30) with angle 15 turns about (70, 80); reversing the order would rotate about
            // the wrong point.
            matrix2.postTranslate(x, y);
            matrix2.postRotate(angle, x + src.getWidth() / 2.0F, y
                    + src.getHeight() / 2.0F);
            canvas.drawBitmap(src, matrix2, paint);
        } else {
            canvas.drawBitmap(src, x, y, paint);
        }
        canvas.save();
        return dstbmp;
    }

    /**
     * 实现功能：把存储在磁盘上的小图片及二值文件，画在整个界面的大图上面
     */
    final void drawShowJPG() {
        // Both branches build the same page; the available branch samples each small image at
        // width x width, the other at width x height, and only the first branch recycles the
        // decoded resource bitmap.
        if (CharacterInfo.isAvailable(mFontId)) {
            // The page is always 640x640, and the template coordinates on each CharacterInfo are
            // taken to be in that space.
            Bitmap dstbmp = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
            String temp;
            // Reset so that after the loop it holds the written-file path of the first character
            // that has a small image, or null when none has one.
            mFirstCharPicPath = null;
            // 根据二值文件及小图，把汉字绘制上去
            for (int i = 0; i < mCharacters.size(); i++) {
                AppLog.info("", "i=" + i + " mCharacters.get(i).getN_character_id()=" + mCharacters.get(i).getIndex());
                // A character with no small image on disk is skipped, so its slot on the page
                // stays blank.
                temp = CharacterInfo.getSmallFilePath(mFontId, mCharacters.get(i).getIndex());
                File f_temp = new File(temp);
                Bitmap currentBitmap;
                if (f_temp.exists()) {
                    if (mFirstCharPicPath == null) {
                        mFirstCharPicPath = CharacterInfo.getWrittenFilePath(mFontId, mCharacters.get(i).getIndex());
                    }
                    currentBitmap = BitmapUtils.decodeSampledBitmap(temp, mCharacters.get(i).width, mCharacters.get(i).width);
                } else {
                    continue;
                }
                // A file that exists but fails to decode is also skipped rather than ending the
                // composition.
                if (currentBitmap == null) {
                    AppLog.info("drawShowJPG", "无法读取小图，忽略" + i);
                    continue;
                }
                AppLog.info("drawShowJPG", "绘制文字" + i);
                // The template angle is negated before drawing; each decoded image is recycled
                // right after it is drawn, so only one small bitmap is held at a time.
                dstbmp = toConformFontBitmap(dstbmp, currentBitmap, mCharacters.get(i).x,
                        mCharacters.get(i).y, -mCharacters.get(i).angle);
                currentBitmap.recycle();
            }
            // Resource bitmaps from decodeResource can be immutable and a Canvas needs a mutable
            // one, hence the ARGB_8888 copy; when the copy fails the method returns and
            // mBitmapBackground keeps its old page.
            Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.exercise_bg);
            Bitmap destBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (destBitmap == null) {
                return;
            } else {
                srcBitmap.recycle();
            }
            float x = 0;
            // 高度不够的话，需要平移，然后可以看后半部分
            int height_overfllow = 0;
            // 如果长宽不是640的话，需要拉伸为640x640
            if (destBitmap.getWidth() != 640 || destBitmap.getHeight() != 640) {
                AppLog.error("", "size of copybook bg pic file is not 640x640");
                Matrix matrix2 = new Matrix();
                x = 640;
                matrix2.postScale(x / destBitmap.getWidth(), x / destBitmap.getHeight());
                destBitmap = Bitmap.createBitmap(destBitmap, 0, 0,
                        destBitmap.getWidth(), destBitmap.getHeight(), matrix2, true);
            }
            Canvas canvas = new Canvas(destBitmap);
            Matrix matrix = new Matrix();
            matrix.postTranslate(-height_overfllow, -height_overfllow);
            matrix.postTranslate(0, 0);
            Paint tempPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            // The character layer is drawn over the background, so writing covers the printed page
            // and not the other way round.
            canvas.drawBitmap(dstbmp, matrix, tempPaint);
            canvas.save();
            // mBitmapBackground gets its own RGB_565 copy, which drops alpha and halves memory, so
            // both working bitmaps can be recycled on the next lines.
            mBitmapBackground = destBitmap.copy(Bitmap.Config.RGB_565, false);
            dstbmp.recycle();
            destBitmap.recycle();
        } else {
            // Same steps as the branch above, with width and height used for sampling and the
            // layer drawn at the origin without a matrix.
            Bitmap dstbmp = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
            String temp;
            mFirstCharPicPath = null;
            // 根据二值文件及小图，把汉字绘制上去
            for (int i = 0; i < mCharacters.size(); i++) {
                AppLog.info("", "i=" + i + " mCharacters.get(i).getN_character_id()=" + mCharacters.get(i).getIndex());
                temp = CharacterInfo.getSmallFilePath(mFontId, mCharacters.get(i).getIndex());
                File f_temp = new File(temp);
                Bitmap currentBitmap;
                if (f_temp.exists()) {
                    if (mFirstCharPicPath == null) {
                        mFirstCharPicPath = CharacterInfo.getWrittenFilePath(mFontId, mCharacters.get(i).getIndex());
                    }
                    currentBitmap = BitmapUtils.decodeSampledBitmap(temp, mCharacters.get(i).width, mCharacters.get(i).height);
                } else {
                    continue;
                }
                if (currentBitmap == null) {
                    AppLog.info("drawShowJPG", "无法读取小图，忽略" + i);
                    continue;
                }
                AppLog.info("drawShowJPG", "绘制文字" + i);
                dstbmp = toConformFontBitmap(dstbmp, currentBitmap, mCharacters.get(i).x,
                        mCharacters.get(i).y, -mCharacters.get(i).angle);
                currentBitmap.recycle();
            }
            Bitmap destBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.exercise_bg);
            destBitmap = destBitmap.copy(Bitmap.Config.ARGB_8888, true);
            // If the mutable copy cannot be made the page is left unchanged.
            if (destBitmap == null) {
                return;
            }
            float x = 0;
            // 如果长宽不是640的话，需要拉伸为640x640
            if (destBitmap.getWidth() != 640 || destBitmap.getHeight() != 640) {
                AppLog.error("", "size of copybook bg pic file is not 640x640");
                Matrix matrix2 = new Matrix();
                x = 640;
                matrix2.postScale(x / destBitmap.getWidth(), x / destBitmap.getHeight());
                destBitmap = Bitmap.createBitmap(destBitmap, 0, 0,
                        destBitmap.getWidth(), destBitmap.getHeight(), matrix2, true);
            }
            Canvas canvas = new Canvas(destBitmap);
            Paint tempPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(dstbmp, 0, 0, tempPaint);
            canvas.save();
            mBitmapBackground = destBitmap.copy(Bitmap.Config.RGB_565, false);
            dstbmp.recycle();
            destBitmap.recycle();
        }

    }

    /**
     * Reads brush settings from the font's info file, creating the file when missing or empty,
     * then loads templates, falling back to extracting the bundled archive. It then builds
     * mCharacters from the chosen template and starts page composition on the work thread. Each
     * failure before the templates are set shows a dialog whose only button finishes the activity.
     */
    private void initCopy() {
        AppLog.info(TAG, "readFromDb");
        mImageUnfindCtrl = false;
        ArrayList<String> temp = null;
        try {
            File f_font_info = new File(PersonalFontStore.getInfoFile(mFontId));
            // A new book has no info file yet; creating one with default brush values lets setup
            // go on.
            if (!f_font_info.exists()) {
                // 新增字帖，配置文件不存在的情况下，后续仍然可以操作
                CreateFontInfoFile();
            }
            temp = PersonalFontStore.readInfo(mFontId);
            // An info file that reads back empty is rewritten with defaults and read once more.
            if (temp == null || temp.size() <= 0) {
                CreateFontInfoFile();
                temp = PersonalFontStore.readInfo(mFontId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The dialog cannot be cancelled, so leaving it always finishes the activity.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.tip_dlg_title)
                    .setMessage(R.string.persinalfont_exercise_fonterror)
                    .setPositiveButton(R.string.tip_dlg_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            finish();
                        }
                    })
                    .setCancelable(false).create().show();
            return;
        }

        // 4,5,6分别代表  笔型 笔粗 笔颜色
        if (temp == null || temp.size() <= 0) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.tip_dlg_title)
                    .setMessage(R.string.persinalfont_exercise_fonterror)
                    .setPositiveButton(R.string.tip_dlg_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            finish();
                        }
                    })
                    .setCancelable(false).create().show();
            return;
        }
        // Slot 4 must parse as an int and slot 5 as a float; a parse failure ends initCopy here,
        // before templates and characters are set up and without a dialog.
        try {
            Integer.parseInt(temp.get(4));
            float brushsizef = Float.parseFloat(temp.get(5));
            AppLog.error("", "brushThickness=" + brushsizef);
            brushColor = temp.get(6);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        mModelGroups = null;
        // The check below reads mModelGroups straight after this call, so it only sees groups the
        // listener delivered before loadLocalModels returned.
        LogicLocalModel.loadLocalModels(new LogicLocalModel.LogicLocalModelListener() {
            @Override
            public void onLocalModelGetFinished(ArrayList<TemplateGroup> xmls) {
                if (xmls != null && xmls.size() > 0) {
                    mModelGroups = xmls;
                    getSuitableModel();
                }
            }
        });
        // 如果模板库里没有模板，拷贝assets里的模板档案，解压缩，并尝试再次获取
        if (mModelGroups == null || mModelGroups.size() == 0) {
            // The default template folder is wiped and recreated so the extraction does not mix
            // with older files.
            String path = AppConfig.getAppRootPath() +
                    "/img_temp/templates_default/";
            File dir = new File(path);
            if (dir.exists()) {
                FileUtil.deleteRecursively(dir, true);
            }
            dir.mkdir();
            // The archive is copied from assets only when it is not already at the app root; a
            // copy failure is logged and extraction is still tried.
            File file2 = new File(AppConfig.getAppRootPath() + "/templates.mp3");
            if (!file2.exists()) {
                try {
                    FileUtil.clearAndCopyAssetFile("templates.mp3", AppConfig.getAppRootPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Templates are reloaded only when extraction reports success.
            if (ZipFileUtil.unzipAndUpdate(
                    AppConfig.getAppRootPath() + "/templates.mp3",
                    path, false)) {
                LogicLocalModel.loadLocalModels(new LogicLocalModel.LogicLocalModelListener() {
                    @Override
                    public void onLocalModelGetFinished(ArrayList<TemplateGroup> xmls) {
                        if (xmls != null && xmls.size() > 0) {
                            mModelGroups = xmls;
                            getSuitableModel();
                        }
                    }
                });
            }
            // Still no templates after the fallback: the user is told and the activity finishes.
            if (mModelGroups == null || mModelGroups.size() == 0) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.tip_dlg_title)
                        .setMessage(R.string.persinalfont_exercise_readmodelerror)
                        .setPositiveButton(R.string.tip_dlg_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                finish();
                            }
                        })
                        .setCancelable(false).create().show();
                return;
            }
        }
        mCharacters = new ArrayList<>();
        if (CharacterInfo.isAvailable(mFontId)) {
            AppLog.error("", "新字帖");
            // Character i gets index i + 1 and name "i" and takes its geometry from template slot
            // i; a failing slot is skipped. With a 12-character text and a 10-slot template, slots
            // 10 and 11 throw and the list holds 10 characters.
            for (int i = 0; i < mExerciseText.length(); i++) {
                try {
                    CharacterInfo currentCharacter = new CharacterInfo(mFontId, i + 1, "" + i);
                    currentCharacter.x = (mLocalModleXml.fonts).get(i).x;
                    currentCharacter.y = (mLocalModleXml.fonts).get(i).y;
                    currentCharacter.width = (mLocalModleXml.fonts).get(i).width;
                    currentCharacter.height = (mLocalModleXml.fonts).get(i).height;
                    currentCharacter.angle = (mLocalModleXml.fonts).get(i).angle;
                    mCharacters.add(currentCharacter);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        // The restored position is shared across books, so it may not fit this text.
        if (currentPosition >= mCharacters.size()) {
            currentPosition = 0;
        }
        Log.d(TAG, TAG + "-init");
        BitmapFactory.Options d_tempBitmapOptions = new BitmapFactory.Options();
        d_tempBitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        d_tempBitmapOptions.inJustDecodeBounds = false;
        // Brush settings must reach writeView before any character is shown or saved, so this runs
        // before the page composition is queued.
        initWritingArgs();
        // drawShowJPG decodes and composes bitmaps, so it runs on the work thread, and the view
        // update is posted back to the UI thread. initData itself runs on the UI thread, so the
        // posted runnable only runs after initData returns. By then initViewPager has set the
        // pager adapter.
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                drawShowJPG();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setWritingView(currentPosition);
                        writing_preview_imageview.setImageBitmap(mBitmapBackground);
                    }
                });
            }
        });
        // Only slot 10, the last-practice time in milliseconds, is filled; the other slots are
        // passed as null.
        try {
            AppLog.error("", "更新字帖最后一次临摹时间：" + System.currentTimeMillis());
            PersonalFontStore.saveInfo(mFontId, new ArrayList<>(Arrays.asList(null
                    , null, null, null, null, null, null, null, null, null, System.currentTimeMillis() + "")));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    /**
     * Finds the DemoPath canvas, chooses its press type from device support and brush type, wires
     * the buttons and the long press on the undo control, and sizes the preview image.
     */
    private void initViews() {
        writingHandler = new WritingHandler();
        writeView = (DemoPath) findViewById(R.id.writing_demopath);
        writeView.setOnPathShowListener(mPathViewShowListener);
        writeView.setInsertMd5(false);
        wrigintHeight = AppUtils.getScreenWidth() - (int) (FontApplication.getInstance().getResources().getDimension(R.dimen.width_20));
        // A press type is chosen here only for brush types 2, 3 and 4 on devices that report
        // pressure support; updateWritingArgs, called later from initCopy, sets it again from the
        // settings.
        if (PressUtil.getInstance().checkSupport3DTouch()) {
            if (mBrushType == 2 || mBrushType == 3 || mBrushType == 4) {
                int mPressModeTmp = FontConfig.getInstance().getPersonalExercisePressMode();
                // Mode 0 means speed only, 1 pressure only, 2 both; any other value falls back to
                // speed only.
                switch (mPressModeTmp) {
                    case 0:
                        writeView.setPress_type(DemoPath.press_type_onlySpeed);
                        break;
                    case 1:
                        writeView.setPress_type(DemoPath.press_type_onlyPress);
                        break;
                    case 2:
                        writeView.setPress_type(DemoPath.press_type_Press_and_Speed);
                        break;
                    default:
                        writeView.setPress_type(DemoPath.press_type_onlySpeed);
                        break;
                }
            }
        } else {
            writeView.setPress_type(DemoPath.press_type_onlySpeed);
        }
        // A long press while the control shows the undo label wipes the whole character and its
        // preview at once; with the rewrite label it is consumed and does nothing.
        tv_writing_ctrl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                if ("撤销".equals(tv_writing_ctrl.getText().toString())) {
                    writeView.newZi();
                    writeView.clear();
                    clearWritenPreview();
                    QsToast.show("已清除");
                    return true;
                } else {
                    return true;
                }
            }
        });
        findViewById(R.id.writing_pre).setOnClickListener(mListener);
        findViewById(R.id.writing_next).setOnClickListener(mListener);
        findViewById(R.id.writing_settings).setOnClickListener(mListener);
        findViewById(R.id.writing_pre).setOnClickListener(mListener);
        RelativeLayout.LayoutParams layoutParamsPic = (RelativeLayout.LayoutParams) layout_bookpic.getLayoutParams();
        layoutParamsPic.setMargins((int) QsHelper.getDimension(R.dimen.width_10), 0, (int) QsHelper.getDimension(R.dimen.width_10), 0);
        layout_bookpic.setLayoutParams(layoutParamsPic);
        // The preview is a square whose side is the screen width minus width_60, so the 640x640
        // page is shown scaled down.
        LinearLayout.LayoutParams imageLp = (LinearLayout.LayoutParams) writing_preview_imageview.getLayoutParams();
        imageLp.width = AppUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_60);
        imageLp.height = AppUtils.getScreenWidth() - (int) QsHelper.getDimension(R.dimen.width_60);
        imageLp.setMargins((int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_20), (int) QsHelper.getDimension(R.dimen.width_50));
        writing_preview_imageview.setLayoutParams(imageLp);

        mLeftTopImgWH = (int) getResources().getDimension(R.dimen.width_60);
    }

    /**
     * Uses the brush settings saved for this font, or builds defaults from the font's own brush,
     * with outline, border and the mi grid on and the tian grid off.
     */
    private void initWritingArgs() {
        menu_fontbookpractice_settings.setCopyWritingSettingsMenuListener(mListenerSettingsArgs);
        CopyWritingSettingsArg args;
        args = FontBookHistoryConfig.getInstance().getFontExerciseBookBrushSettings(mFontId);
        if (args == null) {
            args = new CopyWritingSettingsArg();
            args.brushType = mBrushType;
            args.brushPressMode = mPressMode;
            args.brushThinkness = mBrushWidth;
            args.countour = true;
            args.biankuang = true;
            args.mi = true;
            args.tian = false;
        }
        // The view is updated before the menu is filled, so the canvas and the menu start from the
        // same args.
        updateWritingArgs(args);
        menu_fontbookpractice_settings.initArgs(args, true, 1);
    }

    /**
     * 更新参数
     *
     * @param filedatafile
     */
    private void updateWritingArgs(CopyWritingSettingsArg filedatafile) {
        // The colour is always black, whatever colour the info file or the args hold.
        writeView.setBrushColor(Color.BLACK);
        writeView.setBrushType(filedatafile.brushType);
        // Press modes apply only to soft brushes on pressure-capable devices; every other case
        // uses speed only.
        if (PressUtil.getInstance().checkSupport3DTouch()) {
            boolean isSoft = BrushConfig.isSoftBrush(filedatafile.brushType);
            if (isSoft) {
                switch (filedatafile.brushPressMode) {
                    case 0:
                        writeView.setPress_type(DemoPath.press_type_onlySpeed);
                        break;
                    case 1:
                        writeView.setPress_type(DemoPath.press_type_onlyPress);
                        break;
                    case 2:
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
        // The stored thickness is scaled per brush type before it reaches the canvas.
        writeView.setBrushThickness(BrushConfig.scaledBrushSize(filedatafile.brushType, filedatafile.brushThinkness));
        iv_fontbookpractice_demopath_countour.setVisibility(filedatafile.countour ? View.VISIBLE : View.GONE);
        iv_fontbookpractice_demopath_bg.setVisibility(filedatafile.biankuang ? View.VISIBLE : View.GONE);
        // When both grids are on, the mi grid wins, since only one grid image view exists.
        if (filedatafile.mi || filedatafile.tian) {
            iv_fontbookpractice_demopath_bgmi.setVisibility(View.VISIBLE);
            iv_fontbookpractice_demopath_bgmi.setImageResource(filedatafile.mi ?
                    R.mipmap.bg_writing_demopath_mi : R.mipmap.bg_writing_demopath_tian);
        } else {
            iv_fontbookpractice_demopath_bgmi.setVisibility(View.GONE);
        }
    }

    /**
     * Every menu callback reapplies the args to the canvas; cancel and save also close the menu
     * and refill it, and only save persists the args for this font.
     */
    private CopyWritingSettingsMenu.CopyWritingSettingsMenuListener mListenerSettingsArgs =
            new CopyWritingSettingsMenu.CopyWritingSettingsMenuListener() {

                @Override
                public void onArgsCancel(CopyWritingSettingsArg args) {
                    updateWritingArgs(args);
                    changeSettingsState();
                    menu_fontbookpractice_settings.initArgs(args, true, 1);
                }

                @Override
                public void onArgsSave(CopyWritingSettingsArg args) {
                    updateWritingArgs(args);
                    FontBookHistoryConfig.getInstance().insertFontExerciseBookBrushSettings(mFontId, args);
                    changeSettingsState();
                    menu_fontbookpractice_settings.initArgs(args, true, 1);
                }

                @Override
                public void onBrushThinknessChanged(CopyWritingSettingsArg args) {
                    updateWritingArgs(args);
                }

                @Override
                public void onBrushTypeChanged(CopyWritingSettingsArg args) {
                    updateWritingArgs(args);
                }

                @Override
                public void onLineShowChanged(CopyWritingSettingsArg args) {
                    updateWritingArgs(args);
                    // Turning the outline on reloads it for the current character with caches off,
                    // because setWritingView skips loading it while the view is hidden.
                    if (args.countour) {
                        QsHelper.getImageHelper().noDiskCache().noMemoryCache().load(new File(mCharacters.get(currentPosition).getContourFile())).into(iv_fontbookpractice_demopath_countour);
                    }
                }

                @Override
                public void onPressModeChanged(CopyWritingSettingsArg args) {
                    updateWritingArgs(args);
                }
            };

    /**
     * 实现功能：删除临时书写目录并结束界面
     */
    private void deleteBackWriting() {
        // The draft folder "-100" is deleted on the work thread; the activity finishes without
        // waiting for the deletion.
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtil.deleteRecursively(
                            new File(FileUtil.getSdcardRootPath() + "/" + DraftManager.getInstance().getDraftDirName() + "/-100"), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        setResult(RESULT_CODE);
        finish();
    }

    /**
     * True after an undo removed the last stroke; saveOrDeleteWritenBitmap then deletes the
     * character's files instead of saving them, and any new stroke clears it.
     */
    boolean mBiHuaCountCleard;

    /**
     * 实现功能：删除当前字的书写文件并刷新预览
     */
    final void deleteOneChar() {
        // Clearing the flag first stops navigation or back from saving the strokes being
        // discarded.
        mIsWritingBeforeDelayed = false;

        String temp1;
        String temp2;
        // Guards against an empty list or a position outside it.
        if (mCharacters.size() > 0 && currentPosition < mCharacters.size()
                && currentPosition >= 0) {
            temp1 = CharacterInfo
                    .getSmallFilePath(mFontId, mCharacters.get(currentPosition)
                            .getIndex());
            File f_temp1 = new File(temp1);
            temp2 = CharacterInfo.getWrittenFilePath(mFontId, mCharacters
                    .get(currentPosition).getIndex());
            File f_temp2 = new File(temp2);
            // Work is queued only when either the small image or the written file exists;
            // otherwise there is nothing on the page to remove.
            if (f_temp1.exists() || f_temp2.exists()) {
                WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // currentPosition is read when the runnable runs, not when it is
                            // queued; the page is recomposed after deletion and the preview is
                            // refreshed even if deletion threw.
                            CharacterInfo.deleteFiles(mFontId,
                                    currentPosition, mCharacters.get(currentPosition).getIndex(), true);
                            drawShowJPG();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                writing_preview_imageview.setImageBitmap(mBitmapBackground);
                            }
                        });
                    }
                });
            } else {
                AppLog.info("", "无需刷新大预览、小预览、分数");
            }
        }
    }

    /**
     * 实现功能：计算当前位置上所存储的图片大小
     */
    final int getSmallPicSize(int index) {
        // Both branches return the width of the character at currentPosition, whatever index is
        // passed; any exception gives 0.
        try {
            return CharacterInfo.isAvailable(mFontId) ? mCharacters.get(currentPosition).width : mCharacters.get(currentPosition).width;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 保存当前字的书写结果，保存成功或笔画已清空时返回true
     */
    final boolean afterWriting(boolean lockWriting) {
        // Saves the current strokes to the character's written file and small image. It returns
        // true when the strokes were cleared or a written path is returned, and false on an
        // exception. doingSomething is true for the whole call.
        try {
            // Writing is locked after saving only in manual mode; auto mode keeps the canvas open
            // for the next character.
            if (lockWriting && !auto) {
                writeView.setWriteEnable(false);
            }
            doingSomething = true;
            // The small image is sized to the character's template width; with mBiHuaCountCleard
            // set, the files are deleted instead.
            writeView.saveOrDeleteWritenBitmap(CharacterInfo.getWrittenFilePath(mFontId, mCharacters.get(currentPosition).getIndex()),
                    CharacterInfo.getSmallFilePath(mFontId, mCharacters.get(currentPosition).getIndex()),
                    getSmallPicSize(currentPosition), mBiHuaCountCleard);
            if (mBiHuaCountCleard) {
                doingSomething = false;
                return true;
            }
            // Success here means getWrittenFilePath returned a non-null path; the file itself is
            // not checked.
            if (CharacterInfo.getWrittenFilePath(mFontId, mCharacters.get(currentPosition).getIndex()) != null) {
                doingSomething = false;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        doingSomething = false;
        return false;
    }


    private DemoPath.OnPathShowListener mPathViewShowListener = new DemoPath.OnPathShowListener() {

        @Override
        public void OnDrawStart() {
            // In auto mode the control shows the rewrite label but rewrite is blocked until the
            // run ends; in manual mode it shows the undo label and rewrite is allowed.
            mIsWritingBeforeDelayed = true;
            mBiHuaCountCleard = false;
            if (auto) {
                canReWrite = false;
                showHideRewriteCancel(true);
            } else {
                canReWrite = true;
                showHideRewriteCancel(false);
            }
        }

        @Override
        public void OnDrawingInThreadCallBack() {
            mIsWritingBeforeDelayed = true;
            mBiHuaCountCleard = false;
        }

        @Override
        public void OnPathShown(Bitmap bitmap) {
            // Only auto mode acts here: save and recompose on the work thread, then move on or
            // stop at the end on the UI thread.
            if (auto) {
                // 自动书写完成后保存当前字并跳到下一个字
                WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        if (afterWriting(true)) {
                            drawShowJPG();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                doingSomething = false;
                                mIsWritingBeforeDelayed = false;
                                writing_preview_imageview.setImageBitmap(mBitmapBackground);
                                // On the last character nothing moves; rewrite is enabled and the
                                // run stops.
                                if (currentPosition + 1 == mCharacters.size()) {
                                    mIsWritingBeforeDelayed = false;
                                    canReWrite = true;
                                    showHideRewriteCancel(true);
                                    return;
                                }
                                setWritingView(currentPosition + 1);
                                // setWritingView has just moved currentPosition forward, so this
                                // is true when the character now shown is the last one.
                                if (currentPosition + 1 >= mCharacters.size()) {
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
        public void onTouchEvent(int event, float x, float y) {

        }

        @Override
        public void onTouchUpDrawingFinishSavedOne(final boolean finish) {
        }

        @Override
        public void onTouchUpDrawingFinish(final boolean finish) {
            // With finish true the preview is updated on the calling thread; otherwise the update
            // is posted to the UI thread.
            if (finish) {
                updateWritenPreview();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateWritenPreview();
                    }
                });
            }
        }
    };

    /**
     * Shows character index: the outline, the saved writing in read-only form or an empty canvas,
     * the score, and the position label. It also sets currentPosition.
     */
    final void setWritingView(int index) {
        // Negative indices are clamped to 0; there is no upper clamp.
        if (index < 0) {
            index = 0;
        }
        try {
            ((PracticeHeaderAdapter) pager.getAdapter()).selectIndex(index);
        } catch (Exception e) {
        }
        dismissProgressDlg(true);
        // currentPosition changes before the empty-list check, so it is updated even when there is
        // nothing to show.
        currentPosition = index;
        if (mCharacters.size() <= 0) {
            return;
        }
        File f = null;
        if (mCharacters != null && mCharacters.size() > 0) {
            f = new File(mCharacters.get(index).getContourFile());
            // The outline is loaded only while its view is visible, with a placeholder when the
            // file is missing; the header gets the file either way.
            if (iv_fontbookpractice_demopath_countour.getVisibility() == View.VISIBLE) {
                if (f.exists()) {
                    QsHelper.getImageHelper().noDiskCache().noMemoryCache().load(f).into(iv_fontbookpractice_demopath_countour);
                } else {
                    iv_fontbookpractice_demopath_countour.setImageResource(R.mipmap.pic_empty);
                }
            }
            ((PracticeHeaderAdapter) pager.getAdapter()).setContourImage(f);
            AppLog.info(TAG, "setWritingView:position=" + index);
            String absolutePathName = CharacterInfo.getWrittenFilePath(mFontId,
                    mCharacters.get(index).getIndex());
            File f_writing = new File(absolutePathName);
            // A non-empty written file means the character is done: it is shown read-only, rewrite
            // is enabled, and it is decoded at 500x500 and rescored.
            if (f_writing.exists() && f_writing.length() > 0) {
                writeView.setWritenIsShow(true);
                writeView.setWriteEnable(false);
                writeView.setImageWriten(absolutePathName);
                canReWrite = true;
                showHideRewriteCancel(true);
                try {
                    if (mBitmapNowWriten != null) {
                        mBitmapNowWriten.recycle();
                    }
                    mBitmapNowWriten = BitmapUtils.decodeSampledBitmap(f_writing.getAbsolutePath(), 500, 500);
                    ((PracticeHeaderAdapter) pager.getAdapter()).setStandardBitmap(mBitmapNowWriten);
                    updateWritenScoresChart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Not written yet: the preview is cleared and a fresh, writable canvas is set up;
                // a zero-length written file left from earlier is deleted.
                clearWritenPreview();
                showHideRewriteCancel(false);
                writeView.setWritenIsShow(false);
                writeView.setWriteEnable(true);
                writeView.newZi();
                writeView.clear();
                try {
                    if (f_writing.exists()) {
                        f_writing.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppLog.debug(TAG, "writeView color" + writeView.brushColor);
            AppLog.debug(TAG, "writeView thich" + writeView.brushThickness);
            AppLog.debug(TAG, "writeView type" + writeView.brushType);
            // 更新字数
            tv_fontbookpractice_position.setText(String.format("%d/%d", index + 1, mCharacters.size()));
            mIsWritingBeforeDelayed = false;
            // The previous arrow is grey only on the first character.
            iv_writing_pre.setImageResource(currentPosition == 0 ?
                    R.mipmap.ic_fontbook_writing_pre_grey : R.mipmap.ic_fontbook_writing_pre);
        }
    }


    /**
     * Opening the preview sets the title to the preview label; closing it puts the font name back.
     */
    final void changePreveState() {
        if (layout_preview.getVisibility() == View.VISIBLE) {
            layout_preview.setVisibility(View.GONE);
            mNameTextView.setText("" + mFontName);
        } else {
            layout_preview.setVisibility(View.VISIBLE);
            mNameTextView.setText("预览");
        }
    }

    /**
     * The settings menu and the header, score and bottom buttons are shown by turns, never both.
     */
    final void changeSettingsState() {
        if (menu_fontbookpractice_settings.getVisibility() == View.VISIBLE) {
            pager.setVisibility(View.VISIBLE);
            layout_fontbookpractice_scoreshow.setVisibility(View.VISIBLE);
            layout_fontbook_writing_bottombtns.setVisibility(View.VISIBLE);
            menu_fontbookpractice_settings.setVisibility(View.GONE);
        } else {
            pager.setVisibility(View.GONE);
            layout_fontbookpractice_scoreshow.setVisibility(View.GONE);
            layout_fontbook_writing_bottombtns.setVisibility(View.GONE);
            menu_fontbookpractice_settings.setVisibility(View.VISIBLE);
        }
    }

    final void showHideRewriteCancel(boolean rewrite) {
        L.e(initTag(), "show  rewrite" + rewrite);
        // The label is the state: WritingClickListener compares this text to choose undo or
        // rewrite, so it must match there exactly.
        tv_writing_ctrl.setText(rewrite ? "重写" : "撤销");
    }

    @Override
    public void onBackPressed() {
        backKeyWriting();
    }

    /**
     * Both the OK button and the cancel listener set the result and finish.
     */
    private void checkModleBrushError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ExerciseWritingActivity.this)
                .setTitle(getString(R.string.dlg_alarm))
                .setMessage(getString(R.string.alarm_unfind_brush))
                .setPositiveButton(R.string.tip_dlg_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                setResult(RESULT_CODE);
                                finish();
                            }
                        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                AppLog.error(TAG, "on onCancel");
                setResult(RESULT_CODE);
                finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Back closes the preview first, then the settings menu, and only then leaves. Pending strokes
     * are saved and scored on the work thread while the activity finishes right away. The score is
     * the sum of the five slots passed to Arithmetic.scoreFilePaths and is stored per font and position.
     */
    final void backKeyWriting() {
        if (layout_preview.getVisibility() == View.VISIBLE) {
            changePreveState();
            return;
        }
        if (menu_fontbookpractice_settings.getVisibility() == View.VISIBLE) {
            changeSettingsState();
            return;
        }
        // Only strokes not yet saved are saved here; otherwise the activity just finishes.
        if (mIsWritingBeforeDelayed) {
            WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        writeView.saveOrDeleteWritenBitmap(CharacterInfo.getWrittenFilePath(mFontId,
                                mCharacters.get(currentPosition).getIndex()), CharacterInfo.getSmallFilePath(mFontId, mCharacters.get(currentPosition).getIndex()),
                                getSmallPicSize(currentPosition), mBiHuaCountCleard);
                        // When the strokes were cleared the files are deleted and no score is
                        // stored.
                        if (mBiHuaCountCleard) {
                            return;
                        }
                        String absolutePathName_writing = CharacterInfo.getWrittenFilePath(mFontId, mCharacters.get(currentPosition).getIndex());
                        int[] scores = new int[5];
                        File f_std = new File(mCharacters.get(currentPosition).getStandardFile());
                        // Without a standard image there is nothing to score against, so dialogs
                        // are closed and scoring is skipped.
                        if (!f_std.exists()) {
                            mImageFileUnfind.imageFileUnFind();
                            return;
                        }
                        Arithmetic.scoreFilePaths(absolutePathName_writing,
                                mCharacters.get(currentPosition).getStandardFile(), scores);
                        // Five sub-scores of 18, 20, 15, 22 and 19 give a stored score of 94.
                        mCurrentCharScore = scores[0] + scores[1] + scores[2] + scores[3] + scores[4];
                        AppLog.debug(TAG, "mFontId:" + mFontId + "-currentPosition:" + currentPosition + "-mCurrentCharScore:" + mCurrentCharScore);
                        FontConfig.getInstance().setExerciseCharStoredValue(mFontId, currentPosition, mCurrentCharScore);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // The activity finishes right away; the queued job still reads currentPosition and
        // mCharacters from this instance after finish.
        AppLog.error("", "RESULT_CODE=" + RESULT_CODE);
        setResult(RESULT_CODE);
        finish();
    }

    /**
     * Counts characters from the start that have no small image, stopping at the first one that
     * has one: files missing at 0 and 1 and present at 2 give 2.
     */
    private int getUnWriteCount(ArrayList<CharacterInfo> charaters, int fromIndex) {
        int result = 0;
        for (int i = 0; i < charaters.size(); i++) {
            String temp = CharacterInfo.getSmallFilePath(mFontId, mCharacters
                    .get(i).getIndex());
            File f_temp = new File(temp);
            if (!f_temp.exists()) {
                result++;
            } else {
                break;
            }
        }
        return result;
    }

    /**
     * The title starts as the font name; the action bar back area goes through the shared click
     * listener.
     */
    private void titleShow() {
        mNameTextView = (TextView) findViewById(R.id.tv_actionbar_title);
        mNameTextView.setText("" + mFontName);
        findViewById(R.id.vg_actionbar_left).setOnClickListener(mListener);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_writing_copy;
    }

    /**
     * Assigns each bound view field by hand from rootView by id; an id not found leaves the field
     * as it was, and a view of another type throws ClassCastException.
     */
    @Override
    public void bindViewByQsPlugin(View rootView) {
        super.bindViewByQsPlugin(rootView);
        if (rootView == null)
            return;
        View view;
        view = rootView.findViewById(R.id.layout_fontbook_writing_bottombtns);
        if (view != null)
            layout_fontbook_writing_bottombtns = (LinearLayout) view;
        view = rootView.findViewById(R.id.fontbookpractice_writing_settings);
        if (view != null)
            fontbookpractice_writing_settings = (LinearLayout) view;
        view = rootView.findViewById(R.id.fontbookpractice_preview);
        if (view != null)
            fontbookpractice_preview = (LinearLayout) view;
        view = rootView.findViewById(R.id.menu_fontbookpractice_settings);
        if (view != null)
            menu_fontbookpractice_settings = (CopyWritingSettingsMenu) view;
        view = rootView.findViewById(R.id.tv_writing_ctrl);
        if (view != null)
            tv_writing_ctrl = (TextView) view;
        view = rootView.findViewById(R.id.tv_fontbookpractice_scoreshow);
        if (view != null)
            tv_fontbookpractice_scoreshow = (TextView) view;
        view = rootView.findViewById(R.id.tv_fontbookpractice_position);
        if (view != null)
            tv_fontbookpractice_position = (TextView) view;
        view = rootView.findViewById(R.id.iv_writing_next);
        if (view != null)
            iv_writing_next = (ImageView) view;
        view = rootView.findViewById(R.id.iv_writing_pre);
        if (view != null)
            iv_writing_pre = (ImageView) view;
        view = rootView.findViewById(R.id.iv_fontbookpractice_demopath_bg);
        if (view != null)
            iv_fontbookpractice_demopath_bg = (ImageView) view;
        view = rootView.findViewById(R.id.iv_fontbookpractice_demopath_bgmi);
        if (view != null)
            iv_fontbookpractice_demopath_bgmi = (ImageView) view;
        view = rootView.findViewById(R.id.iv_fontbookpractice_demopath_countour);
        if (view != null)
            iv_fontbookpractice_demopath_countour = (ImageView) view;
        view = rootView.findViewById(R.id.pager);
        if (view != null)
            pager = (QsViewPager) view;
        view = rootView.findViewById(R.id.cpi_header);
        if (view != null)
            cpi_header = (CirclePageIndicator) view;
        view = rootView.findViewById(R.id.layout_preview);
        if (view != null)
            layout_preview = (RelativeLayout) view;
        view = rootView.findViewById(R.id.layout_fontbookpractice_scoreshow);
        if (view != null)
            layout_fontbookpractice_scoreshow = (RelativeLayout) view;
        view = rootView.findViewById(R.id.layout_bookpic);
        if (view != null)
            layout_bookpic = (LinearLayout) view;
        view = rootView.findViewById(R.id.writing_preview_imageview);
        if (view != null)
            writing_preview_imageview = (ImageView) view;
    }

    /**
     * These fields are set in bindViewByQsPlugin from the same ids the annotations name.
     */
    @Bind(R.id.menu_fontbookpractice_settings)
    public CopyWritingSettingsMenu menu_fontbookpractice_settings;
    @Bind(R.id.tv_writing_ctrl)
    public TextView tv_writing_ctrl;
    @Bind(R.id.tv_fontbookpractice_scoreshow)
    public TextView tv_fontbookpractice_scoreshow;
    @Bind(R.id.tv_fontbookpractice_position)
    public TextView tv_fontbookpractice_position;
    @Bind(R.id.iv_writing_next)
    public ImageView iv_writing_next;
    @Bind(R.id.iv_writing_pre)
    public ImageView iv_writing_pre;
    @Bind(R.id.iv_fontbookpractice_demopath_bg)
    public ImageView iv_fontbookpractice_demopath_bg;
    @Bind(R.id.iv_fontbookpractice_demopath_bgmi)
    public ImageView iv_fontbookpractice_demopath_bgmi;
    @Bind(R.id.iv_fontbookpractice_demopath_countour)
    public ImageView iv_fontbookpractice_demopath_countour;
    @Bind(R.id.fontbookpractice_writing_settings)
    public LinearLayout fontbookpractice_writing_settings;
    @Bind(R.id.fontbookpractice_preview)
    public LinearLayout fontbookpractice_preview;
    @Bind(R.id.pager)
    public QsViewPager pager;
    @Bind(R.id.cpi_header)
    public CirclePageIndicator cpi_header;
    @Bind(R.id.layout_preview)
    public RelativeLayout layout_preview;
    @Bind(R.id.layout_fontbookpractice_scoreshow)
    public RelativeLayout layout_fontbookpractice_scoreshow;
    @Bind(R.id.layout_fontbook_writing_bottombtns)
    public LinearLayout layout_fontbook_writing_bottombtns;
    @Bind(R.id.layout_bookpic)
    public LinearLayout layout_bookpic;
    @Bind(R.id.writing_preview_imageview)
    public ImageView writing_preview_imageview;

    /**
     * The score is -1 internally while the label shows "0"; a chart failure is caught on its own,
     * but a failure while setting the bitmap also skips clearing the chart.
     */
    final void clearWritenPreview() {
        mCurrentCharScore = -1;
        tv_fontbookpractice_scoreshow.setText("0");
        try {
            ((PracticeHeaderAdapter) pager.getAdapter()).setStandardBitmap(null);
            try {
                ((PracticeHeaderAdapter) pager.getAdapter()).setChartData(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the preview bitmap with the canvas's current bitmap scaled to 500 and starts
     * scoring it; the old bitmap is recycled first.
     */
    final void updateWritenPreview() {
        try {
            if (mBitmapNowWriten != null) {
                mBitmapNowWriten.recycle();
            }
            mBitmapNowWriten = BitmapUtils.scaleBitmap(writeView.getNowBitmap(), 500);
            ((PracticeHeaderAdapter) pager.getAdapter()).setStandardBitmap(mBitmapNowWriten);
            updateWritenScoresChart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 实现功能：启动线程计算分数
     */
    private void updateWritenScoresChart() {
        // Scores the current writing on the work thread against the character's standard file,
        // stores the sum for this font and position, and shows chart and total on the UI thread.
        if (mBitmapNowWriten != null && !mBitmapNowWriten.isRecycled()) {
            WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the worker because the bitmap can be recycled between
                    // queuing and running.
                    if (mBitmapNowWriten == null || mBitmapNowWriten.isRecycled()) {
                        AppLog.verbose("", "*****************************mBitmapNowWriten == null***************************");
                        return;
                    }
                    try {
                        // A copy is scored so that the shared bitmap can be recycled by the UI
                        // thread while scoring runs.
                        Bitmap bminput = mBitmapNowWriten.copy(Bitmap.Config.ARGB_8888,
                                false);
                        final int[] result = new int[5];
                        Arithmetic.scoreBitmapWithFile(bminput, mCharacters.get(currentPosition).getStandardFile(), result);
                        // The five slots, as labelled in this log line, are size, centre of
                        // gravity, angle, stroke movement and structure.
                        AppLog.error("", "大小" + result[0] + "   重心" + result[1] + "   角度" + result[2] + "   运笔" + result[3] + "    结构" + result[4]);
                        mCurrentCharScore = result[0] + result[1] + result[2] + result[3] + result[4];
                        AppLog.debug(TAG, "mFontId:" + mFontId + "-currentPosition:" + currentPosition + "-mCurrentCharScore:" + mCurrentCharScore);
                        FontConfig.getInstance().setExerciseCharStoredValue(mFontId, currentPosition, mCurrentCharScore);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((PracticeHeaderAdapter) pager.getAdapter()).setChartData(result);
                                    tv_fontbookpractice_scoreshow.setText("" + mCurrentCharScore);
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

        } else {
            AppLog.verbose("", "*****************************mBitmapNowWriten == null***************************");
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        findViewById(R.id.tv_writing_ctrl).setOnClickListener(mListener);
        fontbookpractice_preview.setOnClickListener(mListener);
        findViewById(R.id.tv_save).setOnClickListener(mListener);
        findViewById(R.id.tv_share).setOnClickListener(mListener);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("exercise_text")) {
            // The exercise book's personal font: its file in the personal fonts' folder, its brush.
            mFontId = String.valueOf(bundle.getInt("font_id"));
            mExerciseText = bundle.getString("exercise_text");
            Font font = com.prinerex.personalfont.db.PersonalFontDbManager.getInstance().queryFont(bundle.getInt("font_id"));
            mFontName = font != null ? font.name : "";
            mFontPath = android.os.Environment.getExternalStorageDirectory() + "/"
                    + com.prinerex.old.CurrentUserInfoContainer.getInstance().getPersonalFontDirectory() + "/fonts/" + bundle.getString("file_name");
            // Brush type must be an integer string; the width is parsed as a float and truncated,
            // so "3.7" becomes 3.
            mBrushType = Integer.parseInt(bundle.getString("brush_type"));
            mBrushWidth = (int) Float.parseFloat(bundle.getString("brush_width"));
            // A font without a mode, or not found, falls back to press mode 0, speed only.
            mPressMode = font != null && font.mode != null ? Integer.parseInt(font.mode) : 0;
            currentPosition = FontConfig.getInstance().getExerciseCharIndex(DraftManager.getInstance().getUserIdInt());
        } else if (bundle != null) {
            mFontId = bundle.getString("bundle_key_typeface_id");
            mExerciseText = bundle.getString("bundle_key_practice_text");

            ModelTypeface modelTypeface = TypefaceDao.getInstance().queryById(mFontId);
            modelTypeface.getId();
            mFontName = modelTypeface.getName();
            mFontPath = modelTypeface.getTypefacePath();
            mBrushType = modelTypeface.getBrushType();
            mBrushWidth = modelTypeface.getBrushWidth();
            mPressMode = modelTypeface.getPressMode();
            currentPosition = FontConfig.getInstance().getExerciseCharIndex(DraftManager.getInstance().getUserIdInt());
            AppLog.error("", "font_id=" + mFontId);
            AppLog.error("", "currentPosition=" + currentPosition);
        } else {
            finish();
            return;
        }
        initProgressDlg();
        titleShow();
        initViews();
        initCopy();
        initStart();
        initViewPager();
        mSaveSelectionIndex = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppLog.error("", "has focus=" + hasFocus);
    }

    /**
     * The progress dialog cannot be cancelled by the user; only dismissProgressDlg closes it.
     */
    private void initProgressDlg() {
        DialogProgress.Builder builder = new DialogProgress.Builder(this);
        builder.setCancelable(false);
        mProgressDlg = builder.build();
    }

    /**
     * The loading view is always closed; the progress dialog is dismissed only when flag is true,
     * so onPause leaves it open.
     */
    private void dismissProgressDlg(boolean flag) {
        AppLog.error("", "dismissProgressDlg 1");
        LoadingHelper.create(this).closeLoading();
        if (flag && mProgressDlg != null && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
        }
    }


    /**
     * Writes slot 0 of the shared static array; it throws if record is still null.
     */
    public static void setIndex(int index) {

        record[0] = index;
    }

    @Override
    public void onDestroy() {
        // The position is saved first, while currentPosition still refers to this book, and before
        // bitmaps and the canvas are released.
        saveSelectedIndex();
        LoadingHelper.create(this).closeLoading();
        deleteBackWriting();
        // Release failures are caught so that super.onDestroy always runs.
        try {
            if (mBitmapBackground != null && !mBitmapBackground.isRecycled()) {
                mBitmapBackground.recycle();
                mBitmapBackground = null;
            }
            writeView.recyle();
            if (mBitmapNowWriten != null) {
                mBitmapNowWriten.recycle();
                mBitmapNowWriten = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissProgressDlg(false);
    }

    /**
     * The position is stored per user id, not per font.
     */
    public void saveSelectedIndex() {
        if (mSaveSelectionIndex) {
            AppLog.verbose(TAG, "saveSelectedIndex");
            FontConfig.getInstance().setExerciseCharIndex(DraftManager.getInstance().getUserIdInt(), currentPosition);
        }
    }

    /**
     * Builds the header from the text and start position, with the typeface from the cache or
     * loaded from mFontPath. It restores the last header page from UserConfig and commits a new
     * page only when it differs.
     */
    private void initViewPager() {
        PracticeHeaderAdapter adapter = new PracticeHeaderAdapter(getContext());
        adapter.showText(mExerciseText, currentPosition);
        Typeface face = TypefaceCache.getInstance().getTypeface(mFontPath);
        if (face == null) {
            face = Typeface.createFromFile(mFontPath);
        }
        adapter.setTypeface(face);
        pager.setAdapter(adapter);
        cpi_header.setViewPager(pager);
        cpi_header.updateView();
        int position = UserConfig.getInstance().practiceHeaderIndex;
        pager.setCurrentItem(position, false);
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
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Sums the stored scores for positions 0 to copyCount - 1, skipping values of 0 or below such
     * as the -1 of an unscored character: 80, -1 and 90 give 170.
     */
    private int getAllScore(int copyCount) {
        int temp = 0;
        for (int i = 0; i < copyCount; i++) {
            int value = FontConfig.getInstance().getExerciseCharStoredValue(mFontId, i);
            if (value > 0) {
                temp += value;
            }
        }
        return temp;
    }

    /**
     * Picks the template with the fewest spare slots among those with at least as many slots as
     * the text has characters; ties keep the first found. For a text of 8 and templates of 6, 9
     * and 12 slots it picks 9. Spares of 100 or more never win, and with no fit the first template
     * of the first group stays.
     */
    private void getSuitableModel() {
        int num = mExerciseText.length();
        mLocalModleXml = (mModelGroups.get(0)).templates.get(0);
        int rightModelIndex = 100;
        for (int i = 0; i < mModelGroups.size(); i++) {
            TemplateGroup group = mModelGroups.get(i);
            for (int j = 0; j < group.templates.size(); j++) {
                if (group.templates.get(j).fontCount >= num) {
                    int tmp = group.templates.get(j).fontCount - num;
                    if (tmp < rightModelIndex) {
                        rightModelIndex = tmp;   //选出最小的
                        mLocalModleXml = group.templates.get(j);
                    }
                }
            }
        }
    }
}
