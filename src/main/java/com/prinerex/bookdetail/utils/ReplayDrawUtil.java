/*
 * Turns a recorded handwriting replay into numbered JPEG frames in a temporary directory and then
 * has VideoMakeHelper encode them into an MP4. A single shared instance holds all drawing state:
 * one bitmap, canvas and matrix per character, a main composite canvas, and a frame canvas that
 * lays that composite over a background image. doReplay_QsThread_0 builds this state and replays
 * each character through setVideoShow, setWritingView and replay, which calls replaydraw or
 * replaydrawNew for each segment; getOnePic saves a frame every mCountRate segments.
 * onPicsOutputFinished then inserts LogoVideo_Res_Size logo frames in front, attaches music only
 * if its download is complete, and encodes either to a fixed length or at a computed frame rate.
 * DrawListener receives 0–50 while frames are written, then 50–99 (or 0–99 when existing frames
 * are reused) while encoding, and 100 just before finished.
 */
package com.prinerex.bookdetail.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.utils.VideoMakeHelper;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.view.bean.StoragePoint;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.model.QsModel;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.bookdetail.replay.ReplayDrawTask;
import app.common.AppLog;
import app.font.dao.MusicDao;
import app.download.db.ModelMusic;
import app.core.common.util.RomUtil;
import app.util.AppUtils;
import app.util.FileUtil;
import app.brush.config.BrushConfig;
import app.brush.config.StorageManager;
import app.util2.BitmapUtils;
import app.util2.PressUtil;
import app.font.model.xml.FontModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Only getInstance creates an instance, so every field below keeps its value from one replay to
 * the next unless doReplay_QsThread_0 or setWritingView resets it.
 */
public class ReplayDrawUtil extends QsModel{
          //回放绘图工具

    private static final int Percent_PicOutput=50;//输出图片时间占比 %
    /**
     * The three percentages split the listener's progress: frames take 0–50 and encoding adds up
     * to 49 more, or takes 0–99 when no frames were drawn in this run. That leaves 100 for the
     * success callback.
     */
    private static final int Percent_VideoOutput=49;//音视频合成 占多少%
    private static final int Percent_VideoOutput_All=99;//无需输出图片时 视频合成占比 %

    /**
     * Frames are named 1.jpg, 2.jpg and so on in this directory. If it already holds any file,
     * doReplay_QsThread_0 encodes those files instead of drawing new ones.
     */
    public static final String Dir_SavePath= AppConfig.getSdcardRootPath()+"/.videotemp/";//jpg保存路径
    /**
     * Static and lowered to the screen width whenever the screen is narrower, so a smaller value
     * carries over to every later replay.
     */
    private  static int Width_Video=720;//视频分辨率
    /**
     * Reference densities that replaydrawNew divides every texture point by, before multiplying by
     * the recorded device density.
     */
    public static float cxdpi_xiaomi3=442.452f;
    public static float cydpi_xiaomi3=443.345f;
    /**
     * Number of logo frames (assets image/1.jpg to image/73.jpg) copied in front of the drawn
     * frames, and added to the frame count used for the frame rate.
     */
    private int LogoVideo_Res_Size=73;
    /**
     * Set by initVideoInfo; a frame is saved only when mCountDrawingPoint is a multiple of this
     * value.
     */
    private int mCountRate=1;//每隔多少个点 制造一帧图

    //以下为回放时的绘图必须元素
    private  static ReplayDrawUtil instance;
    /**
     * Derived in setWritingView as 30 + 3 × brushThickness for brush types 3–6.
     */
    public int firstDownTianChong_b;
    private ArrayList<FontCharacterInfo> mCharacters;
    private  FontModel mFontXmlInfo;
    private StorageManager mLogicVideo;
    private Canvas mCanvasMain;
    private Bitmap mBitmapMain;
    private Canvas mCanvasMainBg;
    private Bitmap mBitmapMainBg;
    private Bitmap mBitmapBg;
    /**
     * These three arrays are indexed by character position. Each bitmap is sized to the
     * character's box in video pixels, and each matrix places that bitmap on the main canvas.
     */
    private Bitmap[] mBitmaps;
    private Canvas[] mCanvases;
    private Matrix[] mMatrixs;
    /**
     * Applies the work's global scale and offset when the main canvas is drawn onto the background
     * frame.
     */
    private Matrix mMatrixMain;
    private Paint mPaint;//主paint
    private Paint mPaintBitmap;
    private Paint mPaintClear;
    private Path mPath;//手绘路径

    private float brushThickness;
    public int brushType;//笔刷类型
    /**
     * Seeded once with 10 in the constructor. The same sequence then continues across characters
     * and across replays, so the textures repeat exactly only for the first replay after the
     * instance is created.
     */
    public Random rr;// 随机数
    /**
     * 0, 1 or 2. A nonzero value raises the directional width factor in replaydrawNew and triples
     * texture attempts for brush types 3 and 4.
     */
    private int press_type;//压感模式 0,1,2
    /**
     * Counts drawn segments across all characters of one replay; replay compares it with
     * mCountRate and mPointsCount to decide when to save a frame.
     */
    private int mCountDrawingPoint;//已绘点的计数，为了确保最后一个像被绘到
    private DrawListener mListener;
    /**
     * Base number of texture dots per interpolated point. setWritingView recomputes it from
     * brushThickness for brush types 3–6.
     */
    private int tianchong_b = 70;// 笔画中生成随机点的数量基数
    private long mTimeStartTemp;//开始制作的时间
    private long mTimePicOutTemp;
    private int mPointsCount;//点的总数
    private boolean mIsNeedOutputPics;
    private VideoType mVideoType;
    private String mBookId;
    private String mBookMusicId;
    /**
     * Outline of the type-6 pen nib. The constructor replaces these arrays with the *_1 arrays
     * below.
     */
    private int[] gangbidata_X = {0, 18, 36, 54, 72, 68, 64, 60, 45, 30, 15, 0};
    private int[] gangbidata_Y = {0, 5, 10, 15, 20, 32, 44, 56, 42, 28, 14, 0};
    private float xdpi;//当前手机屏幕像素密度
    private int[] gangbidata_X1 = {0, 22, 40, 58, 73, 77, 71, 60, 40, 24, 10, 0};
    private int[] gangbidata_Y1 = {0, 1, 4, 9, 18, 35, 50, 58, 50, 37, 19, 0};

    /**
     * Manhattan distance per interpolated point in replaydrawNew; for example a 70-pixel move
     * gives 70 / 2 = 35 points.
     */
    private int tianchong_a = 2;// 插值点的间距，越大 插值点越少


    private int mCountPics;//当前帧图的个数
    private int mReplayCurrentPosition;//当前 正在回放的字 的序号，第几个字
    /**
     * Expected number of saved frames (mPointsCount / mCountRate). getOnePic uses it to scale
     * frame progress to 0–50.
     */
    private int mCountPicsShouldBe;
    /**
     * Target number of frames per character. initVideoInfo sets it lower as the character count
     * grows.
     */
    private int Count_One_Word=65;

    /**
     * Time_15 and Time_10 encode to a fixed length of that many seconds. Time_None encodes at a
     * frame rate taken from getRateByVideoType.
     */
    public enum VideoType {
        Time_10, Time_15, Time_None;
    }

    /**
     * onProgress receives 0–100. finished receives the output file, a frame count (debug builds
     * only, otherwise 0), the total elapsed milliseconds, the milliseconds spent before encoding,
     * and the frame rate (0 for fixed-length videos).
     */
    public interface DrawListener {
        void onProgress(int progress);

        void failed();

        void finished(File videoFile, int multiple,long startTime,long realTime,int mCountRate);
    }

    /**
     * Runs once, because getInstance creates the instance only once.
     */
    private ReplayDrawUtil() {
        rr = new Random(10); // 初始化
        // After this assignment, gangbidata_X and gangbidata_Y are the *_1 arrays themselves. Each
        // point is shifted by (-40, -25), which puts the nib outline around the stroke point: for
        // example X1[5] = 77 becomes 37 and Y1[7] = 58 becomes 33.
        this.gangbidata_X =this.gangbidata_X1;
        this.gangbidata_Y =this.gangbidata_Y1;
        for (int i = 0; i < gangbidata_X.length; i++) {
            gangbidata_X[i]-=40;
            gangbidata_Y[i]-=25;
        }

        // Screen density of this device. It is used only to choose the initial stroke width in
        // setBrushType.
        xdpi=QsHelper.getApplication().getResources().getDisplayMetrics().xdpi;


    }

    /**
     * Emptying the frame directory is what makes the next doReplay_QsThread_0 draw fresh frames
     * instead of re-encoding the old ones.
     */
    public static void clearFileTemp(){
        File fileTemp=new File(Dir_SavePath);
        if(fileTemp.exists()&&fileTemp.listFiles()!=null&&fileTemp.listFiles().length>0){
            FileUtil.deleteRecursively(fileTemp,false);
        }
    }

    /**
     * Lazily creates the shared instance with no locking; every caller gets the same drawing
     * state.
     */
    public static ReplayDrawUtil getInstance() {
        if (null == instance) {
            instance = new ReplayDrawUtil();
        }
        return instance;
    }

    /**
     * Passes every argument unchanged to a ReplayDrawTask and queues that task on the
     * QsThreadPollHelper work pool, then returns at once.
     */
    @ThreadPoint(ThreadType.WORK)
    public void doReplay(String bookId, String bookMusicId, VideoType videoType, ArrayList<FontCharacterInfo> mCharacters, FontModel fontXmlInfo, StorageManager logicVideo, String Path_ImageBackground, DrawListener listener) {
        QsThreadPollHelper.runOnWorkThread(new ReplayDrawTask(this,bookId,bookMusicId,videoType,mCharacters,fontXmlInfo,logicVideo,Path_ImageBackground,listener));
    }

    /**
     * 在工作线程中回放所有字并生成视频
     */
    public void doReplay_QsThread_0(String bookId, String bookMusicId, VideoType videoType, ArrayList mCharacters, FontModel fontXmlInfo, StorageManager logicVideo, String Path_ImageBackground, DrawListener listener) {
        // Start time used for both elapsed times reported to finished.
        mTimeStartTemp=System.currentTimeMillis();

        mVideoType=videoType;
        mBookId=bookId;
        mBookMusicId=bookMusicId;
        mCountDrawingPoint=0;
        this.mCharacters = mCharacters;
        this.mFontXmlInfo = fontXmlInfo;
        this.mLogicVideo = logicVideo;
        this.mListener =listener;

        try {
            initVideoInfo();
            // Uses the smaller of the screen width and Width_Video, and saves that width back to
            // Width_Video. For example, a 1080 screen gives 720, while a 600 screen gives 600 and
            // Width_Video becomes 600.
            int actualVideoWidth =  AppUtils.getScreenWidth();
            if(actualVideoWidth>Width_Video){ //图片宽度取屏幕宽度与视频分辨率中较小的一个
                 actualVideoWidth =  Width_Video;
            }else{
                Width_Video =  actualVideoWidth;
            }


            L.e("test", "pic Canvas Size Width =" + actualVideoWidth);
            // A non-empty frame directory means frames already exist. They are encoded without
            // logo frames, and mIsNeedOutputPics = false makes encoding progress cover 0–99.
            File fileTemp=new File(Dir_SavePath);
            if(fileTemp.exists()){
                File[] fileList=fileTemp.listFiles();
                if(fileList!=null&&fileList.length>0){
                    mIsNeedOutputPics=false;
                    onPicsOutputFinished(false);
                    return;
                }
            }
            // Set only when frames are drawn now, so encoding progress starts at 50.
            mIsNeedOutputPics=true;



            mCountPics = 0;
            mPaintBitmap = new Paint();
            mPaintBitmap.setAntiAlias(true);
            mPaintBitmap.setFilterBitmap(true);
            mPaintBitmap.setDither(true); //画笔


            // CLEAR mode erases every pixel it draws over; setVideoShow uses this paint to wipe a
            // character bitmap.
            mPaintClear = new Paint();
            mPaintClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            // Both canvases are square at the video width. mBitmapMain collects finished
            // characters, and mBitmapMainBg is the saved frame (background plus transformed main).
            mBitmapMain = Bitmap.createBitmap(actualVideoWidth, actualVideoWidth, Bitmap.Config.ARGB_4444);
            mCanvasMain = new Canvas(mBitmapMain);


            mBitmapMainBg = Bitmap.createBitmap(actualVideoWidth, actualVideoWidth, Bitmap.Config.ARGB_4444);
            mCanvasMainBg = new Canvas(mBitmapMainBg);

            // Decoded at the same square size and drawn at (0,0) under every frame.
            mBitmapBg = BitmapUtils.decodeBitmap(Path_ImageBackground, actualVideoWidth, actualVideoWidth);

            mBitmaps = new Bitmap[mCharacters.size()];
            mCanvases = new Canvas[mCharacters.size()];
            mMatrixs = new Matrix[mCharacters.size()];

            //计算图片放大倍数： 视频实际宽度/app原宽度
            float pixelRate=actualVideoWidth / 640f;


            // Character boxes are stored for a 640-wide layout. With a 720-wide video, pixelRate
            // is 1.125, so x = 100 becomes left = 112. Height starts equal to width, giving a
            // square box.
            for (int j = 0; j < mCharacters.size(); j++) {
                FontCharacterInfo characterInfo = this.mCharacters.get(j);
                int l = (int) ( characterInfo.x * pixelRate);
                int t = (int) ( characterInfo.y * pixelRate);
                int w = (int) ( characterInfo.width * pixelRate);
                int h = (int) ( characterInfo.width  * pixelRate);

                //新的回放数据，高度需要额外计算
                if(AppUtils.parseIntSafe((String) mLogicVideo.getWordMap().get("version"))>=10000){
                    // Data with version 10000 or higher stores a non-square canvas. The height
                    // scales by canvasHeight/canvasSize, and the top moves up by half the extra
                    // height so the box stays centred. For example, w = 200, canvasSize = 1000 and
                    // canvasHeight = 1200 give h = 240 and move t up by 20.
                    int canvasSize=AppUtils.parseIntSafe((String) mLogicVideo.getWordMap().get("canvasSize"));
                    int canvasHeight=AppUtils.parseIntSafe((String) mLogicVideo.getWordMap().get("canvasHeight"));
                           h=w*canvasHeight/canvasSize;

                        // Integer division; an odd height difference rounds toward zero.
                        t=t-(h-w)/2;
                    L.e("test","新的回放数据，修改单字大小和位置");
                }

                mBitmaps[j] = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
                mCanvases[j] = new Canvas(mBitmaps[j]);
                mMatrixs[j] = new Matrix();
                // Translates to the box, then rotates by the negated angle around the box centre,
                // so the rotation happens in place.
                mMatrixs[j].postTranslate(l, t);
                if (characterInfo.rotation - 0 != 0) {
                    mMatrixs[j].postRotate(-characterInfo.rotation, l + w / 2f, t + h / 2f);
                }

            }
            // Scales around the canvas centre first, then adds the offset converted to video
            // pixels. Because the operations are post-concatenated, the offset is not scaled.
            mMatrixMain = new Matrix();
            if (fontXmlInfo.scale - 0 != 0) {
                mMatrixMain.postScale(fontXmlInfo.scale, fontXmlInfo.scale, actualVideoWidth / 2f, actualVideoWidth / 2f);
            }
            mMatrixMain.postTranslate((int) (fontXmlInfo.offsetX * pixelRate), (int) (fontXmlInfo.offsetY * pixelRate));


            // Characters are replayed in list order. Each replay saves frames as it goes and
            // leaves the finished character composited onto mCanvasMain.
            for (int j = 0; j < this.mCharacters.size(); j++) {
                mReplayCurrentPosition = j;

                setVideoShow(j, mLogicVideo.getWordMap(), this.mCharacters.get(mReplayCurrentPosition).n_character_id);
            }

            // One last frame so the finished work is always the final image, even when the last
            // segment did not fall on an mCountRate multiple.
            getOnePic();
            release();

            // Bitmaps are released before encoding, because encoding reads only the JPEG files on
            // disk.
            onPicsOutputFinished(true);
        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure while drawing, including OutOfMemoryError, is reported only through
            // failed; no video is made.
            if (mListener != null) {
                mListener.failed();
            }
        }
    }

    /**
     * 初始化绘制相关信息，并返回canvas尺寸
     */
    private int initVideoInfo() {

        // Fewer frames per character as the work gets longer: more than 5 characters gives 40,
        // more than 10 gives 20, more than 28 gives 15, and more than 40 gives 10.
        Count_One_Word=65;
        if(mCharacters.size()>5){
            Count_One_Word=40;
        }
        if(mCharacters.size()>10){
            Count_One_Word=20;
        }
        if(mCharacters.size()>28){
            Count_One_Word=15;
        }
         if(mCharacters.size()>40){
             Count_One_Word=10;
        }

        // Counts every stored point of every stroke of every listed character, so the frame rate
        // can be worked out before drawing starts.
        mPointsCount=0;
        Map fileXMLMap=mLogicVideo.getWordMap();
        // canvasSize is the width strokes were recorded at; 1000 is the default when it is
        // missing. The value is only returned.
        int VideoWidth = 1000;//带笔画数据的画布 比例是1:1的理论宽度
        if(fileXMLMap.containsKey("canvasSize")){
            VideoWidth = Integer.parseInt(""+fileXMLMap.get("canvasSize"));
        }
        // Character data lives under "works" with keys "word" + character id, holding
        // "stroksCount" and lists "Stroke1" to "StrokeN".
        Map Maps = (Map) fileXMLMap.get("works");
        if (null != Maps) {
            for (int j = 0; j < mCharacters.size(); j++) {
                int n_character_id = mCharacters.get(j).n_character_id;

                // A character with no entry in works adds no points.
                Map<String, String> wordMap = (Map<String, String>) Maps.get("word" + String.valueOf(n_character_id));
                // A missing entry or an empty count skips the character. A non-numeric count would
                // throw and end the replay through the catch in doReplay_QsThread_0.
                String stroksCount = wordMap == null ? null : wordMap.get("stroksCount");
                if (!TextUtils.isEmpty(stroksCount)) {
                    for (int i = 1; i <= Integer.valueOf(stroksCount); i++) {
                        String TimesString = String.valueOf(i);
                        List<StoragePoint> points = (List<StoragePoint>) ((Map) Maps.get("word" + String.valueOf(n_character_id))).get("Stroke" + TimesString);
                        mPointsCount+=points.size();
                        Log.e("test", " onReplayPoint points count=" + points.size());
                    }
                }

            }

        }
        Log.e("test", " words count="+mCharacters.size()+"   point counts="+mPointsCount );

        // mCountRate is the ceiling of points / (characters × Count_One_Word). For example, 12
        // characters at 20 per character with 1000 points: 1000 / 240 = 4, remainder 40, so the
        // rate is 5 and about 200 frames are expected. At or below the budget, every segment is
        // saved.
        if(mPointsCount>mCharacters.size()*Count_One_Word){
            mCountRate=mPointsCount/(mCharacters.size()*Count_One_Word)+(mPointsCount%(mCharacters.size()*Count_One_Word)>0?1:0);
            Log.e("test","point counts 需要每  "+mCountRate+"   个点，绘制一帧图像");

            mCountPicsShouldBe=mPointsCount/mCountRate;
        }else{
            mCountRate=1;
            mCountPicsShouldBe=mPointsCount;
        }
        return VideoWidth;
    }

    /**
     * 获取每秒帧数
     */
    private int getRateByVideoType(VideoType videoType,int mPicCount) {
        // Time_None rate: the ceiling of 1000 / (mCountRate × 20). For example, mCountRate = 5
        // gives 1000 / 100 = 10. The caller then raises anything below 25 up to 25.
        int ratemax=1000/(mCountRate*20)+(1000%(mCountRate*20)>0?1:0);

        // Fixed-length types return the ceiling of frames / seconds. For example, 300 frames over
        // 15 seconds gives 20.
        if(videoType!=VideoType.Time_None){
            switch (videoType) {
                case Time_15://15秒
                    ratemax=mPicCount/15+(mPicCount%15>0?1:0);
                    break;
                case Time_10://10秒
                    ratemax=mPicCount/10+(mPicCount%10>0?1:0);
                    break;
            }
        }
        return ratemax;

    }
    /**
     * havelogoVideo is true only after frames were drawn in this run. Reused frames get no logo.
     */
    private void onPicsOutputFinished(boolean havelogoVideo) throws Exception {

        // Time spent on everything before encoding; it is reported to finished.
        mTimePicOutTemp=System.currentTimeMillis()-mTimeStartTemp;
        File[] fileList=new File(Dir_SavePath).listFiles();
         // Counted before the logo copies, so it holds only the drawn frames.
         int  mCountPicsAll=fileList.length;

        if(havelogoVideo){
            long startTime=System.currentTimeMillis();
            // Renames from the highest number down, so a + 73 is always free. For example, with
            // 100 frames, 100 becomes 173 first and 1 becomes 74 last, leaving 1–73 for the logo.
            // This relies on frames being named 1..N with no gaps.
            for (int a = fileList.length; a >0; a--) {
                File file=new File(Dir_SavePath +getLengthedFileName(a)+ ".jpg");
                file.renameTo(new File(Dir_SavePath +getLengthedFileName(a+LogoVideo_Res_Size)+ ".jpg"));
            }
            L.e("test","重命名耗时："+(System.currentTimeMillis()-startTime));

            startTime=System.currentTimeMillis();
            // Asset image/k.jpg becomes frame k, so the logo plays first.
            for (int a = 1; a <=LogoVideo_Res_Size; a++) {
                FileUtil.copyAssetFile("image/"+(a)+".jpg",new File(Dir_SavePath +getLengthedFileName(a)+ ".jpg"));
            }
            L.e("test","logo 帧 拷贝耗时："+(System.currentTimeMillis()-startTime));
        }


        // Both branches look up music the same way. A track is used only if MusicDao finds it and
        // its download state is DOWNLOAD_COMPLETE; otherwise the video has no audio.
        if (mVideoType == VideoType.Time_15||mVideoType == VideoType.Time_10) {

            ModelMusic musicModel = null;
            if (!TextUtils.isEmpty(mBookMusicId)) {
                musicModel = MusicDao.getInstance().queryById(mBookMusicId);
                if (musicModel != null && musicModel.getDownloadState() != DownloadState.DOWNLOAD_COMPLETE) {
                    musicModel = null;
                }
            }
            // Target duration in seconds for photo2VideoTimeLimit: 15 unless the type is Time_10.
            int a=15;
            if(mVideoType == VideoType.Time_10){
                a=10;
            }


            VideoMakeHelper.getInstance().photo2VideoTimeLimit(new File(Dir_SavePath), musicModel != null ? new File(musicModel.getFontPath()) : null,getVideoFilePath(mBookId,mVideoType), a, new VideoMakeHelper.OnVideoMakeCallback() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess() {
                    if (mListener != null) {

                        // Debug builds report the number of files in the frame directory and
                        // subtract 500 ms from the total time; release builds report 0 frames.
                        // Both send 100 before finished.
                        if(QsHelper.isDebug()) {

                            int picCount = new File(Dir_SavePath).listFiles().length;

                            mListener.onProgress(100);
                            mListener.finished(getVideoFilePath(mBookId, mVideoType), picCount, System.currentTimeMillis() - mTimeStartTemp-500, mTimePicOutTemp, 0);
                        }else{
                            mListener.onProgress(100);
                            mListener.finished(getVideoFilePath(mBookId, mVideoType), 0,System.currentTimeMillis() - mTimeStartTemp,mTimePicOutTemp, 0);
                        }

                    }
                }

                @Override
                public void onFailure() {
                    if (mListener != null) {
                        mListener.failed();
                    }
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onProgress(int progress) {
                    // Encoder progress p maps to 50 + p × 49 / 100 after drawing, or to p × 99 /
                    // 100 for reused frames. For example, p = 50 gives 74 or 49.
                    if (mListener != null) {
                        if(mIsNeedOutputPics) {

                            mListener.onProgress(progress * Percent_VideoOutput / 100 + Percent_PicOutput);
                        }else{
                            mListener.onProgress(progress * Percent_VideoOutput_All/ 100);
                        }
                    }
                }
            });
        } else {
            // Reached for Time_None. Here the frame rate comes from getRateByVideoType instead of
            // a fixed duration.
            ModelMusic musicModel = null;
            if (!TextUtils.isEmpty(mBookMusicId)) {
                musicModel = MusicDao.getInstance().queryById(mBookMusicId);
                if (musicModel != null && musicModel.getDownloadState() != DownloadState.DOWNLOAD_COMPLETE) {
                    musicModel = null;
                }
            }

            //logo 帧也算入总帧数
            int rateper = getRateByVideoType(mVideoType,mCountPicsAll + (havelogoVideo?LogoVideo_Res_Size:0));
            // Frame rate never drops below 25.
            if (rateper < 25) rateper = 25;
            final int frameRate = rateper;
            // frameRate holds the same value as rateper so the callback can pass it to finished.
            VideoMakeHelper.getInstance().photo2Video(new File(Dir_SavePath), musicModel != null ? new File(musicModel.getFontPath()) : null, getVideoFilePath(mBookId,mVideoType), rateper,
                    new VideoMakeHelper.OnVideoMakeCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess() {
                            if (mListener != null) {
                                if(QsHelper.isDebug()){
                                    int picCount = new File(Dir_SavePath).listFiles().length;
                                    mListener.onProgress(100);
                                    mListener.finished(getVideoFilePath(mBookId, mVideoType), picCount, System.currentTimeMillis() - mTimeStartTemp-500, mTimePicOutTemp,frameRate);
                                }else{
                                    mListener.onProgress(100);
                                    mListener.finished(getVideoFilePath(mBookId, mVideoType), 0, System.currentTimeMillis() - mTimeStartTemp, mTimePicOutTemp,frameRate);
                                }

                            }
                        }

                        @Override
                        public void onFailure() {
                            if (mListener != null) {
                                mListener.failed();
                            }
                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onProgress(int progress) {
                            if (mListener != null) {
                                if(mIsNeedOutputPics) {

                                    mListener.onProgress(progress * Percent_VideoOutput / 100 + Percent_PicOutput);
                                }else{
                                    mListener.onProgress(progress * Percent_VideoOutput_All/ 100);
                                }
                            }
                        }
                    });

        }
    }

    /**
     * Recycles the background, both full-size bitmaps and every character bitmap. An exception
     * here is only logged, so encoding still goes ahead.
     */
    private void release() {
        try {
            if (null != mBitmapBg) mBitmapBg.recycle();
            if (null != mBitmapMainBg) mBitmapMainBg.recycle();
            if (null != mBitmapMain) mBitmapMain.recycle();
            for (Bitmap b : mBitmaps) {
                b.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * actualVideoWidth is the character bitmap width, so xxx maps recorded coordinates onto this
     * character's bitmap. For example, a 225-pixel bitmap with canvasSize 1000 gives 0.225;
     * without canvasSize, coordinates are used as they are.
     */
    private synchronized void replay(Map fileXMLmap, int n_character_id,int actualVideoWidth) {
        float xxx = 1;
        if(fileXMLmap.containsKey("canvasSize")){
            xxx = actualVideoWidth / Float.parseFloat(""+fileXMLmap.get("canvasSize"));
        }

        // Recorded device densities default to 1 when absent. replaydrawNew multiplies texture
        // coordinates by them.
        float deviceXdpi = 1;
        if (fileXMLmap.containsKey("deviceXdpi")) {
            deviceXdpi = Float.parseFloat(""+fileXMLmap.get("deviceXdpi"));
        }
        float deviceYdpi = 1;
        if (fileXMLmap.containsKey("deviceYdpi")) {
            deviceYdpi = Float.parseFloat(""+fileXMLmap.get("deviceYdpi"));
        }

        Map Maps = (Map) fileXMLmap.get("works");
        // A character with no "works" entry draws nothing, but the composite after the if-block
        // still runs.
        if (null != Maps && Maps.containsKey("word" + String.valueOf(n_character_id))) {
            String stroksCount = ((Map<String, String>) Maps.get("word" + String.valueOf(n_character_id))).get("stroksCount"); //读取这个字对应的笔画数
            String brushColour = ((Map<String, String>) Maps.get("word" + String.valueOf(n_character_id))).get("brushColour"); //读取这个字对应的颜色
            String brushTypeString = ((Map<String, String>) Maps.get("word" + String.valueOf(n_character_id))).get("brushType");
            if (TextUtils.isEmpty(stroksCount)) {
                return;
            }
            // A brushColour from the stored data overrides the colour setWritingView set, and is
            // parsed as a decimal int.
            if (!TextUtils.isEmpty(brushColour)) {
                mPaint.setColor(Integer.valueOf(brushColour));
            }

            try {
                // A missing or non-numeric brushType is only logged, and the brushType field keeps
                // the value setWritingView gave it.
                int brushType = Integer.valueOf(brushTypeString);
                if (brushType == 3 || brushType == 4 || brushType == 6) {
                    mPaint.setStrokeWidth(brushThickness * xxx);
                } else if (brushType == 5) {
                    // For type 5 the scale is also applied to brushThickness itself, because the
                    // dot spread in replaydrawNew uses that field. setWritingView resets it for
                    // the next character.
                    mPaint.setStrokeWidth(brushThickness * xxx);
                    brushThickness *= xxx;
                }
                this.brushType = brushType;
            }catch (Exception e) {
                e.printStackTrace();
            }


            // Stroke lists are "Stroke1" to "StrokeN"; a missing list would throw and fail the
            // whole replay.
            for (int i = 1; i <= Integer.valueOf(stroksCount); i++) {
                String TimesString = String.valueOf(i);
                List<StoragePoint> points = (List<StoragePoint>) ((Map) Maps.get("word" + String.valueOf(n_character_id))).get("Stroke" + TimesString);
                // Each segment joins point j-1 to point j starting at j = 2, so the first stored
                // point of each stroke is never the start of a segment.
                for (int j = 2; j < points.size(); j++) {//从第三个点开始，与前一个点连接绘制

                    StoragePoint sp1 = points.get(j);
                    StoragePoint sp0 = points.get(j - 1);
                    float point_x1 = sp1.getPoint_x() * xxx;
                    float point_y1 = sp1.getPoint_y() * xxx;
                    float point_w1 = sp1.getPoint_w() * xxx;
                    float point_x2 = sp0.getPoint_x() * xxx;
                    float point_y2 = sp0.getPoint_y() * xxx;
                    float point_w2 = sp0.getPoint_w() * xxx;


                    // Scaled copies; the stored points keep their recorded values.
                    StoragePoint sp11 = new StoragePoint(point_x1, point_y1, point_w1);
                    StoragePoint sp22 = new StoragePoint(point_x2, point_y2, point_w2);
                    // Brush types 3–6 use the textured renderer; every other type uses the plain
                    // interpolated stroke.
                    if (brushType == 3 || brushType == 4 || brushType == 6 || brushType == 5)
                        replaydrawNew(brushType, sp11, sp22, deviceXdpi, deviceYdpi, xxx);
                    else
                        replaydraw(sp11 , sp22);
                    // A frame is saved when the counter is a multiple of mCountRate or has reached
                    // mPointsCount - 1. With a rate of 5, segments 0, 5, 10 and so on produce
                    // frames. Skipped segments are drawn but not saved.
                    if( mCountDrawingPoint%mCountRate!=0&&mCountDrawingPoint<(mPointsCount-1)){
                        L.i("test","mCountDrawingPoint="+mCountDrawingPoint+"   mPointsCount="+mPointsCount+"   j="+j+"  allsize="+points.size());
                        mCountDrawingPoint++;
                        continue;
                    }
                    // Builds the frame in order: the character bitmap onto the main canvas through
                    // its matrix, then the background, then the main canvas through mMatrixMain
                    // onto the frame bitmap.
                    mCanvasMain.drawBitmap(mBitmaps[mReplayCurrentPosition], mMatrixs[mReplayCurrentPosition], mPaintBitmap);
                    mCanvasMainBg.drawBitmap(mBitmapBg, 0, 0, mPaintBitmap);
                    mCanvasMainBg.drawBitmap(mBitmapMain, mMatrixMain, mPaintBitmap);
                    // Each call writes the next numbered JPEG and reports progress.
                    getOnePic();
                    L.e("test","getOnePic  mCountDrawingPoint="+mCountDrawingPoint+"   mPointsCount="+mPointsCount+"   j="+j+"  allsize="+points.size());
                    mCountDrawingPoint++;

                }

            }

        }
        // Composites once more without saving, so the finished character stays on mCanvasMain for
        // the frames of later characters.
        mCanvasMain.drawBitmap(mBitmaps[mReplayCurrentPosition], mMatrixs[mReplayCurrentPosition], mPaintBitmap);
        mCanvasMainBg.drawBitmap(mBitmapBg, 0, 0, mPaintBitmap);
        mCanvasMainBg.drawBitmap(mBitmapMain, mMatrixMain, mPaintBitmap);
    }

    /**
     * @param postion    要回放的文字顺序
     * @param wordscount 要回放的文字id
     */
    public  void setVideoShow(int postion, Map works,final int wordscount) {

        // Despite the javadoc, wordscount is the character id that replay looks up, and postion
        // indexes the per-character arrays.
        mReplayCurrentPosition = postion;
        if (null == mPath) {
            mPath = new Path();
        }
        // Wipes this character's bitmap to transparent before replaying into it.
        mCanvases[mReplayCurrentPosition].drawPaint(mPaintClear);
        setWritingView(mCharacters.get(mReplayCurrentPosition));

        // Passes the bitmap width as the target width, which replay divides by canvasSize.
        replay(works, wordscount,mBitmaps[mReplayCurrentPosition].getWidth());
    }

    /**
     * 在两点之间线性插值绘制
     *
     * @param sp1    当前点
     * @param sp0    上一个点
     */
    private void replaydraw(StoragePoint sp1, StoragePoint sp0) {

        float sp0_x = sp0.getPoint_x();
        float sp0_y = sp0.getPoint_y();
        float sp0_w = sp0.getPoint_w();

        float sp1_x = sp1.getPoint_x();
        float sp1_y = sp1.getPoint_y();
        float sp1_w = sp1.getPoint_w();
        // Splits the segment into 6 equal steps and draws each step as its own path with an
        // interpolated width. For example, widths 4 to 10 give a step of 1 and drawn widths of 5
        // to 10.
        float add_sp_w = (sp1_w - sp0_w) / 6.f;
        float add_sp_x = (sp1_x - sp0_x) / 6.f;
        float add_sp_y = (sp1_y - sp0_y) / 6.f;

        for (int i = 0; i < 6; i++) {
            mPath.moveTo(sp0_x + i * add_sp_x, sp0_y + i * add_sp_y);
            // The control point equals the start point, so each piece is a straight line.
            mPath.quadTo(sp0_x + i * add_sp_x, sp0_y + i * add_sp_y, sp0_x + (i + 1) * add_sp_x, sp0_y + (i + 1) * add_sp_y);

            // The width is set before each draw because every sub-path takes the paint's current
            // width.
            mPaint.setStrokeWidth(sp0_w + (i + 1) * add_sp_w);
            mPaint.getPathEffect();

            mCanvases[mReplayCurrentPosition].drawPath(mPath, mPaint);
            mPath.reset();
        }

    }

    ///获取视频路径
    @Nullable
    public static File getVideoFilePath(String accountId,VideoType videoType) {
        // Returns null, after a toast, when no DCIM path is available.
        String basePath = AppConfig.getDCIMPath();
        if (TextUtils.isEmpty(basePath)) {
            QsToast.show("未获取到sd卡读写权限");
            return null;
        }
        // On the two vendor ROMs that RomUtil detects (or a matching Build.MANUFACTURER), a
        // vendor-specific directory is used instead, but only if it already exists.
        basePath = basePath + "/Camera";
        String buildm = Build.MANUFACTURER;
        L.e("test", "android Build.MANUFACTURER=" + buildm);
        if (RomUtil.isMeizu() || buildm != null && buildm.equals("Meizu")) {
            File newBasePath = new File(basePath + "/Video");
            if (newBasePath.exists()) {
                basePath = newBasePath.getAbsolutePath();
            }
        } else if (RomUtil.isVivo() || buildm != null && (buildm.contains("Vivo") || buildm.contains("vivo"))) {
            File newBasePath = new File(AppConfig.getSdcardRootPath() + "/相机");
            if (newBasePath.exists()) {
                basePath =newBasePath.getAbsolutePath();
            }
        }

        // One file per book id and duration type, so a new replay of the same type writes to the
        // same path.
        if (videoType == VideoType.Time_15) {
            return new File(basePath+"/mrwrite_video_15s_" + accountId + ".mp4");
        } else if (videoType == VideoType.Time_10) {
            return new File(basePath+"/mrwrite_video_10s_"  + accountId + ".mp4");
        } else {
            return new File(basePath+"/mrwrite_video_" + accountId + ".mp4");
        }
    }

    /**
     * @param type      笔画类型：3、4、5、6 为新画笔，6 为钢笔
     * @param sp1       当前点
     * @param sp0       上一个点
     * @param deviceXdpi 书写设备横向像素密度
     * @param deviceYdpi 书写设备纵向像素密度
     * @param xxx       相对于书写时的缩放系数
     */
    private void replaydrawNew(int type, StoragePoint sp1, StoragePoint sp0, float deviceXdpi, float deviceYdpi, float xxx) {

        float sp0_x = sp0.getPoint_x();
        float sp0_y = sp0.getPoint_y();
        float sp0_w = sp0.getPoint_w();

        float sp1_x = sp1.getPoint_x();
        float sp1_y = sp1.getPoint_y();
        float sp1_w = sp1.getPoint_w();

        // Manhattan distance decides how many points are interpolated: distance / tianchong_a,
        // kept between 2 and 100. For example, dx = 30 and dy = 40 give 35 points.
        float strDistence = Math.abs(sp1_x - sp0_x) + Math.abs(sp1_y - sp0_y);

        int pointCount = (int) strDistence / tianchong_a;
        if (pointCount <= 2)
            pointCount = 2;
        else if (pointCount > 100)
            pointCount = 100;
        // Factor on the interpolated width by direction. Moving right and down by more than the
        // threshold widens it (1.5, or 1.7 when press_type is not 0). Moving left by more than the
        // threshold, unless also up by more than it, narrows it (0.75 or 0.6). Otherwise it stays
        // 1.
        float press_thr = type == 6 ? 8.f : 3.f;
        float leftPress = this.press_type == 0
                ? ((sp1_x - sp0_x) > press_thr && (sp1_y - sp0_y) > press_thr
                    ? 1.5f : ((sp1_x - sp0_x) < -press_thr && (sp1_y - sp0_y) > -press_thr ? 0.75f : 1))
                : ((sp1_x - sp0_x) > press_thr && (sp1_y - sp0_y) > press_thr
                    ? 1.7f : ((sp1_x - sp0_x) < -press_thr && (sp1_y - sp0_y) > -press_thr ? .6f : 1));

        // t runs from 1/n to 1, so each point from the first step up to sp1 is stamped, but sp0
        // itself is not.
        for (int i = 1; i < pointCount + 1; i++) {
            float pointT = i / (float) pointCount;
            float pointX = sp0_x - (sp0_x - sp1_x) * pointT;
            float pointY = sp0_y - (sp0_y - sp1_y) * pointT;
            float pressW = sp0_w - (sp0_w - sp1_w) * pointT;
            // The directional factor is not applied to the pen (type 6).
            if (type != 6) {
                pressW *= leftPress;
            }
            // Dot count per point falls as the segment grows: the distance d becomes sqrt(d ×
            // 0.625). For example, d = 64 gives about 6.3, so the limit is 7; with tianchong_b =
            // 90 that makes 12 attempts, and never fewer than 5.
            float distance = getDistance(sp0_x, sp0_y, sp1.getPoint_x(), sp1.getPoint_y());
            distance = (float) (Math.sqrt(distance / (400 * 400) * 100000));
            int longDanceLimit = (int) distance + 1;
            int forTimeNumber = tianchong_b / longDanceLimit;
            if (forTimeNumber < 5)
                forTimeNumber = 5;
            switch (type) {
                case 5:
                    // Type 5: each attempt has a 30% chance to draw a dot at a random point in a
                    // disc of radius 13. The disc is scaled so the spread reaches 3 ×
                    // brushThickness around the point, then converted from the reference density
                    // to the device density.
                    for (int k = 0; k < forTimeNumber; k++) {
                        if (rr.nextDouble() > 0.7) {
                            double randdata_x = rr.nextDouble() * 13;
                            if (rr.nextDouble() > 0.5)
                                randdata_x *= -1;
                            double randdata_y = Math.sqrt(13 * 13 - randdata_x * randdata_x) * rr.nextDouble();
                            if (rr.nextDouble() > 0.5)
                                randdata_y *= -1;
                            float xx = (float) (pointX + brushThickness * 3.0f * randdata_x / 13.00) / cxdpi_xiaomi3 * deviceXdpi;
                            float yy = (float) (pointY + brushThickness * 3.0f * randdata_y / 13.00) / cydpi_xiaomi3 * deviceYdpi;
                            mCanvases[mReplayCurrentPosition].drawPoint(
                                    xx, yy, mPaint);
                        }
                    }
                    break;
                case 4:
                    // Type 4: a nonzero press_type triples the attempts. scale is the character
                    // bitmap width relative to the main canvas width.
                    if (press_type != 0)
                        forTimeNumber = forTimeNumber * 3;
                    float scale = mBitmaps[mReplayCurrentPosition].getWidth() / (float) mBitmapMain.getWidth();
                    for (int k = 0; k < forTimeNumber; k++) {
                        // About 30% of dots land in the right half of a radius-13 disc. The rest
                        // fall to the left, with x between -40 and 0 and y within a band bounded
                        // by two quadratics in x. Both are then scaled by pressW / 13 and scale.
                        if (rr.nextDouble() > 0.7) {
                            double randdata_x = rr.nextDouble() * 13;
                            double randdata_y = Math.sqrt(13 * 13 - randdata_x * randdata_x) * rr.nextDouble();
                            if (rr.nextDouble() > 0.5)
                                randdata_y *= -1;
                            mCanvases[mReplayCurrentPosition].drawPoint(
                                    (float) (pointX + randdata_x * pressW / 13.00 * scale) / cxdpi_xiaomi3 * deviceXdpi,
                                    (float) (pointY + randdata_y / 13.00 * pressW * scale) / cydpi_xiaomi3 * deviceYdpi,
                                    mPaint);
                        } else {
                            double randdata_x = rr.nextDouble() * -40;
                            double squareX = randdata_x * randdata_x;
                            double baseY = 0.01852 * squareX;
                            double randdata_y = baseY - 13 + (-0.005165 * randdata_x * randdata_x - 0.4508 * randdata_x + 26 - baseY) * rr.nextDouble();
                            randdata_y *= -1;
                            Math.sqrt(squareX
                                    + randdata_y * randdata_y);
                            mCanvases[mReplayCurrentPosition].drawPoint(
                                    (float) (pointX + randdata_x / 13.00 * pressW * scale) / cxdpi_xiaomi3 * deviceXdpi,
                                    (float) (pointY + randdata_y / 13.00 * pressW * scale) / cydpi_xiaomi3 * deviceYdpi,
                                    mPaint);

                        }
                    }

                    break;
                case 3:
                    if (press_type != 0)
                        forTimeNumber = forTimeNumber * 3;
                    float scale1 = mBitmaps[mReplayCurrentPosition].getWidth() / (float) mBitmapMain.getWidth() * 1.f;
                    for (int k = 0; k < forTimeNumber; k++) {
                        if (rr.nextDouble() > 0.7) {
                            double randdata_x = rr.nextDouble() * 13;
                            double randdata_y = Math.sqrt(13 * 13 - randdata_x * randdata_x) * rr.nextDouble();
                            if (rr.nextDouble() > 0.5)
                                randdata_y *= -1;
                            mCanvases[mReplayCurrentPosition].drawPoint(
                                    (float) (pointX + randdata_x * pressW / 13.00 * scale1) / cxdpi_xiaomi3 * deviceXdpi,
                                    (float) (pointY + randdata_y / 13.00 * pressW * scale1) / cydpi_xiaomi3 * deviceYdpi,
                                    mPaint);
                        } else {
                            double randdata_x = rr.nextDouble() * -40;
                            double squareX = randdata_x * randdata_x;
                            double baseY = 0.01852 * squareX;
                            // Type 3 differs from type 4 only in this upper bound of the left-side
                            // band.
                            double randdata_y = baseY - 13 + (0.005165 * randdata_x * randdata_x + 26 - baseY) * rr.nextDouble();
                            randdata_y *= -1;
                            Math.sqrt(squareX
                                    + randdata_y * randdata_y);
                            mCanvases[mReplayCurrentPosition].drawPoint(
                                    (float) (pointX + randdata_x / 13.00 * pressW * scale1) / cxdpi_xiaomi3 * deviceXdpi,
                                    (float) (pointY + randdata_y / 13.00 * pressW * scale1) / cydpi_xiaomi3 * deviceYdpi,
                                    mPaint);
                        }
                        mPaint.getPathEffect();
                    }
                    break;
                // 钢笔
                case 6:
                    // Type 6 stamps a filled copy of the nib outline at each point. The paint from
                    // setBrushType uses FILL with a CornerPathEffect of 10, which rounds the
                    // corners.
                    Path path = new Path();
                    path.reset();
                    // The width never exceeds the start width and never goes below 1.1. For
                    // example, 0.8 becomes 1.1.
                    pressW = pressW > sp0_w ? sp0_w : pressW;
                    pressW = (pressW - 1.1f) < 0 ? 1.1f : pressW;
                    // Outline offsets are scaled by pressW / 30. For example, the shifted -40 at
                    // width 15 moves the point 20 pixels left before the density conversion.
                    path.moveTo((pointX + gangbidata_X[0] / 30.0f * pressW) / cxdpi_xiaomi3 * deviceXdpi,
                            (pointY + gangbidata_Y[0] / 30.0f * pressW) / cydpi_xiaomi3 * deviceYdpi);
                    for (int j = 1; j < gangbidata_X.length; j++)
                        path.lineTo((pointX + gangbidata_X[j] / 30.0f * pressW) / cxdpi_xiaomi3 * deviceXdpi,
                                (pointY + gangbidata_Y[j] / 30.0f * pressW) / cydpi_xiaomi3 * deviceYdpi);
                    path.close();
                    mCanvases[mReplayCurrentPosition].drawPath(path, mPaint);
                    break;
            }
        }
    }//replaydrawNew

    /**
     * 获取两点间距离，距离为 0 时直接返回平方和
     */
    public float getDistance(float x1, float y1, float x2, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        // When both differences are zero this returns the squared sum, which is 0 — the same value
        // the square root would give.
        if ((x * x + y * y) - 0 == 0) {
            return x * x + y * y;
        } else {
            return (float) Math.sqrt(x * x + y * y);
        }
    }

    /**
     * 设置主画笔
     */
    public void setBrushType(int type) {
        brushType = type;
        // Creates a new Paint on every call, so colour and width have to be set again afterwards,
        // which setWritingView does.
        if (type == 3 || type == 4 || type == 5 || type == 6) {//新画笔
            AppLog.error("", "王明新毛笔初始化");
            // Brush types 3–6 start with width 5 below 300 dpi and 6 at or above it. Type 6 fills
            // with rounded corners; the others stroke.
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG); //画笔
            mPaint.setAntiAlias(true);
            mPaint.setDither(true); //防抖动
            mPaint.setStrokeJoin(Paint.Join.BEVEL);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            if (type == 6)
                mPaint.setStyle(Paint.Style.FILL);
            else
                mPaint.setStyle(Paint.Style.STROKE); // 设置非填充
            if (type == 6)
                mPaint.setPathEffect(new CornerPathEffect(10));
            float strokeWidth;
            if (xdpi - 180 < 0)
                strokeWidth = 5.f;
            else if (xdpi - 300 < 0)
                strokeWidth = 5.f;
            else
                strokeWidth = 6.f;
            mPaint.setStrokeWidth(strokeWidth);
        } else {//旧画笔
            // Other brush types stroke with round caps; setWritingView sets their width to
            // brushThickness.
            mPaint = new Paint(Paint.DITHER_FLAG); //画笔
            mPaint.setAntiAlias(true);
            mPaint.setDither(true); //防抖动
            mPaint.setStrokeJoin(Paint.Join.BEVEL);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStyle(Paint.Style.STROKE); // 设置非填充
        }
    }

    /**
     * 设置画笔型号
     */
    private void setWritingView(FontCharacterInfo c) {

        // The paint is rebuilt first, because the colour and width below are applied to this new
        // Paint.
        setBrushType(c.brushType);

        // press_type changes only for brush types 2–4 on devices with 3D touch support, using
        // brushPressMode with unknown modes mapped to 0. With support but another brush type, it
        // keeps the previous character's value; without support, it is 0.
        if (PressUtil.getInstance().checkSupport3DTouch()) {//如果有3dTouch性能
            if (c.brushType == 2 || c.brushType == 3 || c.brushType == 4
                    ) {

                switch (c.brushPressMode) {
                    case 0:
                        this.press_type = 0;
                        break;
                    case 1:
                        this.press_type = 1;
                        break;
                    case 2:
                        this.press_type = 2;
                        break;

                    default:
                        this.press_type = 0;
                        break;
                }

            }
        } else {
            this.press_type = 0;
        }
        try {

            // A colour string Color.parseColor cannot read falls back to black.
            mPaint.setColor(Color.parseColor(c.brushColor));

        } catch (Exception e) {
            mPaint.setColor(Color.BLACK);

            e.printStackTrace();
        }


        // Truncated to an integer size taken from BrushConfig.
        this.brushThickness = (int) BrushConfig.scaledBrushSize(c.brushType, (int) c.brushWidth);

        // For types 3–6 the thickness is kept between 5 and 30. tianchong_b is 30 + 4 × thickness
        // and firstDownTianChong_b is 30 + 3 × thickness; for example, 15 gives 90 and 75.
        if (brushType == 3 || brushType == 4 || brushType == 5 || brushType == 6) {
            if (brushThickness > 30) brushThickness = 30;
            if (brushThickness < 5) brushThickness = 5;
            tianchong_b = (int) (30 + 120.f * brushThickness / 30.f);
            firstDownTianChong_b = (int) (30 + 90.f * brushThickness / 30.f);
        } else {
            // Older brushes draw with a fixed stroke width equal to the thickness, which
            // replaydraw then overrides for each step.
            mPaint.setStrokeWidth(brushThickness);
        }
    }

    /**
     * Plain decimal with no padding, so frames are 1.jpg, 2.jpg and so on. The renaming in
     * onPicsOutputFinished builds names the same way.
     */
    private String getLengthedFileName(int a ){

        return ""+a ;
    }

    /**
     * The counter is raised before saving and lowered again if saving fails or throws, so frame
     * numbers stay contiguous.
     */
    private void getOnePic() {
        try {

            mCountPics++;

            // Scales the frame to Width_Video only when the bitmap width differs, and recycles the
            // scaled copy after saving it as a quality-100 JPEG.
            if(mBitmapMainBg.getWidth()!=Width_Video){
                Matrix matrix = new Matrix();
                float zoom = (float) Width_Video/mBitmapMainBg.getWidth();
                matrix.setScale(zoom, zoom);
                Bitmap bitmap = Bitmap.createBitmap(mBitmapMainBg, 0, 0, mBitmapMainBg.getWidth(), mBitmapMainBg.getHeight(), matrix, false);

                if(!BitmapUtils.saveBitmap(bitmap, Dir_SavePath + getLengthedFileName(mCountPics) + ".jpg",100)) mCountPics--;
                bitmap.recycle();
            }else{
                if(!BitmapUtils.saveBitmap(mBitmapMainBg, Dir_SavePath + getLengthedFileName(mCountPics) + ".jpg",100)) mCountPics--;
            }


            if (mListener != null) {
                // Frame progress is mCountPics × 50 / mCountPicsShouldBe, capped at 50. For
                // example, 100 of 200 gives 25.
                int progress=mCountPics < mCountPicsShouldBe ? (mCountPics * Percent_PicOutput / mCountPicsShouldBe) : Percent_PicOutput;
                mListener.onProgress(progress);
            }

        } catch (Exception e) {
            mCountPics--;
            e.printStackTrace();
        }
    }

}
