package com.prinerex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.Point;
import com.prinerex.common.model.UserConfig;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.view.bean.StoragePoint;
import com.garletix.qsbase.common.log.L;

import app.common.AppLog;
import app.common.WorkThreadRunner;
import app.util.AppUtils;
import app.util.FileUtil;
import app.legacy.flow.DraftManager;
import app.drawing.BitmapCache;
import app.drawing.PathDrawThread;
import app.brush.config.Md5Manager;
import app.util2.BitmapBlur;
import app.util2.PressUtil;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DemoPath extends View {
    private static final String TAG                   = "DemoPath";
    private static final int    TIME_DELAY_BLACK      = 1000;
    /**
     * What codes for DelayHandler: MSG_SET_PATH_BLACK is posted with a delay by setMessageAuto,
     * and MSG_SET_SHOW_BLACK is posted at once by the file-path saveOrDeleteWritenBitmap.
     */
    private static final int    MSG_SET_PATH_BLACK    = 0x200;
    private static final int    MSG_SET_SHOW_BLACK    = 0x201;
    /**
     * Subtracted from each axis of the move delta in onTouchMove while flag is false; both axes
     * must then stay above zero for the move to count.
     */
    public static final  float  TOUCH_TOLERANCE       = 1;
    public static final  float  TOUCH_TOLERANCE_CAN_SEE = 1;
    /**
     * moveType values that sendDraw puts in each bundle; UP makes sendDraw add the tapering tail
     * points.
     */
    public static final  int    TOUCH_TYPE_MOVE       = 0;
    public static final  int    TOUCH_TYPE_UP         = 1;
    /**
     * What codes: sendDraw posts drawThread_msg to the draw thread's handler, and RenewHandler
     * handles renewView_msg, draw_start (4098) and draw_ing (4101) on the main looper.
     */
    public static final int  renewView_msg      = 4096;
    public static final int  drawThread_msg     = 4097;
    public static final int  draw_start         = 4097 + 1;
    public static final int  draw_ing           = 4097 + 4;
    public static final int  press_type_onlySpeed  = 0;// 只考虑touch速度的模式
    public static final int  press_type_onlyPress  = 1;// 只考虑气压的
    public static final int  press_type_Press_and_Speed = 2;//考虑速度和气压
    /**
     * Reference density for brush types 3–6: onTouchEvent rescales touch coordinates by
     * cxdpi_xiaomi3/xdpi, so on a 320 dpi screen x = 100 px becomes about 138.3, and replaydrawNew
     * divides by it again when it draws.
     */
    public static float cxdpi_xiaomi3 = 442.452f;
    public static float cydpi_xiaomi3 = 443.345f;
    /**
     * Reference density for brush types 0–2: fignerPaint, the onTouchMove width clamp and the
     * sendDraw pressure and UP-tail steps convert between device pixels and this density.
     */
    private final float cXdpi =160.42105f;
    private final float cYdpi =159.49706f;
    /**
     * Delay in milliseconds before the stroke is finished automatically; setTimeDelay converts
     * seconds to this value and setMessageAuto uses it.
     */
    private int   time_delay;
    /**
     * Keys under which sendDraw packs each segment for the draw thread's handler.
     */
    private final String         BundleKey_x      = "x";
    private final String         BundleKey_y      = "y";
    private final String         BundleKey_old_x  = "old_x";
    private final String         BundleKey_old_y  = "old_y";
    private final String         BundleKey_width      = "width";
    private final String         BundleKey_old_width  = "old_width";
    private final String         BundleKey_old_t      = "old_t";
    private final String         BundleKey_t  = "t";
    private final String         BundleKey_moveType  = "moveType";
    private int[] xiulidata_X = {0, 22, 40, 58, 73, 77, 71, 60, 40, 24, 10, 0};
    private int[] xiulidata_Y = {0, 1, 4, 9, 18, 35, 50, 58, 50, 37, 19, 0};
    /**
     * Polygon outline with 12 vertices that replaydrawNew stamps for brush type 6; the constructor
     * points these fields at the *_1 arrays and shifts them, while the *_0 arrays keep their
     * original values.
     */
    public int[] gangbidata_X = {0, 18, 36, 54, 72, 68, 64, 60, 45, 30, 15, 0};
    public int[] gangbidata_Y = {0, 5, 10, 15, 20, 32, 44, 56, 42, 28, 14, 0};
    private int[] gangbidata_X0 = {0, 18, 36, 54, 72, 68, 64, 60, 45, 30, 15, 0};
    private int[] gangbidata_Y0 = {0, 5, 10, 15, 20, 32, 44, 56, 42, 28, 14, 0};
    private int[] gangbidata_X1 = {0, 22, 40, 58, 73, 77, 71, 60, 40, 24, 10, 0};
    private int[] gangbidata_Y1 = {0, 1, 4, 9, 18, 35, 50, 58, 50, 37, 19, 0};
    private int tub = 0;
    private       boolean        mShouldInsertMd5;
    /**
     * Created by a no-argument Handler constructor during field initialisation, so it is bound to
     * the constructing thread's Looper, and the view must be built on a thread that has one.
     */
    private       Handler        mHandler         = new DelayHandler();
    /**
     * Replay runs while this is true; setting it false makes the replay worker thread stop at its
     * next check and drops pending draw messages.
     */
    public        boolean        mIsShowingVideo  = false;
    public        ReplayListener mReplayListener;
    /**
     * Passed back unchanged to every ReplayListener callback.
     */
    public        int            mReplayCurrentPosition = -1;
    private       String         mPathTTF;
    /**
     * Word index of the most recent replay; when the view's tag is 0, the replay handler only
     * draws messages whose arg1 equals this index.
     */
    public        int            mReplayingIndex = -1;
    private       String         mExerciseChar;
    private       Paint          paintRelpay;
    /**
     * Milliseconds the replay thread sleeps before posting each point; it is static, so every view
     * shares it, and a larger value replays slower (Half is 30 against Normal 20).
     */
    public static int Replay_Speed = 20;
    public static final int Replay_Speed_Normal = 20;
    public static final int Replay_Speed_Half = 30;
    public static final int Replay_Speed_OneHalf = 16;
    public static final int Replay_Speed_Two = 15;
    public static final int Replay_Speed_Four = 8;
    public static final int Replay_Speed_Eight = 4;
    /**
     * Seeded with 10, so the scattered dots of brushes 3, 4 and 5 repeat for the same sequence of
     * draw calls.
     */
    public Random rr = new Random(10);
    private Typeface mTypeface;
    public  int press_type = 0;
    private float oldPress = 0;
    /**
     * nanoTime of the previous threaded segment; width() turns the gap since then into a speed.
     */
    private long old_t = 0;
    /**
     * Width of the previous threaded segment, blended into each new width so thickness changes
     * gradually.
     */
    private float old_width = 0;
    public  float old_x05 = 0;
    public  float old_y05 = 0;
    /**
     * tianchong_a divides a replayed segment's length into its number of dabs; tianchong_b is the
     * base number of dot attempts per dab, which setBrushThickness derives from the thickness.
     */
    public  int tianchong_a = 2;
    private int tianchong_b = 70;
    public boolean isDraw = false;
    /**
     * True for the first three moves of a threaded stroke, counted by DownCnt, which
     * onTouchDownNew resets.
     */
    public boolean isFirstDown = false;
    private int DownCnt = 0;
    public int firstDownTianChong_b = 50;

    /**
     * Smoothed width carried from move to move in the inline pipeline; addLastPoint shrinks it for
     * each tail point.
     */
    private float oldPaintWidthTemp;

    /**
     * The older writing screen listens to OnPathShown and OnDrawStart only; the personal font
     * screen hears the three callbacks below under its older names.
     */
    public interface OnPathShowListener {
        /**
         * Called from DelayHandler with mBitmap once a delayed or forced finish runs.
         */
        void OnPathShown(Bitmap bitmap);

        /**
         * saveOne calls this on the thread handling touches; the default passes on whether that
         * thread is the main looper's thread.
         */
        default void onTouchUpDrawingFinish(boolean isMulitAction) {
            onTouchUp(Looper.myLooper() == Looper.getMainLooper());
        }

        /**
         * Called from saveOne's work-thread runnable after the snapshot PNG is written, so the
         * flag passed on reflects that runner's thread.
         */
        default void onTouchUpDrawingFinishSavedOne(boolean isSerial) {
            onTouchUpSaveOne(Looper.myLooper() == Looper.getMainLooper());
        }

        /**
         * Receives every raw event before pressure and coordinate adjustment, even for events that
         * are later ignored.
         */
        default void onTouchEvent(int action, float x, float y) {}

        /**
         * Fired from onTouchMove the first time a stroke passes the tolerance, and from
         * RenewHandler on draw_start.
         */
        void OnDrawStart();

        /**
         * RenewHandler calls this on the main looper for draw_ing; the default forwards to
         * OnDrawing.
         */
        default void OnDrawingInThreadCallBack() {
            OnDrawing();
        }

        default void onTouchUp(boolean mainThread) {}

        default void onTouchUpSaveOne(boolean mainThread) {}

        default void OnDrawing() {}
    }

    /**
     * Replay callbacks, each given mReplayCurrentPosition: onReplayPoint runs on the main looper
     * after each drawn segment, onReplayFinished runs after the end marker, and onReplayStoped
     * runs on the worker thread when replay is cut short, or from setVideoShow when no replay is
     * running.
     */
    public interface ReplayListener {
        void onReplayPoint(int currentPosition);

        void onReplayStoped(int currentPosition);

        void onReplayFinished(int currentPosition);
    }

    /**
     * Held only while replay reads the map and starts its thread; the drawing itself runs outside
     * it.
     */
    private final Object             mLocker           = new Object();
    /**
     * Created and started by setBrushType for types 3–6; sendDraw posts to its handler, and recyle
     * drops it so that the next setBrushType builds a new one.
     */
    private       PathDrawThread     drawThread;
    public        RenewHandler renewHandler;
    public        OnPathShowListener mListenerPathShow;
    /**
     * True from ACTION_DOWN until UP or CANCEL; isWriting reports it.
     */
    private       boolean            mIsTouchDown;
    /**
     * Set by a second pointer; both move handlers return early while it is set, and DOWN, UP and
     * CANCEL reset it.
     */
    private       boolean            mIsMulitFingers;
    /**
     * Becomes true on the first inline move that passes the tolerance, and only when a listener is
     * set and writeEnable holds; ACTION_UP consumes it to count and snapshot the stroke, so
     * without a listener no inline stroke is counted.
     */
    public        boolean            flag;
    /**
     * Returned from onTouchEvent, so false makes the view decline new gestures; DelayHandler
     * clears it when the delay runs out.
     */
    public        boolean            writeEnable      = true;
    public        Paint              cleanPaint;
    /**
     * Points of the current stroke: smoothed points in the inline pipeline, raw points in the
     * threaded one.
     */
    public        ArrayList<Point>   inputPointList;
    private Bitmap mBitmap;
    public  Paint  paint;
    public  Canvas mCanvas;

    private boolean mCannotWrite; // 是否能写字

    /**
     * Size of the current stroke bitmap, set by initBitmap; saving and the scaling of loaded
     * images are based on it.
     */
    private int  bitmapWidth   = 640;
    private int  bitmapHeight  = 640;

    /**
     * When false, saveOne writes no per-stroke snapshot, and undo needs those snapshots to step
     * back.
     */
    private boolean mAutoSaveBihua   = true;
    /**
     * When true, each finished stroke's points are copied into wordMap and clear/undo keep wordMap
     * in step.
     */
    private boolean mAutoSaveReplayInfo  = false;
    /**
     * When true, onDraw paints bitmap_writen under the strokes and getNowBitmap returns
     * bitmap_writen instead of mBitmap.
     */
    private boolean ziWritenIsShow = false;
    private Bitmap bitmap_writen;
    /**
     * Only setLessThanNeedHeight changes it, and only to true; saves then pad to 500×680, and
     * setImageWriten crops taller images.
     */
    private boolean lessThanNeedHeight = false;
    public  int              brushColor;
    public float brushThickness;
    public int    brushType;
    /**
     * True from the end of a counted stroke until DelayHandler finishes it; ACTION_DOWN cancels
     * the pending timer while it holds.
     */
    public boolean isDelaying;
    /**
     * Number of strokes snapshotted; snapshot files are named by this count and undo steps it
     * back.
     */
    public int bihuaCount   = 0;
    private boolean time_delay_auto = false;

    public float xdpi;
    public float ydpi;

    /**
     * Recording of the current character: an Integer "stroksCount", one point list per "StrokeN"
     * key, and "brushColour" and "brushType" as strings.
     */
    private Map wordMap;

    public DemoPath(Context context) {
        this(context, null);
    }

    /**
     * Sets up the paints, an empty canvas, the device dpi and an empty wordMap; brushType starts
     * at 3 without creating the draw thread, which is setBrushType's job.
     */
    public DemoPath(Context context, AttributeSet attrs) {
        super(context, attrs);
        cleanPaint = new Paint();
        // Drawing with this paint through drawPaint erases the whole bitmap to transparent; clear
        // and undo rely on it.
        cleanPaint.setXfermode(new PorterDuffXfermode( PorterDuff.Mode.CLEAR));

        inputPointList = new ArrayList<Point>();
        paint = new Paint(Paint.DITHER_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.BEVEL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The canvas has no bitmap until initBitmap attaches one.
        mCanvas = new Canvas();
        mPath = new Path();
        brushType = 3;
        //获取屏幕参数
        float[] tmpFloat = getDeviceDpiForDrawing();
        xdpi =tmpFloat[0];
        ydpi =tmpFloat[1];
        L.e("", "xdpi="+xdpi+"    ydpi="+ydpi+"   android.os.Build.PRODUCT="+android.os.Build.PRODUCT);

        wordMap = new LinkedHashMap();
        point_list = new ArrayList();
        wordMap.clear();
        point_list.clear();
        wordMap.put("stroksCount", 0);
        // gangbidata_X now refers to the same array as gangbidata_X1, so the in-place shift below
        // changes both; for example X1[4] goes from 73 to 33 and Y1[7] from 58 to 33.
        gangbidata_X = gangbidata_X1;
        gangbidata_Y = gangbidata_Y1;
        for(int i=0;i<gangbidata_X.length;i++){
            gangbidata_X[i] -= 40;
            gangbidata_Y[i] -= 25;
        }

    }

    public int getBihuaCount() {
        return bihuaCount;
    }

    public int getBrushColor() {
        return brushColor;
    }

    public float getBrushThickness() {
        return brushThickness;
    }

    public int getBrushType() {
        return brushType;
    }

    /**
     * Uses the display's xdpi/ydpi except for one Build.PRODUCT value, which gets fixed figures.
     */
    public float[] getDeviceDpiForDrawing() {
        float[] xydpi = new float[2];
        DisplayMetrics dm = getResources().getDisplayMetrics();
        xydpi[0] = dm.xdpi;
        xydpi[1] = dm.ydpi;

        if("passionc5".equals(android.os.Build.PRODUCT)){
            xydpi[0] = 494;
            xydpi[1] = 492;
        }

        return xydpi;
    }

    /**
     * The personal font's save of a written character: the writing, as a PNG, to imagePath, and its
     * outline with the font's package (grzkPath); or both deleted when cleared.
     */
    public void saveOrDeleteWritenBitmap(int userId, String fontId, String code, String imagePath, String grzkPath,
                                         boolean cleared) throws java.io.IOException {
        // A cleared character deletes the image file and its outline and returns before any bitmap
        // is read.
        java.io.File image = new java.io.File(imagePath);
        if (cleared) {
            image.delete();
            com.prinerex.personalfont.FontFileUtils.deleteCharOutline(fontId, code, grzkPath);
            return;
        }
        java.io.File dir = image.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        // When ziWritenIsShow is on, this saves the loaded writing rather than the stroke layer; a
        // null bitmap writes nothing and saves no outline.
        Bitmap bitmap = getNowBitmap();
        if (bitmap == null) return;
        java.io.FileOutputStream out = new java.io.FileOutputStream(image);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        com.prinerex.personalfont.FontFileUtils.saveCharOutline(fontId, code, bitmap, grzkPath);
    }

    /** The writing area as a square bitmap of size pixels. */
    public void setBitmapl(int size) {
        initBitmap(size, size);
    }

    /**
     * Chooses the loaded written image when it is being shown, otherwise the live stroke bitmap.
     */
    public Bitmap getNowBitmap() {
        return this.ziWritenIsShow ? bitmap_writen : mBitmap;
    }

    public int getPress_type() {
        return this.press_type;
    }

    public int getTianchong_a() {
        return this.tianchong_a;
    }

    public int getTianchong_b() {
        return this.tianchong_b;
    }

    public Map getWordMap() {
        return this.wordMap;
    }

    public boolean getWritenIsShow() {
        return this.ziWritenIsShow;
    }

    /**
     * Builds root/position/(page + 1).png, so position 3 and page 0 give ".../3/1.png".
     */
    public String getWritenSImage(int whichPosition, int whichPage) {
        return UserConfig.getInstance().getRootPath() + "/" +  whichPosition + "/" + (whichPage + 1) + ".png";
    }

    public boolean isWriting() {
        return this.mIsTouchDown;
    }

    /**
     * Scales uniformly by AppUtils.dip2px(size / 2) divided by 640; a null bitmap gives null.
     */
    public Bitmap makeShowSImage(Bitmap bitmap, int size) {
        Matrix matrix = new Matrix();
        float scale = AppUtils.dip2px(size / 2) / 640;
        matrix.postScale(scale, scale);
        return bitmap != null ? Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true)
                : null;
    }

    /**
     * Starts a new character: resets the stroke count and deletes the temp_writing snapshot
     * folder, so undo cannot load snapshots of the previous character; wordMap is reset only when
     * recording is on.
     */
    public void newZi() {
        bihuaCount = 0;
        FileUtil.deleteFile(new File(FileUtil.getSdcardRootPath() + "/" + DraftManager.getInstance().getDraftDirName() + "/temp_writing"), false);
        if (mAutoSaveReplayInfo) {
            wordMap.clear();
            wordMap.put("stroksCount", 0);
        }
    }

    /**
     * The view's tag picks the bitmap: null takes the cache's secondary bitmap, 0 its primary one,
     * and any other Integer a fresh ARGB_8888 bitmap that recyle later recycles. A non-Integer tag
     * throws ClassCastException.
     */
    private void initBitmap(int width, int height) {
        bitmapWidth = width;
        bitmapHeight = height;
        if (getTag() == null) {
            L.i(TAG, "initBitmap.......for copy  width:" + width + "   height:" + height);
            this.mBitmap = BitmapCache.getInstance().obtainSecondaryBitmap(bitmapWidth, bitmapHeight);
        } else if (((Integer) getTag()).intValue() == 0) {
            L.i(TAG, "initBitmap.......for play back  width:" + width + "   height:" + height);
            this.mBitmap = BitmapCache.getInstance().obtainPrimaryBitmap(bitmapWidth, bitmapHeight);
        } else {
            L.i(TAG, "initBitmap.......for play back  whole width:" + width + "   height:" + height);
            this.mBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        }

        // When the cache returns null, mCanvas keeps whatever bitmap it had before.
        if (this.mBitmap != null) {
            this.mCanvas.setBitmap(this.mBitmap);
        }

    }

    /**
     * Scratch path: the inline pipeline builds each sub-segment in it, draws it and resets it, and
     * onDraw also draws it for types 0–2.
     */
    public Path mPath;            //  路径
    private float  mX;                // 画笔 x 坐标
    private float  mY;                // 画笔 y 坐标

    // 触笔接触时
    private void onTouchDown(float x, float y, float pressure) {
        // Starts an inline stroke: the first point keeps its raw pressure, and the stored point
        // takes brushThickness as its width.
        inputPointList.clear();
        mPath.reset();
        Point point = new Point(x, y, pressure);
        inputPointList.add(point);
        point_list.clear();
        StoragePoint touch_down_point = new StoragePoint(x, y, brushThickness);
        point_list.add(touch_down_point);
        mX = x;
        mY = y;

        return;
    }

    /**
     * Starts a threaded stroke; inputPointList stays empty so sendDraw adds the first real point.
     * The starting width is scaled to the reference density: thickness 10 at xdpi 320 gives about
     * 13.83, and 20.74 for brush 6.
     */
    private void onTouchDownNew(float x, float y, float pressure) {
        inputPointList.clear();
        mX = x;
        mY = y;
        old_width = brushThickness * cxdpi_xiaomi3 / xdpi;
        if (brushType == 6) {
            old_width = brushThickness * cxdpi_xiaomi3 / xdpi * 1.5f;
        }
        old_t = System.nanoTime();
        old_x05 = x;
        old_y05 = y;
        DownCnt = 0;
        isFirstDown = true;
        point_list.clear();
        StoragePoint touch_down_point = new StoragePoint(x, y, brushThickness);
        point_list.add(touch_down_point);
    }

    /**
     * Returns {x, y, width} for an inline move; it needs at least one earlier point in
     * inputPointList, which onTouchDown provides. Type 0 returns the raw point and thickness at
     * once; types 1 and 2 get a speed- or pressure-based width and a smoothed position.
     */
    private float[] fignerPaint(float x, float y, float pressure,ArrayList<Point> inputPointList,int brushType,float brushThickness){
        if(brushType == 0){
            return new float[]{x,y,brushThickness};
        }

        // Converts the point to the roughly 160 dpi reference, so speeds and distances don't
        // depend on the screen density.
        float dpi_cx = x/xdpi *cXdpi;
        float dpi_cy = y/ydpi *cYdpi;
        float[] dianXY = new float[3];

        float olddpi_cx = inputPointList.get(inputPointList.size() - 1).getX() /xdpi*cXdpi;
        float olddpi_cy = inputPointList.get(inputPointList.size() - 1).getY() /ydpi*cYdpi;
        // The previous point's stored pressure goes through the same density factor as y before it
        // is compared with the current raw pressure.
        float olddpi_cp = inputPointList.get(inputPointList.size() - 1).getPress() /ydpi*cYdpi;

        float jlily = (float)Math.sqrt((olddpi_cx-dpi_cx)*(olddpi_cx-dpi_cx)+(olddpi_cy-dpi_cy)*(olddpi_cy-dpi_cy));
        float pressSum = pressure - olddpi_cp;
        // A drop in pressure counts five times and a rise twice: pressSum -0.1 gives 0.5, and +0.1
        // gives 0.2.
        float p_width =(pressSum < 0) ? (-pressSum *5) : pressSum * 2;
        int renewCount=0;

        if (brushType == 0) {
            renewCount = 20;
            float speedSum = (float)(Math.pow(brushThickness,0.6)+Math.pow(jlily*0.1f,0.6));
            brushThickness = brushThickness*speedSum/(float)(Math.pow(brushThickness,0.6)+Math.pow(jlily*0.1f,0.6));
        } else if (brushType == 1) {
            // Faster strokes get thinner: with thickness 10, width = 100/(10^0.6 + d^0.6), which
            // is about 25.1 at distance 0 and about 12.6 at distance 10.
            renewCount = 5;
            brushThickness = 10*brushThickness/(float)(Math.pow(brushThickness,0.6)+Math.pow(jlily*1,0.6));
        } else if (brushType == 2) {
            renewCount = 10;
            // Like type 1 but with a factor of 30 and the distance tripled, so speed thins the
            // line faster.
            float speedWidth = 30*brushThickness/(float)(Math.pow(brushThickness,0.6)+Math.pow(jlily*3,0.6));
            if(press_type!=press_type_onlySpeed){
                if(press_type==press_type_onlyPress)
                {speedWidth = brushThickness*(p_width+1.2f)*(p_width+0.7f)*pressure*5;}
                else if(press_type==press_type_Press_and_Speed)
                {speedWidth = (float)Math.sqrt(brushThickness*(p_width+1.2f)*(p_width+0.7f)*pressure*5*speedWidth);}

                if(press_type==press_type_onlyPress)
                {speedWidth = this.brushThickness*(1.2f+p_width)*(p_width+0.7f)*pressure*5;}
                else if(press_type==press_type_Press_and_Speed)
                {speedWidth = (float)Math.sqrt(this.brushThickness*(1.2f+p_width)*(p_width+0.7f)*pressure*5*speedWidth);}

                // The pressure width is taken as sqrt × 5 and capped at twice the set thickness:
                // speedWidth 16 gives 20, capped to 16 when the thickness is 8.
                brushThickness = (float)Math.sqrt(speedWidth)*5;

                //将压力值转为不超过 brushThickness*2f
                if(brushThickness>this.brushThickness*2f){
                    brushThickness = this.brushThickness*2f;
                }
                renewCount = 6;
            } else {
                brushThickness = speedWidth;
            }
        }

        // Ramps up the width of the first renewCount points of types 1 and 2 by size/renewCount:
        // for type 1 the third point gets 3/5 = 0.6 of its width, and a stroke with a single point
        // so far uses a very small factor instead.
        if(inputPointList.size()<=renewCount){
            if((brushType == 1)||(brushType == 2)){
                float tmpJlily = (inputPointList.size()<2) ? 0.012467192f/xdpi : inputPointList.size();
                float crazySpeed = (tmpJlily/renewCount);
                brushThickness = brushThickness *(float)Math.pow(crazySpeed, 1);
            }
        }


        // Weighted average of the newest points, with more weight on older ones as history grows:
        // current 10, then 8, 6 and 4 give (20 + 24 + 12 + 4)/8 = 7.5.
        float center_x,center_y;
        if(inputPointList.size()<2){
            center_x = (dpi_cx + olddpi_cx )/2;  //0.5,0.5
            center_y = (dpi_cy + olddpi_cy )/2;
        }else if(inputPointList.size()<3) {
            float oldolddpi_cx = inputPointList.get(inputPointList.size() - 2).getX() / xdpi * cXdpi;
            float oldolddpi_cy = inputPointList.get(inputPointList.size() - 2).getY() / ydpi * cYdpi;
            center_x = (dpi_cx + olddpi_cx *2 + oldolddpi_cx *2 )/5;
            center_y = (dpi_cy + olddpi_cy *2 + oldolddpi_cy *2 )/5;
        }else{
            float oldolddpi_cx = inputPointList.get(inputPointList.size() - 2).getX() / xdpi * cXdpi;
            float oldolddpi_cy = inputPointList.get(inputPointList.size() - 2).getY() / ydpi * cYdpi;
            float oldoldolddpi_cx = inputPointList.get(inputPointList.size() - 3).getX() / xdpi * cXdpi;
            float oldoldolddpi_cy = inputPointList.get(inputPointList.size() - 3).getY() / ydpi * cYdpi;
            center_x = (dpi_cx *2 + olddpi_cx *3 + oldolddpi_cx *2 + oldoldolddpi_cx )/8;  //0.25,0.37,0.25,0.12
            center_y = (dpi_cy *2 + olddpi_cy *3 + oldolddpi_cy *2 + oldoldolddpi_cy )/8;
        }
        float p_x = center_x/cXdpi *xdpi;
        float p_y = center_y/cYdpi*ydpi;
        // Moves the smoothed point 5% toward the real touch per pass until either axis is within
        // 20% of the real value relative to it; one axis qualifying ends the loop. For x = 100,
        // p_x = 70, y = 100 and p_y = 95, it runs once and leaves p_x at 71.5.
        if((brushType == 0)||(brushType == 1)||(brushType == 2)){
            // 把平滑后的点逐步拉回到实际触点附近
            boolean startX=false,startY=false;
            while(startX==false&&startY==false){
                if(Math.abs(p_x-x)/x<0.2f){startX=true;}
                if(startX==false) p_x += (x-p_x)*0.05f;
                if(Math.abs(p_y-y)/y<0.2f){startY=true;}
                if(startY==false) p_y += (y-p_y)*0.05f;
            }

        }

        dianXY[0] = p_x;dianXY[1] = p_y;dianXY[2] = brushThickness;
        return dianXY;
    }

    // 移动时（初始触笔+移动）
    private void onTouchMove(float x, float y, float pressure) {
        // Inline move step: smooths the point and width with fignerPaint and draws the segment
        // from the previous point straight onto mCanvas in six sub-steps.
        float p;
        if (mIsMulitFingers) {
            return;
        }

        float dx;
        float dy;
        dx = Math.abs(x - this.mX);
        dy = Math.abs(y - this.mY);
        // Until flag is set, both axes must move more than TOUCH_TOLERANCE; a purely horizontal or
        // vertical move returns without moving the mX/mY anchor.
        if (!this.flag) {
            dx -= TOUCH_TOLERANCE;
            if (dx <= 0) {
                return;
            }
            dy -= TOUCH_TOLERANCE;
            if (dy <= 0) {
                return;
            }
            if (((dx >= 0) || (dy >= 0)) && writeEnable) {
                if (this.mListenerPathShow != null && !this.flag) {
                    this.mListenerPathShow.OnDrawStart();
                    this.flag = true;
                }
            }
        }
        // Must run before the current point is added, because fignerPaint reads the previous
        // points from the end of the list.
        float[] ttemp = fignerPaint(x,y,pressure,inputPointList,brushType,brushThickness);

        p = pressure;
        Point point = new Point(ttemp[0], ttemp[1], p);
        inputPointList.add(point);

        // Blends the new width into the running width more heavily the more it differs: 10 to 12
        // (17% apart) gives (12 + 20)/3 = 10.67, while 10 to 20 gives (20 + 50)/6 = 11.67. In
        // speed-only mode the first nine points take the raw width, and the tenth falls through to
        // the 1/6 blend.
        if(press_type==press_type_onlySpeed) {
            //笔粗细更平滑的写法
            if(inputPointList.size()<10){
                oldPaintWidthTemp = ttemp[2];
            }else{
                if(Math.abs((oldPaintWidthTemp - ttemp[2])/ttemp[2])<0.2f && inputPointList.size()>10){
                    oldPaintWidthTemp = (ttemp[2] + oldPaintWidthTemp*2)/3;
                }else if(Math.abs((oldPaintWidthTemp - ttemp[2])/ttemp[2])<0.3f && inputPointList.size()>10) {
                    oldPaintWidthTemp = (ttemp[2] + oldPaintWidthTemp*3)/4;
                }else if(Math.abs((oldPaintWidthTemp - ttemp[2])/ttemp[2])<0.4f && inputPointList.size()>10) {
                    oldPaintWidthTemp = (ttemp[2] + oldPaintWidthTemp*4)/5;
                }else{
                    oldPaintWidthTemp = (ttemp[2] + oldPaintWidthTemp*5)/6;
                }
            }
        }else{
            if(Math.abs((oldPaintWidthTemp - ttemp[2])/ttemp[2])<0.2f){
                oldPaintWidthTemp = (ttemp[2] + oldPaintWidthTemp*2)/3;
            }else if(Math.abs((oldPaintWidthTemp - ttemp[2])/ttemp[2])<0.3f) {
                oldPaintWidthTemp = (ttemp[2] + oldPaintWidthTemp*3)/4;
            }else if(Math.abs((oldPaintWidthTemp - ttemp[2])/ttemp[2])<0.4f) {
                oldPaintWidthTemp = (ttemp[2] + oldPaintWidthTemp*4)/5;
            }else{
                oldPaintWidthTemp = (ttemp[2] + oldPaintWidthTemp*5)/6;
            }
        }


        // Keeps speed-based widths between 0.2 and 1.2 times the thickness in device pixels:
        // thickness 10 at xdpi 320 gives about 3.99 to 23.94.
        if ((brushType == 1 || brushType == 2)&&(press_type==press_type_onlySpeed)) {
            if(oldPaintWidthTemp>(brushThickness*1.2f/cXdpi*xdpi))
            {
                oldPaintWidthTemp = brushThickness*1.2f/cXdpi*xdpi;
            }
            else if(oldPaintWidthTemp<(brushThickness*0.2f/cXdpi*xdpi))
            {
                oldPaintWidthTemp = brushThickness*0.2f/cXdpi*xdpi;
            }
        }
        paint.setStrokeWidth(oldPaintWidthTemp);
        StoragePoint move_point = new StoragePoint(ttemp[0], ttemp[1], oldPaintWidthTemp);
        point_list.add(move_point);

        // Starts from the previous stored width; the first move after down uses its own width,
        // because the down point holds brushThickness.
        float old_w;
        old_w = ((StoragePoint) point_list.get(point_list.size() - 2)).getPoint_w();
        if(point_list.size()<=2){
            old_w = oldPaintWidthTemp;
        }
        // Each of the six sub-steps changes the width by su_w. A rise over 30% of the old width
        // per step is scaled by 0.3 (old 10 to new 40 gives steps of 1.5 instead of 5); with
        // positive widths the lower branch cannot trigger, because it would need the new width
        // below -0.8 times the old.
        int count = 6;
        float su_w = (oldPaintWidthTemp-old_w)/count;
        float tttwidth = su_w/old_w;
        if(tttwidth>0.3f){
            su_w *= 0.3f;
        }else if(tttwidth<-0.3f){
            su_w *= -0.3f;
        }

        // Each sub-segment is a separate moveTo plus a straight quad drawn with its own width, so
        // round caps hide the joins between widths.
        float p_x = (-inputPointList.get(inputPointList.size() - 2).getX()+ttemp[0])/count;
        float p_y = (-inputPointList.get(inputPointList.size() - 2).getY()+ttemp[1])/count;
        for(int j = 0;j<count;j++) {
            mPath.moveTo(inputPointList.get(inputPointList.size() - 2).getX()+j*p_x,inputPointList.get(inputPointList.size() - 2).getY()+j*p_y);  //a点
            mPath.quadTo(inputPointList.get(inputPointList.size() - 2).getX()+j*p_x,
                    inputPointList.get(inputPointList.size() - 2).getY()+j*p_y,inputPointList.get(inputPointList.size() - 2).getX()+(j+1)*p_x,inputPointList.get(inputPointList.size() - 2).getY()+(j+1)*p_y);  //b逆时针控制点，c点
            paint.setStrokeWidth(old_w + su_w*(j+1));
            paint.getPathEffect();
            mCanvas.drawPath(mPath, paint);
            mPath.reset();
        }
        // The anchor moves only after a drawn move, so filtered moves still measure from the last
        // drawn point.
        mX = x;
        mY = y;
    }

    /**
     * Moves with pressure at or below 0.01 are dropped in the pressure modes; any exception from
     * sendDraw is printed and that move is lost.
     */
    private void onTouchMoveNew(float x, float y, float pressure) {
        if (mIsMulitFingers) {
            return;
        }

        if (DownCnt < 3) {
            DownCnt += 1;
            isFirstDown = true;
        } else {
            isFirstDown = false;
        }
        try{
            if (press_type != press_type_onlySpeed) {
                if (pressure > 0.01f) {
                    sendDraw(x, y, pressure, TOUCH_TYPE_MOVE);
                }
            } else {
                sendDraw(x, y, pressure, TOUCH_TYPE_MOVE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Extrapolates one tail point beyond the last three points; totalCount - addPointCount sets
     * how strongly it extends and shrinks, so later calls give shorter, thinner tails.
     */
    private void addLastPoint(int addPointCount, int totalCount){
        Point p1 = inputPointList.get(inputPointList.size()-1);
        Point p2 = inputPointList.get(inputPointList.size()-2);
        Point p3 = inputPointList.get(inputPointList.size()-3);

        float ph1_x = p1.getX();
        float ph1_y = p1.getY();
        float ph2_x = p2.getX();
        float ph2_y = p2.getY();
        float ph3_x = p3.getX();
        float ph3_y = p3.getY();

        float ph1_p = p1.getPress();
        float ph2_p = p2.getPress();
        float ph3_p = p3.getPress();

        float dxweight = 0 , dyweight = 0 , dpweight = 0;
        // Weight is the last step's share of the last two steps, scaled by (totalCount -
        // add)/totalCount; the guard keeps the denominator non-zero. For x-steps of 10 and 5 with
        // add 1 of 10, this gives 10/15 × 0.9 = 0.6.
        if(0 != ph2_x - ph1_x){
            dxweight = Math.abs(ph2_x - ph1_x)/
                    (Math.abs(ph2_x - ph1_x)+Math.abs(ph3_x - ph2_x)) * (totalCount-addPointCount)/totalCount;
        }

        if(0 != ph2_y - ph1_y){
            dyweight = Math.abs(ph2_y - ph1_y)/
                    (Math.abs(ph2_y - ph1_y)+Math.abs(ph3_y - ph2_y)) * (totalCount-addPointCount)/totalCount;
        }

        if(0 != ph2_p - ph1_p){
            dpweight = Math.abs(ph2_p - ph1_p)/
                    (Math.abs(ph2_p - ph1_p)+Math.abs(ph3_p - ph2_p)) * (totalCount-addPointCount)/totalCount;
        }


        // Blends 1.5 parts of the last point with 2 parts of a point pushed past it: last x 20,
        // previous 10 and weight 0.6 give (30 + 36 × 2)/3.5 ≈ 29.14.
        float p_x = (ph1_x*1.5f + (ph1_x+(ph1_x-ph2_x)*(1+dxweight))*2 )/3.5f;
        float p_y = (ph1_y*1.5f + (ph1_y+(ph1_y-ph2_y)*(1+dyweight))*2 )/3.5f;

        float p_p = ph1_p + (ph1_p - ph2_p) * (1 + dpweight);

        Point addP = new Point(p_x,p_y, p_p);
        inputPointList.add(addP);

        // Shrinks the running width by ((total - add)/total) raised to 1 - average weight; with
        // add 1 of 10 and weights 0.6 and 0, the factor is 0.9^0.7 ≈ 0.93.
        oldPaintWidthTemp = (float) Math.pow((float) (totalCount-addPointCount)/totalCount,1 - (dxweight + dyweight) / 2) * oldPaintWidthTemp;
        paint.setStrokeWidth(oldPaintWidthTemp);
        StoragePoint addStoragePoint = new StoragePoint(addP.getX(), addP.getY(), oldPaintWidthTemp);
        point_list.add(addStoragePoint);


        float old_w;
        old_w = ((StoragePoint) point_list.get(point_list.size() - 2)).getPoint_w();
        if(point_list.size()<=2){
            old_w = oldPaintWidthTemp;
        }
        int count = 6;
        float su_w = (oldPaintWidthTemp-old_w)/count;

        float p_x2 = (-p1.getX()+addP.getX())/count;
        float p_y2 = (-p1.getY()+addP.getY())/count;
        for(int j = 0;j<count;j++) {
            mPath.moveTo(p1.getX()+j*p_x2,p1.getY()+j*p_y2);  //a点
            mPath.quadTo(p1.getX()+j*p_x2,
                    p1.getY()+j*p_y2,p1.getX()+(j+1)*p_x2,p1.getY()+(j+1)*p_y2);  //b逆时针控制点，c点
            paint.setStrokeWidth(old_w + su_w*(j+1));
            paint.getPathEffect();
            mCanvas.drawPath(mPath, paint);
            mPath.reset();
        }
    }

    // 接触释放时
    private void onTouchUp(float x, float y, float pressure) {
        // Ends an inline stroke: types 1 and 2 with more than three points get nine extrapolated
        // tail points, and a tail point that throws is skipped. The stroke is then recorded if
        // recording is on.
        if ((brushType == 1 || brushType == 2)&&inputPointList.size()>3) {
            for (int i = 1; i < 10; i++) {
                try{
                    addLastPoint(i, 10);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }


        if (mAutoSaveReplayInfo) {
            //保存笔迹信息
            List stroc_list = new ArrayList();
            stroc_list.addAll(point_list);
            // Strokes are numbered from 1: with stroksCount 2 this stroke goes under "Stroke3" and
            // the count becomes 3; colour and brush type are overwritten with each stroke's
            // values.
            int k = ((Integer) wordMap.get("stroksCount")).intValue() + 1;
            String s = "Stroke" + String.valueOf(k);
            wordMap.put(s, stroc_list);
            wordMap.put("stroksCount", Integer.valueOf(k));
            wordMap.put("brushColour", String.valueOf(paint.getColor()));
            wordMap.put("brushType", String.valueOf(brushType));
            stroc_list = null;

        }
        return;
    }

    /**
     * Sends the release point to sendDraw as TOUCH_TYPE_UP; any exception is printed and the
     * stroke keeps no tail.
     */
    private void onTouchUpNew(float x, float y, float pressure) {
        try{
            if(brushType == 6){
                sendDraw(x,y,pressure,TOUCH_TYPE_UP);
            } else {
                sendDraw(x,y,pressure,TOUCH_TYPE_UP);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * MOVE appends the raw point, computes its width and posts a segment to the draw thread; UP
     * adds up to six tapering tail points and records the stroke. Segments are posted only once
     * inputPointList holds three points, but the width, time and anchor state update on every
     * call.
     */
    private void sendDraw(float x,float y,float p ,int moveType)throws Exception {
        float width = 0;
        if(moveType == TOUCH_TYPE_MOVE){                              //移动
            inputPointList.add(new Point(x,y,p));

            Message msg = new Message();
            msg.what = drawThread_msg;
            Bundle b = new Bundle();
            b.putFloat(BundleKey_x, x);
            b.putFloat(BundleKey_y,y);
            b.putFloat(BundleKey_old_x, this.mX);
            b.putFloat(BundleKey_old_y,this.mY);
            long systemNano = System.nanoTime();
            // Passes elapsed nanoseconds as t with old_t 0, so width() sees only the gap since the
            // last segment.
            width = width(this.mX,this.mY,0,x,y,systemNano - this.old_t);

            if(brushType == 6) {
                // Brush 6 replaces the speed width with its own curve: the distance is scaled up
                // by 250, then width_max = 2.407 - 0.039 × thickness, capped at 1.5, which applies
                // below a thickness of about 23.3. Thickness 30 gives 1.237.
                float marx = getDistance(this.mX,this.mY,x,y)*250;
                float tmpMbWidth = brushThickness*2;
                float maoBiSpeed = 190*tmpMbWidth/(float)(Math.pow(tmpMbWidth,0.8)+Math.pow(marx,0.8));
                maoBiSpeed = (float)Math.pow(maoBiSpeed,0.6)*5;

                float width_max = 2.157f + (-0.039f )*brushThickness    +0.25f;
                if(width_max>1.5f){
                    width_max = 1.5f;
                }

                if(maoBiSpeed>brushThickness*width_max){
                    maoBiSpeed = brushThickness*width_max;
                }
                // Blends 2 parts of the new width with 3 of the old, then bends the curve around
                // 0.6 × width_max × thickness; moves shorter than 10 px (|dx| + |dy|) keep the old
                // width.
                maoBiSpeed = (maoBiSpeed*2+old_width*3)/5;
                if(maoBiSpeed>brushThickness*0.6f*width_max){
                    width = (float)Math.pow(maoBiSpeed/(brushThickness*width_max),0.85)*(brushThickness*width_max);
                }else{
                    width = (float)Math.pow(maoBiSpeed/(brushThickness*0.6f*width_max),1.15)*(brushThickness*width_max*0.6f);
                }
                if((Math.abs(x-this.mX)+Math.abs(y-this.mY))<10){
                    width = old_width;
                }
                if(width>brushThickness*2f){
                    width = brushThickness*2f;
                }
                if(width>brushThickness*cxdpi_xiaomi3/xdpi*1.5f){
                    width = 1.5f*(brushThickness*cxdpi_xiaomi3/xdpi);
                }
            }
            // The previous point's pressure is at size - 2 because the current one is already
            // added; Math.max keeps index 0 for a one-point list. Here a drop in pressure makes
            // p_width negative (×5) and a rise positive (×2).
            if(press_type!=press_type_onlySpeed){
                float pressSum = p-inputPointList.get(Math.max(0, inputPointList.size()-2)).getPress()/ydpi *cYdpi;
                float p_width =(pressSum < 0) ? (pressSum *5) : pressSum * 2;
                if(press_type==press_type_onlyPress)
                {width = brushThickness*(1.1f+p_width)*(p_width+0.7f)*p*5;}
                else if(press_type==press_type_Press_and_Speed)
                {width = (float)Math.sqrt(brushThickness*(1.2f+p_width)*(p_width+0.7f)*p*5*width);}

                // Same final step as in fignerPaint: press-only with thickness 10, p_width 0 and
                // pressure 0.5 gives 19.25, whose sqrt × 5 ≈ 21.9 is capped to 20.
                width = (float)Math.sqrt(width)*5;
                if(width>brushThickness*2f){
                    width = brushThickness*2f;
                }
            }
            b.putFloat(BundleKey_t, systemNano);
            b.putFloat(BundleKey_old_t, this.old_t);
            b.putFloat(BundleKey_width, width);
            b.putFloat(BundleKey_old_width, this.old_width);
            b.putInt(BundleKey_moveType,moveType);

            msg.setData(b);

            // The stored width is what replay and the recorded stroke use.
            StoragePoint storagePoint = new StoragePoint(x, y, width);
            point_list.add(storagePoint);

            if(inputPointList.size()>=3){
                drawThread.handler.sendMessage(msg);
            }
            this.old_width = width;
            this.old_t = systemNano;
            this.mX = x;
            this.mY = y;
        }else if(moveType == TOUCH_TYPE_UP){
            // Strokes with two or fewer points get no tail and are not recorded.
            if(inputPointList.size()<=2){
                return;
            }
            // The last step reversed; subtracting 0.2^i of it continues the stroke with shrinking
            // steps: a last step of +10 in x adds 10, 2, 0.4, 0.08 and so on, about 12.5 in total.
            float deltaX = inputPointList.get(inputPointList.size() - 2).getX()-inputPointList.get(inputPointList.size() - 1).getX();
            float deltaY = inputPointList.get(inputPointList.size() - 2).getY()-inputPointList.get(inputPointList.size() - 1).getY();

            long t = System.nanoTime();
            width = width(this.mX,this.mY,0,x,y,t - this.old_t);
            float deltaWidth = width - old_width;
            if(brushType == 6) {
                deltaWidth = (width - old_width)/2;
            }

            // Only brush 6 reads these factors, and it uses just the first one.
            float[] deltaMatrix = new float[]{1f,0.98f,0.94f,0.88f,0.72f,0.3f};
            for(int i=0;i<6;i++){
                x -= (float)Math.pow(0.2,i)*deltaX;
                y -= (float)Math.pow(0.2,i)*deltaY;
                inputPointList.add(new Point(x, y, p));
                Message msg = new Message();
                msg.what = drawThread_msg;

                Bundle b = new Bundle();
                b.putFloat(BundleKey_x, x);
                b.putFloat(BundleKey_y,y);
                b.putFloat(BundleKey_old_x, this.mX);
                b.putFloat(BundleKey_old_y,this.mY);

                t=System.nanoTime();
                float deltaw = deltaWidth;
                // Type 4 scales the width change by 0.6^i and type 3 by 0.1^i, both converted to
                // device pixels; type 5 keeps deltaWidth for every tail point.
                if(brushType == 4){
                    deltaw = (float)Math.pow(0.6,i)*deltaWidth/cYdpi*ydpi;
                }
                if(brushType == 3){
                    deltaw = (float)Math.pow(0.1,i)*deltaWidth/cYdpi*ydpi;
                }

                // Brush 6 takes the smaller of the scaled first factor and the old width, then
                // breaks at i == 1: only one tail segment is sent, and the second point is added
                // to inputPointList before the break but neither sent nor stored.
                if(brushType == 6){
                    float matrixWidth = deltaMatrix[i]*deltaWidth/cYdpi*ydpi;
                    deltaw = old_width;
                    if (!(matrixWidth >= deltaw)) {
                        deltaw = matrixWidth;
                    }
                    if(i==1){
                        break;
                    }
                }

                b.putFloat(BundleKey_t, t);
                b.putFloat(BundleKey_old_t, this.old_t);
                b.putFloat(BundleKey_width, deltaw);
                b.putFloat(BundleKey_old_width, this.old_width);
                b.putInt(BundleKey_moveType,moveType);

                msg.setData(b);

                if(inputPointList.size()>=3){
                    drawThread.handler.sendMessage(msg);
                }

                StoragePoint storagePoint = new StoragePoint(x, y, deltaw);
                point_list.add(storagePoint);
                this.old_width = deltaw;
                this.old_t = t;
                this.mX = x;
                this.mY = y;
            }

            if (mAutoSaveReplayInfo) {
                //保存笔迹信息
                List stroc_list = new ArrayList();
                stroc_list.addAll(point_list);
                int k = ((Integer) wordMap.get("stroksCount")).intValue() + 1;
                String s = "Stroke" + String.valueOf(k);
                wordMap.put(s, stroc_list);
                wordMap.put("stroksCount", Integer.valueOf(k));
                wordMap.put("brushColour", String.valueOf(paint.getColor()));
                wordMap.put("brushType", String.valueOf(brushType));
                stroc_list = null;
            }
        }
    }

    /**
     * Euclidean distance; a zero squared distance returns 0 without calling sqrt.
     */
    public float getDistance(float x1,float y1,float x2,float y2){
        float p = (x1-x2)*(x1-x2)+(y1-y2)*(y1-y2);
        return p == 0 ?p : (float)Math.sqrt(p);
    }

    /**
     * Width from the speed of one segment: the parameters shadow the fields, and t - old_t is in
     * nanoseconds, so v is in microseconds. The result always lies between the brush's floor and
     * brushThickness × 442.452/xdpi.
     */
    private float width(float mX,float mY,float old_t,float x,float y,float t){
        float distance = getDistance(x,y,mX,mY);
        float v = (t-old_t)/1000;
        distance/=v;
        distance = (float)Math.sqrt(distance*100000);

        double datuo;
        if(xdpi < 180){
            datuo = 0.004;
        }else if(this.xdpi<300){
            datuo = 0.008;
        }else {
            datuo = 0.010;
        }
        // Decays as (1 + datuo)^(-d²): thickness 10 at xdpi 442.452, 5 px in 10 ms gives d =
        // sqrt(0.0005 × 100000) ≈ 7.07 and 10 × 1.01^-50 ≈ 6.08.
        float width = brushThickness*cxdpi_xiaomi3 /xdpi*(float)Math.pow(1+datuo,-1.0*distance*distance);

        // Blends toward the previous width: 6.08 with an old width of 10 and thickness at most 15
        // gives (6.08 + 15)/2.5 ≈ 8.43; thicker brushes lean more on the old width.
        if((brushThickness-15)>0){
            width = (1.0f*width + 1.8f*old_width)/2.8f;
        }else{
            width = (1.0f*width + 1.5f*old_width)/2.5f;
        }

        // Floors: type 3 keeps at least 0.2 of the base width, and types 4 and 6 at least 0.5; NaN
        // from a zero-time, zero-distance step falls back to the full base.
        if(brushType == 3) {
            if(width<brushThickness*cxdpi_xiaomi3 /xdpi*0.2f){
                width = brushThickness*cxdpi_xiaomi3 /xdpi*0.2f;
            }
        } else if (brushType == 4) {
            if(width<brushThickness*cxdpi_xiaomi3 /xdpi*0.5f){
                width = brushThickness*cxdpi_xiaomi3 /xdpi*0.5f;
            }
        }else if(brushType == 6){
            if(width<brushThickness*cxdpi_xiaomi3 /xdpi*0.5f){
                width = brushThickness*cxdpi_xiaomi3 /xdpi*0.5f;
            }
        }

        if(Float.isNaN(width)){
            width = brushThickness*cxdpi_xiaomi3 /xdpi;
        }
        return (width>brushThickness*cxdpi_xiaomi3 /xdpi)?(brushThickness*cxdpi_xiaomi3 /xdpi):width;
    }


    /**
     * Replays one recorded segment as a series of dabs from old_point to point, interpolating
     * position and width; the brush type picks scattered dots (3, 4, 5) or a stamped polygon (6),
     * and every dab is converted from the reference density to the cxdpi/cydpi passed in.
     */
    private void replaydrawNew(int type,StoragePoint point,StoragePoint old_point,float cxdpi,float cydpi,float matrix){
        float old_x = old_point.getPoint_x();
        float old_y = old_point.getPoint_y();
        float old_w = old_point.getPoint_w();
        float x = point.getPoint_x();
        float y = point.getPoint_y();
        float w = point.getPoint_w();

        float delta_x = x - old_x;
        float distance_x = Math.abs(delta_x);
        float delta_y = y - old_y;
        // Integer division after the cast: |dx| 15 and |dy| 8 with tianchong_a 2 give 23/2 = 11
        // dabs, kept within 2 to 100.
        int count_number = (int) (distance_x + Math.abs(delta_y)) / tianchong_a;
        if(count_number<=2){
            count_number= 2;
        }else if(count_number>100){
            count_number = 100;
        }
        float max_width = 0.6f;
        float temp_width;
        if(type == 6) {
            if(press_type!=press_type_onlySpeed) {
                temp_width = (delta_x>8&&delta_y>8) ? 1.7f : 1.0f;
                if (!(delta_x<-8) || !(delta_y>-8)) {
                    max_width = temp_width;
                }
            }else{
                temp_width = (delta_x>8&&delta_y>8) ? 1.5f : 1.0f;
                if (!(delta_x<-8) || !(delta_y>-8)) {
                    max_width = temp_width;
                } else {
                    max_width = 0.75f;
                }
            }
        } else if(press_type!=press_type_onlySpeed) {
            temp_width = (delta_x>3&&delta_y>3) ? 1.7f : 1.0f;
            if (!(delta_x<-3) || !(delta_y>-3)) {
                max_width = temp_width;
            }
        } else {
            temp_width = (delta_x>3&&delta_y>3) ? 1.5f : 1.0f;
            if (!(delta_x<-3) || !(delta_y>-3)) {
                max_width = temp_width;
            } else {
                max_width = 0.75f;
            }
        }

        for(int j=1;j<count_number+1;j++){
            float ratio = (float) j / count_number;
            float x_su = old_x - (old_x - x) * ratio;
            float y_su = old_y - (old_y - y) * ratio;
            float w_su = old_w - (old_w - w) * ratio;
            if(type != 6) {
                w_su *= max_width;
            }

            // Dots per dab fall with segment length: distance 40 gives sqrt(40 × 0.625) = 5, so
            // with tianchong_b 70, b = 70/6 = 11; b never drops below 5.
            double tt = (float) Math.sqrt(getDistance(x,y,old_x,old_y)/160000.0f*100000.0f);
            int b = tianchong_b / ((int)tt+1);
            if (b<5){
                b=5;
            }

            // Brush 5: about 30% of the b attempts place a dot inside a circle of radius 13,
            // scaled by thickness × 3/13 and by the view width over the screen width.
            if(type == 5) {
                float scale = (float) getWidth() / AppUtils.getScreenWidth();
                for(int r =0;r<b;r++) {
                    if(rr.nextDouble()>0.7) {
                        double temp_x = rr.nextDouble()*13;
                        if(rr.nextDouble()>0.5) {
                            temp_x = -temp_x;
                        }
                        double temp_y = Math.sqrt(13*13-temp_x*temp_x)*rr.nextDouble();
                        if(rr.nextDouble()>0.5) {
                            temp_y = -temp_y;
                        }
                        float draw_x = (float)(x_su+brushThickness*3*temp_x/13*scale)/cxdpi_xiaomi3*cxdpi;
                        float draw_y = (float)(y_su+brushThickness*3*temp_y/13*scale)/cydpi_xiaomi3*cydpi;
                        mCanvas.drawPoint(draw_x, draw_y, paint);
                    }
                }
            }else if(type == 4) {
                if(press_type!=press_type_onlySpeed){
                    b*=3;
                }
                for(int r =0;r<b;r++) {
                    if(rr.nextDouble()>0.7) {
                        double temp_x = rr.nextDouble()*13;
                        double temp_y = Math.sqrt(13*13-temp_x*temp_x)*rr.nextDouble();
                        if(rr.nextDouble()>0.5) {
                            temp_y = -temp_y;
                        }
                        float draw_x = (float)(x_su+temp_x*w_su/13)/cxdpi_xiaomi3*cxdpi;
                        float draw_y = (float)(y_su+temp_y/13*w_su)/cydpi_xiaomi3*cydpi;
                        mCanvas.drawPoint(draw_x, draw_y, paint);
                    }else{
                        double temp_x = rr.nextDouble()*-40;
                        double square_x = temp_x*temp_x;
                        double base_y = square_x*0.01852;
                        double temp_y = (base_y-13+(-0.005165*temp_x*temp_x-0.4508*temp_x+26-base_y)*rr.nextDouble())*-1;
                        Math.sqrt(square_x+temp_y*temp_y);
                        float draw_x = (float)(x_su+temp_x/13*w_su)/cxdpi_xiaomi3*cxdpi;
                        float draw_y = (float)(y_su+temp_y/13*w_su)/cydpi_xiaomi3*cydpi;
                        mCanvas.drawPoint(draw_x, draw_y, paint);
                    }
                }
            }else if(type == 3) {
                if(press_type!=press_type_onlySpeed){
                    b*=3;
                }
                for(int r =0;r<b;r++) {
                    if(rr.nextDouble()>0.7) {
                        double temp_x = rr.nextDouble()*13;
                        double temp_y = Math.sqrt(13*13-temp_x*temp_x)*rr.nextDouble();
                        if(rr.nextDouble()>0.5) {
                            temp_y = -temp_y;
                        }
                        float draw_x = (float)(x_su+temp_x*w_su/13)/cxdpi_xiaomi3*cxdpi;
                        float draw_y = (float)(y_su+temp_y/13*w_su)/cydpi_xiaomi3*cydpi;
                        mCanvas.drawPoint(draw_x, draw_y, paint);
                    }else{
                        double temp_x = rr.nextDouble()*-40;
                        double square_x = temp_x*temp_x;
                        double base_y = square_x*0.01852;
                        double temp_y = (base_y-13+(0.005165*temp_x*temp_x+26-base_y)*rr.nextDouble())*-1;
                        Math.sqrt(square_x+temp_y*temp_y);
                        float draw_x = (float)(x_su+temp_x/13*w_su)/cxdpi_xiaomi3*cxdpi;
                        float draw_y = (float)(y_su+temp_y/13*w_su)/cydpi_xiaomi3*cydpi;
                        mCanvas.drawPoint(draw_x, draw_y, paint);
                    }
                    paint.getPathEffect();
                }
            }else if(type == 6) {
                // Brush 6 stamps the gangbidata polygon scaled by w_su/30 (w_su 15 halves every
                // offset), with w_su kept between 1.5 and the starting width; setBrushType's FILL
                // style and corner effect fill it with rounded corners.
                Path path = new Path();
                path.reset();
                if(w_su > old_w){
                    w_su = old_w;
                }
                if(w_su - 1.5f < 0){
                    w_su = 1.5f;
                }
                path.moveTo((gangbidata_X[0]/30.0f*w_su+x_su)/cxdpi_xiaomi3*cxdpi,
                        (gangbidata_Y[0]/30.0f*w_su+y_su)/cydpi_xiaomi3*cydpi);
                for(int r =1;r<gangbidata_X.length;r++) {
                    path.lineTo((gangbidata_X[r]/30.0f*w_su+x_su)/cxdpi_xiaomi3*cxdpi,
                            (gangbidata_Y[r]/30.0f*w_su+y_su)/cydpi_xiaomi3*cydpi);
                }
                path.close();
                mCanvas.drawPath(path, paint);
            }
        }
    }

    /**
     * Replays a segment for types 0–2 with the same six straight sub-steps and linear width change
     * as onTouchMove.
     */
    private void replaydraw(StoragePoint point,StoragePoint old_point){
        float old_x = old_point.getPoint_x();
        float old_y = old_point.getPoint_y();
        float old_w = old_point.getPoint_w();
        float x = point.getPoint_x();
        float y = point.getPoint_y();
        float w = point.getPoint_w();

        int count = 6;
        float su_w = (w-old_w)/count;

        float p_x = (-old_x+x)/count;
        float p_y = (-old_y+y)/count;
        for(int j = 0;j<count;j++) {
            mPath.moveTo(old_x+j*p_x,old_y+j*p_y);  //a点
            mPath.quadTo(old_x+j*p_x,
                    old_y+j*p_y,old_x+(j+1)*p_x,old_y+(j+1)*p_y);  //b逆时针控制点，c点
            paint.setStrokeWidth(old_w + su_w*(j+1));
            paint.getPathEffect();
            mCanvas.drawPath(mPath, paint);
            mPath.reset();
        }
    }
    /**
     * StoragePoints of the current stroke; index 0 is always the down point that the onTouchDown
     * variants add.
     */
    private List point_list;

    /**
     * Starts an asynchronous replay of word index from map: the map supplies the scale and dpi, a
     * worker thread walks the recorded strokes, and a main-looper handler draws each point pair.
     * The points are drawn with the view's current brushType; the recorded brushType only picks
     * the stroke width.
     */
    private void replay(Map map, int index,int width) {
        float addMatrix, addCxdpi, addCydpi;
        synchronized (this.mLocker) {
            this.mReplayingIndex = index;
            if (map.containsKey("canvasSize")) {
                // Scale = target width / recorded canvasSize, so 640 recorded into 320 gives 0.5;
                // a missing key leaves the scale and dpi at 1.
                addMatrix = width / Float.parseFloat("" + map.get("canvasSize"));
            } else {
                addMatrix = 1;
            }
            if (map.containsKey("deviceXdpi")) {
                addCxdpi = Float.parseFloat("" + map.get("deviceXdpi"));
            } else {
                addCxdpi = 1;
            }
            if (map.containsKey("deviceYdpi")) {
                addCydpi = Float.parseFloat("" + map.get("deviceYdpi"));
            } else {
                addCydpi = 1;
            }
            Map words = (Map) map.get("works");

            if ((words != null) && (words.containsKey("word" + String.valueOf(index)))) {
                String stroke_count = (String) (((Map) words.get("word" + String.valueOf(index)))
                        .get("stroksCount"));
                String s = (String) (((Map) words.get("word" + String.valueOf(index)))
                        .get("brushColour"));
                String brushType = (String) (((Map) words.get("word" + String.valueOf(index)))
                        .get("brushType"));
                // A word without a stroke count returns without drawing or calling any listener.
                if (TextUtils.isEmpty(stroke_count)) {
                    return;
                }
                if (!TextUtils.isEmpty(s))
                {
                    paint.setColor(Integer.valueOf(s).intValue());
                }
                // Only views whose tag is a non-zero Integer adjust the stroke width: types 3, 4
                // and 6 scale the thickness, divided by 3 when "backgroudImage" maps to an empty
                // string, and type 5 scales by the target width over the screen width.
                if ((getTag() != null) && (((Integer) getTag()).intValue() != 0)) {
                    try {
                        int tmpI = Integer.valueOf(brushType);
                        if (tmpI != 3 && tmpI != 4 && tmpI != 6) {
                            if (tmpI == 5) {
                                paint.setStrokeWidth(brushThickness * width / AppUtils.getScreenWidth());
                            }
                        } else {
                            paint.setStrokeWidth(brushThickness*addMatrix);
                            if (map.containsKey("backgroudImage") && ("" + map.get("backgroudImage")).equals("")) {
                                paint.setStrokeWidth(brushThickness*addMatrix / 3);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                final float matrix = addMatrix;   //转换比例
                final float cxdpi = addCxdpi;
                final float cydpi = addCydpi;
                // Draws on the main looper; a message is dropped and all pending draws removed
                // unless replay is showing and either the tag is null or non-zero, or the
                // message's arg1 matches mReplayingIndex.
                Handler handler = new Handler(Looper.getMainLooper()) {  //发消息把字画出来
                    @Override
                    public void handleMessage(Message msg) {
                        if (DemoPath.this.mIsShowingVideo && ((DemoPath.this.getTag() == null)
                                || (((Integer) DemoPath.this.getTag()).intValue() != 0)
                                || (DemoPath.this.mReplayingIndex == msg.arg1))) {
                            if (msg.what == 4387) {
                                if (DemoPath.this.mIsShowingVideo && ((DemoPath.this.getTag() == null)
                                        || (((Integer) DemoPath.this.getTag()).intValue() != 0)
                                        || (((Integer) DemoPath.this.getTag()).intValue() == 0)
                                        && (DemoPath.this.mReplayingIndex == msg.arg1))) {
                                    // px equal to -1 is the end marker the worker posts after the
                                    // last stroke; it ends the replay and reports
                                    // onReplayFinished.
                                    if (msg.getData().getFloat("px") + 1 == 0) {
                                        DemoPath.this.mIsShowingVideo = false;
                                        removeMessages(4387);
                                        if (DemoPath.this.mReplayListener != null) {
                                            DemoPath.this.mReplayListener.onReplayFinished(DemoPath.this.mReplayCurrentPosition);
                                        }
                                        return;
                                    }

                                    float px = msg.getData().getFloat("px");
                                    float py = msg.getData().getFloat("py");
                                    float pw = msg.getData().getFloat("pw");
                                    float pox = msg.getData().getFloat("pox");
                                    float poy = msg.getData().getFloat("poy");
                                    float pow = msg.getData().getFloat("pow");

                                    float dpix = msg.getData().getFloat("dpix");
                                    float dpiy = msg.getData().getFloat("dpiy");
                                    float matrix = msg.getData().getFloat("matrix");

                                    StoragePoint point = new StoragePoint(px, py, pw);
                                    StoragePoint old_point = new StoragePoint(pox, poy, pow);

                                    if ((DemoPath.this.brushType == 3) || (DemoPath.this.brushType == 4 )
                                            || (DemoPath.this.brushType == 5 ) || (DemoPath.this.brushType == 6)) {
                                        DemoPath.this.replaydrawNew(DemoPath.this.brushType,point,old_point,dpix,dpiy,matrix);
                                    } else {
                                        DemoPath.this.replaydraw(point, old_point);
                                    }
                                    if (DemoPath.this.mReplayListener != null) {
                                        DemoPath.this.mReplayListener.onReplayPoint(DemoPath.this.mReplayCurrentPosition);
                                    }
                                    DemoPath.this.invalidate();
                                }
                            }
                            return;
                        }
                        removeMessages(4387);
                    }
                };
                // Walks strokes 1..stroksCount and pairs points (j - 1, j) from j = 2, so the down
                // point at index 0 never starts a segment; mIsShowingVideo is checked before and
                // after every step so a stop takes effect within one point.
                new Thread(
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            for (int i = 1; i <= Integer.valueOf(stroke_count).intValue(); i++)
                            {
                                if (!DemoPath.this.mIsShowingVideo)
                                {
                                    handler.removeMessages(4387);
                                    if (DemoPath.this.mReplayListener!=null){
                                        DemoPath.this.mReplayListener.onReplayStoped( DemoPath.this.mReplayCurrentPosition);
                                    }
                                    return;
                                }
                                String s = String.valueOf(i);
                                List point_list = (List) (((Map) words.get("word" + String.valueOf(index))).get("Stroke" + s));
                                for (int j = 2; j < point_list.size(); j++)
                                {
                                    StoragePoint old_point = null;
                                    StoragePoint point = null;

                                    if (!DemoPath.this.mIsShowingVideo)
                                    {
                                        handler.removeMessages(4387);
                                        if (DemoPath.this.mReplayListener!=null){
                                            DemoPath.this.mReplayListener.onReplayStoped( DemoPath.this.mReplayCurrentPosition);
                                        }
                                        return;
                                    }
                                    point = (StoragePoint)point_list.get(j);
                                    old_point = (StoragePoint)point_list.get(j - 1);

                                    Message message = handler.obtainMessage();
                                    message.what = 4387;
                                    message.arg1 = index;
                                    message.arg2 = j;
                                    Bundle b = new Bundle();
                                    if ((DemoPath.this.brushType == 3) || (DemoPath.this.brushType == 4)
                                            || (DemoPath.this.brushType == 5) || (DemoPath.this.brushType == 6)) {
                                        b.putFloat("pox", old_point.getPoint_x()*matrix);
                                        b.putFloat("poy", old_point.getPoint_y()*matrix);
                                        b.putFloat("pow", old_point.getPoint_w()*matrix);

                                        b.putFloat("px", point.getPoint_x()*matrix);
                                        b.putFloat("py", point.getPoint_y()*matrix);
                                        b.putFloat("pw", point.getPoint_w()*matrix);
                                    } else {
                                        b.putFloat("pox", old_point.getPoint_x()*matrix);
                                        b.putFloat("poy", old_point.getPoint_y()*matrix);
                                        b.putFloat("pow", old_point.getPoint_w()*matrix);

                                        b.putFloat("px", point.getPoint_x()*matrix);
                                        b.putFloat("py", point.getPoint_y()*matrix);
                                        b.putFloat("pw", point.getPoint_w()*matrix);
                                    }
                                    b.putFloat("dpix",cxdpi);
                                    b.putFloat("dpiy",cydpi);
                                    b.putFloat("matrix",matrix);
                                    message.setData(b);

                                    if (!DemoPath.this.mIsShowingVideo)
                                    {
                                        handler.removeMessages(4387);
                                        if (DemoPath.this.mReplayListener!=null){
                                            DemoPath.this.mReplayListener.onReplayStoped( DemoPath.this.mReplayCurrentPosition);
                                        }
                                        return;
                                    }

                                    try
                                    {
                                        if (DemoPath.this.getTag() != null) {
                                            ((Integer) DemoPath.this.getTag()).intValue();
                                        }
                                        // Pacing is one point per Replay_Speed milliseconds: 100
                                        // points at 20 ms take about 2 s.
                                        if (DemoPath.Replay_Speed > 0){
                                            Thread.sleep(DemoPath.Replay_Speed);
                                        }
                                        if (!DemoPath.this.mIsShowingVideo)
                                        {
                                            handler.removeMessages(4387);
                                            if (DemoPath.this.mReplayListener!=null){
                                                DemoPath.this.mReplayListener.onReplayStoped( DemoPath.this.mReplayCurrentPosition);
                                            }
                                            return;
                                        }

                                        handler.sendMessage(message);
                                    }
                                    catch (InterruptedException e)
                                    {
                                        e.printStackTrace();
                                    }

                                    // A stop noticed after sending returns without calling
                                    // onReplayStoped; the pending messages are then dropped by the
                                    // handler's own filter.
                                    if (!DemoPath.this.mIsShowingVideo) {
                                        return;
                                    }

                                }
                            }
                            // Sent only when every stroke was walked without a stop.
                            Message endMessage = handler.obtainMessage();
                            endMessage.what = 4387;
                            endMessage.arg1 = index;
                            endMessage.arg2 = -1;
                            Bundle endData = new Bundle();
                            endData.putFloat("px", -1.0F);
                            endMessage.setData(endData);
                            handler.sendMessage(endMessage);
                        }

                    }
                ).start();
            }
            return;
        }
    }

    public void Refresh() {
        invalidate();
    }

    /**
     * Erases the stroke bitmap and the current stroke's data; the stroke count and snapshot files
     * stay, and postInvalidate lets it be called off the main thread.
     */
    public void clear() {
        mPath.reset();
        inputPointList.clear();
        if (mAutoSaveReplayInfo) {
            //保存笔迹信息
            wordMap.clear();
            wordMap.put("stroksCount", 0);
        }
        point_list.clear();
        mCanvas.drawPaint(cleanPaint);
        postInvalidate();
    }

    /**
     * Drops the reference to the loaded written image without recycling it, then clears.
     */
    public void clearAll() {
        bitmap_writen = null;
        clear();
    }

    public int getFirstDownTianChong_b() {
        return this.firstDownTianChong_b;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        L.i(TAG, "onAttachedToWindow........");
    }

    /**
     * Detaching releases the bitmaps and the draw thread handler through recyle.
     */
    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        L.i("DemoPath", "onDetachedFromWindow........");
        recyle();
    }

    /**
     * Types 3–6 show only the bitmaps, since their segments are drawn into mBitmap elsewhere;
     * other types clip to the bitmap size and also draw mPath. Any exception is printed so that
     * the frame doesn't crash the view.
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        try
        {
            if ((this.brushType == 3) || (this.brushType == 4)
                    || (this.brushType == 5) || (this.brushType == 6))
            {
                if ((this.ziWritenIsShow) && (this.bitmap_writen != null) && (!this.bitmap_writen.isRecycled())) {
                    canvas.drawBitmap(this.bitmap_writen, 0.0F, 0.0F, this.paint);
                }
                canvas.drawBitmap(this.mBitmap, 0.0F, 0.0F, this.paint);
            }
            else
            {
                canvas.clipRect(0, 0, this.bitmapWidth, this.bitmapHeight);
                if ((this.ziWritenIsShow) && (this.bitmap_writen != null) && (!this.bitmap_writen.isRecycled())) {
                    canvas.drawBitmap(this.bitmap_writen, 0.0F, 0.0F, this.paint);
                }
                canvas.drawBitmap(this.mBitmap, 0.0F, 0.0F, this.paint);

                canvas.drawPath(this.mPath, this.paint);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        super.onDraw(canvas);
    }

    /**
     * Each size change fetches or creates a new bitmap at the view size through initBitmap;
     * nothing here copies the old strokes across.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //初始化画布
        this.initBitmap(w, h);
    }


    /**
     * Routes each event to the inline or threaded pipeline by brush type and returns writeEnable,
     * so a false value makes the view decline the gesture after the ACTION_DOWN has been
     * processed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCannotWrite) {
            return false;
        }
        try {
            // Keeps scrolling parents from taking the gesture away mid-stroke.
            getParent().requestDisallowInterceptTouchEvent(true);

            float x = event.getX();
            float y = event.getY();


            float p = event.getPressure();
            if (this.mListenerPathShow != null) {
                this.mListenerPathShow.onTouchEvent(event.getAction(), x, y);
            }

            // Pressure is taken as sqrt in a pressure mode on a device PressUtil accepts, so 0.25
            // becomes 0.5; otherwise it is divided by 3 when PressUtil's pressFlag is set.
            if(((press_type != press_type_onlyPress) && (press_type != press_type_Press_and_Speed))
                    || (!PressUtil.getInstance().isForceTouchSupported() && !PressUtil.getInstance().isGn9011Device())) {
                if (PressUtil.getInstance().pressFlag) {
                    p = p / 3;
                }
            } else {
                p = (float) Math.sqrt(p);
            }

            //定制机器处理笔锋微弱情况
            if(PressUtil.getInstance().checkCapricornDevice()){
                if((p-0.1f)<0){
                    p = 0.1f;
                }
            }

            // Types 3–6 work in the reference density; replaydrawNew and the widths in sendDraw
            // assume these scaled coordinates.
            if((brushType == 3)||(brushType == 4)||(brushType == 5)||(brushType == 6)) {
                x = x/xdpi*cxdpi_xiaomi3;
                y = y/ydpi*cydpi_xiaomi3;
            }

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    flag = false;
                    mIsMulitFingers = false;
                    this.mIsTouchDown = true;
                    if ((this.brushType == 3) || (this.brushType == 4)
                            || (this.brushType == 5) || (this.brushType == 6)) {
                        onTouchDownNew(x, y, p);
                        this.invalidate();
                    } else {
                        onTouchDown(x, y, p);
                        this.invalidate();
                    }
                    // A new stroke before the delay runs out cancels the pending finish; the next
                    // counted UP starts the timer again.
                    if (this.isDelaying) {
                        this.mHandler.removeMessages(MSG_SET_PATH_BLACK);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    try {
                        if ((brushType == 3) || (brushType == 4)
                                || (brushType == 5) || (brushType == 6))
                        {
                            onTouchMoveNew(x, y, p);

                        } else {
                            onTouchMove(x, y, p);

                            invalidate();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Only the inline types count the stroke, snapshot it and start the finish timer
                // here, and only when flag shows the stroke drew; types 3–6 only send their tail.
                case MotionEvent.ACTION_UP:
                    mIsTouchDown = false;
                    if (!mIsMulitFingers) {
                        if ((this.brushType == 3) || (this.brushType == 4)
                                || (this.brushType == 5) || (this.brushType == 6)) {
                            onTouchUpNew(x, y, p);
                            this.invalidate();
                        } else {
                            onTouchUp(x, y, p);
                            invalidate();
                            if (flag) {
                                flag = false;
                                isDelaying = true;
                                bihuaCount += 1;
                                saveOne(false);
                                setMessageAuto();
                            } else if (isDelaying) {
                                setMessageAuto();
                            }
                        }
                    }
                    mIsMulitFingers = false;
                    break;
                // A cancelled stroke starts the finish timer but is neither counted nor
                // snapshotted.
                case MotionEvent.ACTION_CANCEL:
                    mIsTouchDown = false;
                    mIsMulitFingers = false;
                    AppLog.error("", "demo path on touch cancel");
                    if (flag) {
                        flag = false;
                        isDelaying = true;
                        setMessageAuto();
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    AppLog.error("", "ACTION_POINTER_DOWN");
                    mIsMulitFingers = true;
                    break;

                // A second finger lifting ends the stroke like UP, using the first pointer's
                // coordinates, and marks the snapshot as serial.
                case MotionEvent.ACTION_POINTER_UP:
                    AppLog.error("", "ACTION_POINTER_UP");
                    mIsMulitFingers = true;

                    if ((this.brushType == 3) || (this.brushType == 4)
                            || (this.brushType == 5) || (this.brushType == 6)) {
                        onTouchUpNew(x, y, p);
                        invalidate();
                    } else {
                        onTouchUp(x, y, p);
                        invalidate();
                        if (flag) {
                            flag = false;
                            isDelaying = true;
                            bihuaCount += 1;
                            saveOne(true);
                            setMessageAuto();
                        } else if (isDelaying) {
                            setMessageAuto();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.writeEnable;
    }

    /**
     * Releases what the view owns: the fresh bitmap made for a non-zero tag (cache bitmaps are
     * left alone), the loaded image, and the draw thread's queue and reference. setBrushType
     * rebuilds the bitmap and thread afterwards.
     */
    public void recyle() {
        isDelaying = false;

        try {
            if (inputPointList != null) {
                inputPointList.clear();
            }
            if (getTag() != null) {
                if (((Integer) getTag()).intValue() != 0) {
                    if (mBitmap != null) {
                        mBitmap.recycle();
                        mBitmap = null;
                    }
                }
            }
            if (bitmap_writen != null) {
                bitmap_writen.recycle();
                bitmap_writen = null;
            }
            point_list.clear();

            if (drawThread != null) {
                if (drawThread.handler != null) {
                    drawThread.handler.removeCallbacksAndMessages(null);
                }
                if (drawThread.pathRef != null) {
                    drawThread.pathRef.clear();
                    drawThread.pathRef = null;
                }
                drawThread = null;
            }

            if (renewHandler != null) {
                renewHandler.removeCallbacksAndMessages(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void resetNew() {
        this.bihuaCount = 0;
    }

    /**
     * Resets to a plain stroke paint in brushColor, dropping the FILL style, corner effect and
     * width that setBrushType set.
     */
    public void resetPaint() {
        paint = null;
        paint = new Paint(Paint.DITHER_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.BEVEL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(brushColor);
    }

    /**
     * Clears flag, tells the listener, then saves a copy of mBitmap as temp_writing/<count>.png on
     * the work thread; savedCount is taken now so later strokes don't change the file name. After
     * strokes 1..n the files 1.png..n.png exist, and undo reads them.
     */
    public void saveOne(boolean isSerial) {
        if (this.flag) {
            this.flag = false;
        }
        if ((this.mBitmap == null) || (this.mBitmap.isRecycled())) {
            return;
        }
        if (this.mListenerPathShow != null) {
            mListenerPathShow.onTouchUpDrawingFinish(isSerial);
        }
        if (!mAutoSaveBihua) {
            return;
        }
        final int savedCount = bihuaCount;
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bm = mBitmap.copy(Bitmap.Config.ARGB_8888, false);
                    AppLog.error("", "SAVE ONE");
                    File rootFile = new File(FileUtil.getSdcardRootPath() + "/" + DraftManager.getInstance().getDraftDirName() + "/" + "temp_writing");
                    if( !rootFile.exists() ) {
                        rootFile.mkdirs();
                    }

                    File bihua_pic = new File(rootFile.getAbsolutePath() + "/"
                            +  String.valueOf(savedCount) + ".png");

                    FileOutputStream bipicos = new FileOutputStream(bihua_pic);
                    bm.compress(Bitmap.CompressFormat.PNG, 100, bipicos);
                    bipicos.flush();
                    bipicos.close();
                    bm.recycle();

                    if (mListenerPathShow != null) {
                        mListenerPathShow.onTouchUpDrawingFinishSavedOne(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Saves the stroke layer at width 500 (or deletes the files when delete is true), plus an
     * optional blurred copy; whichPosition is passed to BitmapBlur as its target width. A pending
     * finish is forced first through MSG_SET_SHOW_BLACK, which runs later on the handler's looper.
     */
    public void saveOrDeleteWritenBitmap(String fileName, String bluredFileName, int whichPosition, boolean delete) throws Exception {
        if (this.isDelaying) {
            this.mHandler.sendEmptyMessage(MSG_SET_SHOW_BLACK);
        }

        File orignalFile = new File(fileName);
        if (!orignalFile.getParentFile().exists()) {
            orignalFile.getParentFile().mkdirs();
        }

        Bitmap needBitmap = null;
        File blurBitmapFile = null;
        if(bluredFileName!=null){
            blurBitmapFile = new File(bluredFileName);
            if (!blurBitmapFile.getParentFile().exists()) {
                blurBitmapFile.getParentFile().mkdirs();
            }
        }

        Bitmap traceBitmap = null;
        if (delete) {
            L.i("test", "zgy delete file=" + orignalFile.getAbsolutePath());
            if (orignalFile.exists()) {
                orignalFile.delete();
            }
            if(blurBitmapFile!=null){
                if (blurBitmapFile.exists()) {
                    L.i("test", "zgy delete file=" + blurBitmapFile.getAbsolutePath());
                    blurBitmapFile.delete();
                }
            }
        } else {
            FileOutputStream orignalOut = new FileOutputStream(orignalFile.getAbsolutePath());
            traceBitmap = mBitmap.copy(Bitmap.Config.ARGB_8888, true);



            // Scales uniformly by 500/bitmapWidth: a 640 × 640 layer becomes 500 × 500.
            if (this.bitmapWidth != 500) {
                Matrix matrix = new Matrix();
                matrix.postScale(500f / this.bitmapWidth, 500f / this.bitmapWidth);
                traceBitmap =  Bitmap.createBitmap(traceBitmap, 0, 0, traceBitmap.getWidth(), traceBitmap.getHeight(), matrix, true);
            }

            // Centres the layer in a 500 × 680 canvas, so a 500-high image is drawn at y = 90.
            if (lessThanNeedHeight) { // 高度不够的补全图片
                needBitmap = Bitmap.createBitmap(500, 680, Bitmap.Config.ARGB_8888);
                Canvas needCanva = new Canvas(needBitmap);
                needCanva.drawBitmap(traceBitmap, 0, (680 - traceBitmap.getHeight()) / 2.0f, paint);
                needBitmap.compress(Bitmap.CompressFormat.PNG, 100, orignalOut);
            } else {
                traceBitmap.compress(Bitmap.CompressFormat.PNG, 100, orignalOut);
            }

            orignalOut.flush();
            orignalOut.close();
            if(blurBitmapFile!=null){
                FileOutputStream blurOut = new FileOutputStream(blurBitmapFile.getAbsolutePath());
                if (needBitmap != null) {
                    // The blurred copy's height keeps the 500:680 ratio: width 250 gives 340; at
                    // 500 the image is written unblurred.
                    if (500 != whichPosition) {
                        needBitmap = BitmapBlur.blurBitmap(needBitmap, whichPosition, whichPosition*680/500);
                    }
                    needBitmap.compress(Bitmap.CompressFormat.PNG, 100, blurOut);
                    needBitmap.recycle();
                } else {
                    if (500 != whichPosition) {
                        traceBitmap = BitmapBlur.blurBitmap(traceBitmap, whichPosition, whichPosition*680/500);
                    }
                    traceBitmap.compress(Bitmap.CompressFormat.PNG, 100, blurOut);
                    traceBitmap.recycle();
                }
                blurOut.flush();
                blurOut.close();
            }

            // With mShouldInsertMd5 set, bluredFileName must be non-null, since its path is read
            // here.
            if (mShouldInsertMd5) {
                Md5Manager.getInstance().recordMd5(DraftManager.getInstance().getDraftDirName(),orignalFile.getAbsolutePath(),blurBitmapFile.getAbsolutePath());
            }
        }
    }

    public void setAutoSaveBiHuapic(boolean autoSave) {
        mAutoSaveBihua = autoSave;
    }

    public void setAutoSaveReplayInfo(boolean autoSave) {
        mAutoSaveReplayInfo = autoSave;
    }

    /**
     * Applies to the current paint only; setBrushType replaces the paint with a black one, so set
     * the colour after the type.
     */
    public void setBrushColor(int color) {
        brushColor = color;
        paint.setColor(color);
        return;

    }

    /**
     * Builds a fresh black paint on every call. Types 3–6 get a base width of 5, or 6 at xdpi 300
     * and above, brush 6 also gets FILL with a corner effect, and the first call for these types
     * starts the draw thread at priority 10 with its RenewHandler.
     */
    public void setBrushType(int type) {
        brushType =type;
        if((type != 3)&&(type != 4)&&(type != 5)&&(type != 6)) {
            paint = new Paint(Paint.DITHER_FLAG);
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setColor(0xFF000000);//黑色
            paint.setStrokeJoin(Paint.Join.BEVEL);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStyle(Paint.Style.STROKE);
        }else{
            AppLog.error("", "\u5f20\u4e09\u65b0\u6bdb\u7b14\u521d\u59cb\u5316");
            paint = new Paint(Paint.DITHER_FLAG);
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setColor(0xFF000000);//黑色
            paint.setStrokeJoin(Paint.Join.BEVEL);
            paint.setStrokeCap(Paint.Cap.ROUND);

            if (type == 6) {
                paint.setStyle(Paint.Style.FILL);
                paint.setPathEffect(new CornerPathEffect(10));
            } else {
                paint.setStyle(Paint.Style.STROKE);
            }

            float biLevel = 5;
            if(this.xdpi-180.0f<0){
                biLevel  = 5;
            }else if(this.xdpi - 300.0f<0){
                biLevel  = 5;
            }else{
                biLevel  = 6;
            }
            paint.setStrokeWidth(biLevel);

            AppLog.error("",  "xdpi="+ xdpi);

            if (drawThread == null) {
                drawThread = new PathDrawThread(this);
                drawThread.setPriority(10);
                drawThread.start();
                renewHandler = new RenewHandler(this);

            }
        }

        // Rebuilds the bitmap after recyle has recycled it, at the last known size.
        if ((mBitmap != null) && (mBitmap.isRecycled()) && (bitmapWidth > 0)) {
            initBitmap(bitmapWidth, bitmapHeight);
        }

        L.i("test","  set brush type  ... Window........");
    }

    /**
     * Types 3–6 clamp the thickness to 5–30 and derive the dot counts: thickness 10 gives
     * tianchong_b 70 and first-down 60, and 30 gives 150 and 120. Other types set the stroke width
     * unclamped, so set the brush type first.
     */
    public void setBrushThickness(float thickness) {
        this.brushThickness = thickness;
        if ((brushType == 3) || (brushType == 4)
                || (brushType == 5) || (brushType == 6)) {
            if (thickness > 30) {
                thickness = 30;
            }
            if (thickness < 5) {
                thickness = 5;
            }
            this.brushThickness = thickness;
            AppLog.error("", "brushThickness=" + this.brushThickness);
            setTianchong_b((int) (30 + 120 * brushThickness / 30));
            setFirstDownTianChong_b((int) (30 + 90 * brushThickness / 30));
        } else {
            paint.setStrokeWidth(thickness);
        }
        return;

    }

    public void setCannotWriteWhenShowVideo(boolean como) {
        mCannotWrite = como;
    }

    public void setFirstDownTianChong_b(int firstDownTianChong_b) {
        this.firstDownTianChong_b = firstDownTianChong_b;
    }

    /** The older writing screen's picture to trace, shown under the strokes (as the canvas's background, so it stays while writing). */
    public void setImageContour(String filePath) {
        Bitmap contour = BitmapFactory.decodeFile(filePath);
        setBackground(contour == null ? null : new android.graphics.drawable.BitmapDrawable(getResources(), contour));
    }

    /**
     * The older writing screen's save: the character charId of the book fontId, with its small
     * copy, where FontCharacterInfo reads them (dir, the user's folder, is the root those paths hold).
     */
    public void saveWritenBitmap(String dir, int fontId, int charId) throws IOException {
        // Writes the character with a blurred small copy 250 wide; exceptions other than
        // IOException are wrapped in one.
        try {
            saveOrDeleteWritenBitmap(FontCharacterInfo.getWritenImage(String.valueOf(fontId), charId),
                    FontCharacterInfo.getWritenSmallImage(String.valueOf(fontId), charId), 250, false);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * A missing file passes null, which shows the placeholder image.
     */
    public void setImageWriten(String filePath){
        Bitmap bm = null;
        File image_file = new File(filePath);
        if(image_file.exists()){
            bm =BitmapFactory.decodeFile(filePath);
        }
        setImageWriten(bm);
    }

    /**
     * Recycles the previous image, falls back to the placeholder resource for null, scales to
     * bitmapWidth (1000 wide into 640 gives 0.64), crops the height to the centre when
     * lessThanNeedHeight is set (870 into 640 starts at y = 115), then clears the strokes.
     */
    public void setImageWriten(Bitmap bitmap) {
        if ((this.bitmap_writen != null) && (!this.bitmap_writen.isRecycled())) {
            this.bitmap_writen.recycle();
        }
        this.bitmap_writen = bitmap;
        if (this.bitmap_writen == null) {
            this.bitmap_writen = BitmapFactory.decodeResource(
                    FontApplication.getInstance().getApplicationContext().getResources(),
                    R.drawable.ic_writen_char_unfind);
        }
        int width = this.bitmap_writen.getWidth();
        if (this.bitmapWidth != width) {
            Matrix matrix = new Matrix();
            float scale = (float) this.bitmapWidth / width;
            matrix.postScale(scale, scale);
            this.bitmap_writen = Bitmap.createBitmap(this.bitmap_writen, 0, 0, this.bitmap_writen.getWidth(),
                    this.bitmap_writen.getHeight(), matrix, false);
        }
        if ((this.lessThanNeedHeight) && (this.bitmap_writen.getHeight() > this.bitmapHeight)) {
            this.bitmap_writen = Bitmap.createBitmap(this.bitmap_writen, 0, (this.bitmap_writen.getHeight() - this.bitmapHeight) / 2, this.bitmapWidth, this.bitmapHeight); // 裁剪掉一部分.
        }
        clear();
    }

    public void setInsertMd5(boolean shouldInsertMd5) {
        this.mShouldInsertMd5 = shouldInsertMd5;
    }

    public void setLessThanNeedHeight() {
        this.lessThanNeedHeight = true;
    }

    /**
     * Posts the delayed finish only when auto-finish is on; otherwise the stroke stays open until
     * MSG_SET_SHOW_BLACK.
     */
    public void setMessageAuto() {
        if (time_delay_auto) {
            mHandler.sendEmptyMessageDelayed(MSG_SET_PATH_BLACK, time_delay);
        }
    }

    public void setOnPathShowListener(OnPathShowListener onPathShowListener) {
        mListenerPathShow = onPathShowListener;
    }

    public void setPress_type(int press_type) {
        this.press_type = press_type;
    }

    public void setTianchong_a(int tianchong_a)
    {
        this.tianchong_a = tianchong_a;
    }

    public void setTianchong_b(int tianchong_b)
    {
        this.tianchong_b = tianchong_b;
    }

    /**
     * Seconds to milliseconds, truncated: 1.5 gives 1500.
     */
    public void setTimeDelay(float time){
        this.time_delay = (int)(time*1000);
    }

    public void setTimeDelayAuto(boolean auto)
    {
        this.time_delay_auto = auto;
    }

    /**
     * Starts (show true) or stops replay. position is reported to the listener, index is the
     * word index and width the target width. The canvas is cleared
     * either way. Stopping reports onReplayStoped here only when no replay was running; a running
     * replay reports from its worker thread.
     */
    public void setVideoShow(boolean show, int position, Map map, int index, int width,ReplayListener listener)
    {
        // The flag is stored before clearing and replaying; false makes a running worker thread
        // stop and report at its next check.
        this.mReplayCurrentPosition = position;
        this.mReplayListener = listener;
        if ((!show) && (!this.mIsShowingVideo) && (this.mReplayListener != null)) {
            this.mReplayListener.onReplayStoped(this.mReplayCurrentPosition);
        }
        this.mIsShowingVideo = show;

        if (show) {
            clear();
            replay(map, index,width);
        } else {
            clear();
        }
    }

    public void setWordMap(Map map)
    {
        this.wordMap = map;
    }

    /**
     * Disabling also resets the stroke count, so undo has nothing left to step back.
     */
    public void setWriteEnable(boolean enable)
    {
        this.writeEnable = enable;
        if (!writeEnable)
        {
            this.bihuaCount = 0;
        }
    }

    public void setWritenIsShow(boolean show)
    {
        this.ziWritenIsShow = show;
    }

    /**
     * Returns -1 with nothing to undo, 1 after restoring the previous snapshot, and 0 after
     * erasing the only stroke; with 3 strokes it loads 2.png and leaves the count at 2. Stepping
     * back needs the snapshot files that saveOne writes.
     */
    public int undo(){
        int result = -1;
        if (bihuaCount == 0) {
            return -1;
        }
        mPath.reset();
        inputPointList.clear();
        point_list.clear();
        isDelaying = false;
        this.mHandler.removeMessages(MSG_SET_PATH_BLACK);
        if (bihuaCount > 1) {
            bihuaCount-=1;
            AppLog.debug("bihuaCount", String.valueOf(bihuaCount));
            Bitmap snapshot = BitmapFactory.decodeFile(FileUtil.getSdcardRootPath() + "/" + DraftManager.getInstance().getDraftDirName() + "/" + "temp_writing/" + String.valueOf(bihuaCount) + ".png",
                    null);
            // A mutable copy replaces the stroke bitmap, so mCanvas is rebuilt below to draw on
            // it.
            mBitmap = snapshot.copy(Bitmap.Config.ARGB_8888, true);
            snapshot.recycle();
            if (this.mAutoSaveReplayInfo) {
                int strokeCount = ((Integer)this.wordMap.get("stroksCount")).intValue();
                this.wordMap.remove("Stroke" + String.valueOf(strokeCount));
                this.wordMap.put("stroksCount", Integer.valueOf(strokeCount - 1));
            }
            result = 1;
        } else if (bihuaCount == 1){
            result = 0;
            if (mAutoSaveReplayInfo) {
                wordMap.clear();
                wordMap.put("stroksCount", 0);
            }
            bihuaCount=0;
            inputPointList.clear();
            mCanvas.drawPaint(cleanPaint);
        }
        else {
            bihuaCount=0;
            inputPointList.clear();
            mCanvas.drawPaint(cleanPaint);
        }
        mCanvas = new Canvas(mBitmap);
        invalidate();
        return result;
    }

    /**
     * Runs on the constructing thread's looper. MSG_SET_PATH_BLACK disables writing, then, if a
     * finish was pending, rebinds the canvas and reports the bitmap; MSG_SET_SHOW_BLACK cancels
     * the timer and reports without disabling writing.
     */
    public class DelayHandler extends Handler {
        public DelayHandler() {}

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DemoPath.MSG_SET_PATH_BLACK:
                    DemoPath.this.setWriteEnable(false);
                    L.e("tetet", "tetet   setWriteEnable  false");
                    if ((!DemoPath.this.isDelaying)) {
                        return;
                    }
                    DemoPath.this.isDelaying = false;

                    try {
                        DemoPath.this.mCanvas = new Canvas(DemoPath.this.mBitmap);
                        DemoPath.this.invalidate();
                        if (DemoPath.this.mListenerPathShow != null) {
                            DemoPath.this.mListenerPathShow.OnPathShown(DemoPath.this.mBitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DemoPath.MSG_SET_SHOW_BLACK:
                    try {
                        DemoPath.this.mHandler.removeMessages(MSG_SET_PATH_BLACK);
                        DemoPath.this.isDelaying = false;
                        DemoPath.this.mCanvas = new Canvas(DemoPath.this.mBitmap);
                        DemoPath.this.invalidate();
                        if (DemoPath.this.mListenerPathShow != null) {
                            DemoPath.this.mListenerPathShow.OnPathShown(DemoPath.this.mBitmap);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
            return;
        }
    }

    /**
     * Main-looper handler holding the view weakly; it invalidates the view or forwards draw-start
     * and drawing callbacks to the listener for the messages posted to it.
     */
    public class RenewHandler extends Handler {
        public WeakReference<DemoPath> pathRef;

        public RenewHandler(DemoPath pathRef) {
            super(Looper.getMainLooper());
            this.pathRef = new WeakReference<>(pathRef);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case renewView_msg:
                    pathRef.get().invalidate();
                    break;
                case draw_start:
                    if (pathRef.get().mListenerPathShow != null) {
                        pathRef.get().mListenerPathShow.OnDrawStart();
                    }
                    break;
                case draw_ing:
                    if (pathRef.get().mListenerPathShow != null) {
                        pathRef.get().mListenerPathShow.OnDrawingInThreadCallBack();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
