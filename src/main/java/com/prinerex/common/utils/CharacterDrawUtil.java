/*
 * Replays recorded handwriting videos of a font's characters onto 500-pixel bitmaps and writes
 * per-stroke and per-character PNG images into a folder. doBeforeCopy loads the characters and
 * video itself through initBook, while doBeforePublish takes them from the caller and first counts
 * points and strokes. Both then create the canvases, call setVideoShow for each character in list
 * order, and recycle the bitmaps at the end. setVideoShow sets up the shared mPaint and spray
 * counts through setWritingView, and then replay draws each stroke segment with replaydraw or
 * replaydrawNew. The static Dir_SavePath, the two canvases and the seeded Random are state that
 * every step reads.
 */
package com.prinerex.common.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.model.AppConfig;
import com.prinerex.mrwritenative.ImageProcess;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.old.dao.TFontsInfo;
import com.prinerex.view.bean.StoragePoint;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.model.QsModel;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.common.AppLog;
import app.util.CharacterDrawRunnable;
import app.brush.config.BrushConfig;
import app.brush.config.StorageManager;
import app.util2.BitmapUtils;
import app.util2.PressUtil;
import app.util2.AppUtil;
import app.font.model.xml.ModelXmlParser;
import app.font.model.xml.FontModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Each instance holds the canvases, paint and counters of one run, and getInstance hands out a new
 * object on every call.
 */
public class CharacterDrawUtil extends QsModel {
    /**
     * Brush type of the character being replayed. setBrushType sets it from the character info,
     * then replay overrides it with the value stored in the video, and that value picks the
     * drawing algorithm.
     */
    public int brushType;
    /**
     * Set by setWritingView to 30 + brushThickness * 3 for brush types 3 to 6, so a thickness of
     * 10 gives 60.
     */
    public int firstDownTianChong_b;
    private StorageManager mLogicVideo;//当前进度对应的录像实体
    /**
     * Holds only the current stroke, because replay clears it after each stroke is saved.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;
    /**
     * The word canvas collects every stroke of the current character and is cleared only after the
     * character's last stroke.
     */
    private Canvas mCanvasWord;
    private Bitmap mBitmapWord;
    /**
     * Color override from the caller. When it is 0, the character's own brush color paints the
     * strokes.
     */
    private int mColor;
    /**
     * Static, so every instance shares it. Each doBeforeCopy or doBeforePublish call replaces it
     * with its dir_Path, and replay builds every output path from it.
     */
    public static String Dir_SavePath = AppConfig.getAppRootPath() + "/.gamepics/";
    /**
     * Side length in pixels of both drawing bitmaps, and the target width passed to replay. Saved
     * images are scaled by 200 / Width_Pic, which is 0.4.
     */
    private static int Width_Pic = 500;
    /**
     * Has the CLEAR transfer mode, so drawPaint with it empties a whole canvas to transparent.
     */
    private Paint mPaintClear;
    private Paint mPaint;
    private Path mPath;//当前进度对应的路线
    private String mPicNameEx = "";// 图片名字后缀
    private int mReplayCurrentPosition;//当前回放的字帖position
    /**
     * Recomputed per character by setWritingView for brush types 3 to 6. replaydrawNew divides it
     * by the segment length to get how many spray points each interpolation step tries.
     */
    private int tianchong_b = 70;//填充点数量基数
    private ArrayList<FontCharacterInfo> mCharacters;
    private CharacterDrawListener mListener;
    private long mTimeStartTemp;//临时记录
    private int mFontCount;//完成的字数量
    private int mBihuaCount;//完成的笔划数量
    /**
     * Chosen in setWritingView from the character's press mode. A non-zero value widens kkk in
     * replaydrawNew and triples the attempts for types 3 and 4.
     */
    private int press_type = 0; //0无压感  1、2压感
    private float xdpi;//当前设备xdpi
    private float brushThickness; //当前的笔粗
    /**
     * Seeded with a fixed value, so a new instance always produces the same random sequence. The
     * sequence runs on across characters, so each spray pattern also depends on the drawing order.
     */
    public Random rr = new Random(10);

    /**
     * Reads the screen's horizontal dpi once; setBrushType uses it to choose the default stroke
     * width.
     */
    private CharacterDrawUtil() {
        xdpi = QsHelper.getApplication().getResources().getDisplayMetrics().xdpi;
    }

    public static CharacterDrawUtil getInstance() {
        return new CharacterDrawUtil();
    }

    /**
     * Builds mCharacters and mLogicVideo for a font and returns false when anything is missing.
     * Exceptions, such as a contour file whose name is not an integer, are caught and also give
     * false. Only fonts that TFontsInfo reports as new and that have a video succeed.
     */
    private boolean initBook(String mFontName) {
        try {
            ArrayList<File> mCountFiles = AppUtil.listFiles(TFontsInfo.getContourFileDir(mFontName, false), true, true);
            if (mCountFiles == null) return false;
            ArrayList info = TFontsInfo.getFontLocalInfo(mFontName);
            // The info list must reach ModelBookInfo.LENGHT_INFO_ARRAY entries with non-null brush
            // type, color, width and layout values. After this check the brush type is only
            // logged.
            if (info == null || info.size() < ModelBookInfo.LENGHT_INFO_ARRAY || info.get(ModelBookInfo.INFO_BRUSH_TYPE) == null || info.get(ModelBookInfo.INFO_BRUSH_COLOR) == null || info.get(ModelBookInfo.INFO_BRUSH_WIDTH) == null || info.get(ModelBookInfo.INFO_LAYOUT_TYPE) == null)
                return false;
            AppLog.info("", "info.get(FontInfoLocal.INFO_BRUSH_TYPE)=" + info.get(ModelBookInfo.INFO_BRUSH_TYPE));

            mCharacters = new ArrayList<>();
            //创建内存对象，包括视频、轮廓、变量、路径读取
            if (TFontsInfo.isNewFont(mFontName, false)) {
                AppLog.error("", "新字帖");
                // 第一步：read
                FontModel mFontModel = ModelXmlParser.parse(TFontsInfo.getFontModelxmlDir(mFontName, false));

                //要同时考虑轮廓图和xml都存在的负责则忽略处理,数量相同为前提
                for (int i = 0; i < mCountFiles.size(); i++) {
                    String n_character_name = AppUtil.getFileNameWithoutExtension(mCountFiles.get(i).getPath());
                    // Contour file names are 1-based character ids, and they index
                    // mFontModel.chars at id - 1.
                    int n_character_id = Integer.valueOf(n_character_name);
                    // The first id beyond charsCount stops the scan, and characters added before
                    // it are kept.
                    if(n_character_id > mFontModel.charsCount){
                        AppLog.error("", "无效png");
                        break;
                    }

                    FontCharacterInfo mCharacter = new FontCharacterInfo(mFontName, n_character_id, n_character_name);
                    mCharacter.brushType = mFontModel.chars.get(n_character_id - 1).brushType;//2笔锋，4墨水笔，5天将笔，6刚笔
                    // A brush type above 20 rejects the whole book and posts the too-old notice
                    // through cannotReplayTooOld.
                    if (mCharacter.brushType > 20) {
                        cannotReplayTooOld();
                        return false;
                    }
                    mCharacter.brushPressMode = mFontModel.chars.get(n_character_id - 1).brushPressMode;
                    mCharacter.brushWidth = mFontModel.chars.get(n_character_id - 1).brushWidth;
                    mCharacter.brushColor = mFontModel.chars.get(n_character_id - 1).brushColor;
                    mCharacter.x = mFontModel.chars.get(n_character_id - 1).x;
                    mCharacter.y = mFontModel.chars.get(n_character_id - 1).y;
                    mCharacter.width = mFontModel.chars.get(n_character_id - 1).width;
                    mCharacter.height = mFontModel.chars.get(n_character_id - 1).height;
                    mCharacter.rotation = mFontModel.chars.get(n_character_id - 1).rotation;
                    mCharacters.add(mCharacter);
                }

                // Without a recorded video there is nothing to replay, so the book is rejected.
                if (TFontsInfo.hasVideo(mFontName, false)) {
                    mLogicVideo = StorageManager.newInstance();
                    mLogicVideo.loadWordMap(TFontsInfo.getFontVideoFileDir(mFontName, false));
                } else {
                    return false;
                }

                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //返回 ptCount, bhCount
    private int[] initVideoInfo() {
        // Sums, over each character in mCharacters, its strokes from stroksCount and the points in
        // each Stroke list. Characters without a word entry or with an empty count add nothing, so
        // two strokes of 40 and 25 points give {65, 2}.
        int ptCount = 0, bhCount = 0;
        // Word entries sit under "works" and are keyed "word" plus the character id. A missing
        // works map returns {0, 0}.
        Map MapVideo = (Map) mLogicVideo.getWordMap().get("works");
        if (MapVideo != null) {
            for (int n = 0; n < mCharacters.size(); n++) {
                int n_character_id = mCharacters.get(n).n_character_id;
                Map wordMap = (Map) MapVideo.get("word" + String.valueOf(n_character_id));
                if (wordMap == null) {
                    continue;
                }
                String i_sum_steps = (String) wordMap.get("stroksCount");//当前字笔划总数
                if (TextUtils.isEmpty(i_sum_steps)) {
                    continue;
                }
                for (int j = 1; j <= Integer.valueOf(i_sum_steps); j++) {
                    bhCount++;
                    String n_step_steps = String.valueOf(j);// 每一画的key。
                    List Points = (List) ((Map) MapVideo.get("word" + String.valueOf(n_character_id))).get("Stroke" + n_step_steps);//当前画的所有点
                    ptCount += Points.size();
                }
            }
        }
        return new int[]{ptCount, bhCount};
    }


    /**
     * Recycles both bitmaps at the end of a run. An exception, for example when a bitmap was never
     * created, is printed and ignored.
     */
    private void release() {
        try {
            mBitmapWord.recycle();
            mBitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws one character's strokes with coordinates scaled by aQuotiety = width / canvasSize. A
     * video canvas of 1000 replayed at width 500 gives 0.5, so the point (400, 200, w 20) becomes
     * (200, 100, 10). Missing canvasSize or dpi keys leave the factor at 1.0. The method is
     * synchronized on the instance.
     */
    private synchronized void replay(Map MapVideo, int n_character_id, int width) throws Exception {
        float aQuotiety = 1.0f;
        float deviceXdpi = 1.0f;
        float deviceYdpi = 1.0f;
        if (MapVideo.containsKey("canvasSize")) {
            aQuotiety = (float) width / Float.parseFloat("" + MapVideo.get("canvasSize"));
        }
        if (MapVideo.containsKey("deviceXdpi")) {
            deviceXdpi = Float.parseFloat("" + MapVideo.get("deviceXdpi"));
        }
        if (MapVideo.containsKey("deviceYdpi")) {
            deviceYdpi = Float.parseFloat("" + MapVideo.get("deviceYdpi"));
        }

        Map works = (Map) MapVideo.get("works");
        if (works != null && works.containsKey("word" + String.valueOf(n_character_id))) {
            // Counts every character whose word entry exists, even when its stroke count is empty
            // and nothing is drawn.
            mFontCount++;
            String i_sum_steps = (String) ((Map) works.get("word" + String.valueOf(n_character_id))).get("stroksCount");//当前字笔划总数
            String brushColour = (String) ((Map) works.get("word" + String.valueOf(n_character_id))).get("brushColour");
            String brushType = (String) ((Map) works.get("word" + String.valueOf(n_character_id))).get("brushType");
            if (TextUtils.isEmpty(i_sum_steps)) {
                return;
            }

            try {
                // If the stored brushType is missing or not a number, the exception is printed and
                // this.brushType keeps the value setBrushType gave it from the character info.
                // That value then selects the algorithm.
                int brushTypeInt = Integer.valueOf(brushType);
                if (brushTypeInt == 3 || brushTypeInt == 4 || brushTypeInt == 6) {
                    mPaint.setStrokeWidth(brushThickness * aQuotiety);
                    // An empty backgroudImage entry divides the width by three, while a missing
                    // key keeps the full width.
                    if (MapVideo.containsKey("backgroudImage") && ("" + MapVideo.get("backgroudImage")).equals("")) {
                        mPaint.setStrokeWidth(brushThickness * aQuotiety / 3);
                    }
                } else if (brushTypeInt == 5) {
                    if (MapVideo.containsKey("backgroudImage") && ("" + MapVideo.get("backgroudImage")).equals("")) {
                        // Type 5 rescales brushThickness itself, because replaydrawNew uses it as
                        // the spray radius. setWritingView resets it for each character, so the
                        // scaling does not pile up. For example, thickness 10 with aQuotiety 0.5
                        // gives 5, or about 1.67 with an empty background entry.
                        brushThickness = brushThickness * aQuotiety / 3;
                    } else {
                        brushThickness = brushThickness * aQuotiety;
                    }
                    mPaint.setStrokeWidth(brushThickness);
                }
                this.brushType = brushTypeInt;
            } catch (Exception e) {
                e.printStackTrace();
            }


            for (int j = 1; j <= Integer.valueOf(i_sum_steps); j++) {
                String n_step_steps = String.valueOf(j);// 每一画的key。
                // Strokes are keyed "Stroke1" to "StrokeN", and each list holds StoragePoint
                // entries with x, y and width.
                List Points = (List) ((Map) works.get("word" + String.valueOf(n_character_id))).get("Stroke" + n_step_steps);//当前画的所有点

                // Starting at index 2 pairs points 1 and 2 first, so point 0 never starts a
                // segment. A stroke with fewer than three points draws nothing but still writes
                // its images.
                for (int m = 2; m < Points.size(); m++) {
                    StoragePoint pointCurrent = (StoragePoint) Points.get(m);
                    StoragePoint pointLast = (StoragePoint) Points.get(m - 1);
                    float x_Current = pointCurrent.getPoint_x() * aQuotiety;
                    float y_Current = pointCurrent.getPoint_y() * aQuotiety;
                    float w_Current = pointCurrent.getPoint_w() * aQuotiety;
                    float x_Last = pointLast.getPoint_x() * aQuotiety;
                    float y_Last = pointLast.getPoint_y() * aQuotiety;
                    float w_Last = pointLast.getPoint_w() * aQuotiety;

                    // New scaled points go to the drawing methods, and the stored points are not
                    // modified.
                    StoragePoint pointcurrent = new StoragePoint(x_Current, y_Current, w_Current);
                    StoragePoint pointlast = new StoragePoint(x_Last, y_Last, w_Last);
                    // Types 3 to 6 use the spray and polygon algorithm; every other type uses the
                    // older six-part line drawing.
                    if (this.brushType == 3 || this.brushType == 4 || this.brushType == 6 || this.brushType == 5) {
                        replaydrawNew(this.brushType, pointcurrent, pointlast, deviceXdpi, deviceYdpi, aQuotiety);
                    } else {
                        replaydraw(pointcurrent, pointlast);
                    }
                }
                mBihuaCount++;

                mCanvas.save();
                // Adds the finished stroke onto the word bitmap, which keeps all strokes of the
                // character until its last one is saved.
                mCanvasWord.drawBitmap(mBitmap, 0f, 0f, mPaint);
                mCanvasWord.save();

                //每一画保存一张图片到fullPath，并提取到linePath
                //fullpath
                String mPicPath1 = Dir_SavePath + "/fullPath/" + n_character_id + "/" + mPicNameEx + j + ".png";
                String mPicPath2 = Dir_SavePath + "/linePath/" + n_character_id + "/" + mPicNameEx + j + ".png";
                if (!new File(mPicPath2).getParentFile().exists()) {
                    new File(mPicPath2).getParentFile().mkdirs();
                }
                // The full 500 px stroke image must be written before ImageProcess.saveProcessedBitmap reads it. The
                // 200 px version overwrites the same file only afterwards.
                BitmapUtils.saveBitmap(mBitmap, mPicPath1, 100);

                int mColor = this.mColor;
                // A color of 0 is passed on to ImageProcess.saveProcessedBitmap as opaque white.
                if (mColor == 0) {
                    mColor = 0xffffffff;
                }
                ImageProcess.saveProcessedBitmap(mPicPath1, mPicPath2, mColor);
                //缩放为200*200后覆盖fullPath
                Matrix mMatrix = new Matrix();
                mMatrix.setScale((float) 200 / Width_Pic, (float) 200 / Width_Pic);
                // Passing true as the filter argument smooths the reduction to 0.4 of the original
                // size.
                Bitmap mBitmapSmile = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), mMatrix, true);
                BitmapUtils.saveBitmap(mBitmapSmile, mPicPath1, 100);
                mBitmapSmile.recycle();

                // After the last stroke, the word bitmap is scaled the same way into standard/,
                // processed into contour/, and then cleared for the next character.
                if (j == Integer.valueOf(i_sum_steps)) {//笔划完成
                    mMatrix = new Matrix();
                    mMatrix.setScale((float) 200 / Width_Pic, (float) 200 / Width_Pic);
                    Bitmap mBitmapStandard = Bitmap.createBitmap(mBitmapWord, 0, 0, mBitmapWord.getWidth(), mBitmapWord.getHeight(), mMatrix, true);

                    //standard/
                    String mPicPathStandard = Dir_SavePath + "/standard/" + mPicNameEx + n_character_id + ".png";
                    BitmapUtils.saveBitmap(mBitmapStandard, mPicPathStandard, 100);
                    mBitmapStandard.recycle();

                    String mPicPathSoltion = Dir_SavePath + "/contour/" + mPicNameEx + n_character_id + ".png";
                    if (!new File(mPicPathSoltion).getParentFile().exists()) {
                        new File(mPicPathSoltion).getParentFile().mkdirs();
                    }
                    mColor = this.mColor;
                    if (mColor == 0) {
                        mColor = 0xffffffff;
                    }
                    ImageProcess.saveProcessedBitmap(mPicPathStandard,mPicPathSoltion,mColor);
                    mCanvasWord.drawPaint(mPaintClear);
                }

                // Clearing the stroke canvas here keeps one stroke per fullPath and linePath
                // image.
                mCanvas.drawPaint(mPaintClear);
            }
        }
    }

    //老算法绘制
    private void replaydraw(StoragePoint pointCurrent, StoragePoint pointLast) {
        // Splits the segment into six equal parts. Each part is drawn as a straight path, since
        // the quad control point equals its start, using the width reached at the part's end. From
        // (0, 0, w 2) to (12, 6, w 8), the first part runs to (2, 1) at width 3.
        float replaydraw_previousEventX = pointLast.getPoint_x();
        float replaydraw_previousEventY = pointLast.getPoint_y();
        float replaydraw_previousEventW = pointLast.getPoint_w();

        float replaydraw_currentX = pointCurrent.getPoint_x();
        float replaydraw_currentY = pointCurrent.getPoint_y();
        float replaydraw_currentW = pointCurrent.getPoint_w();

        float step_w = (replaydraw_currentW - replaydraw_previousEventW) / 6.0f;
        float step_x = (replaydraw_currentX - replaydraw_previousEventX) / 6.0f;
        float step_y = (replaydraw_currentY - replaydraw_previousEventY) / 6.0f;
        for (int i = 0; i < 6; ++i) {
            mPath.moveTo(replaydraw_previousEventX + (float) i * step_x, replaydraw_previousEventY + (float) i * step_y);
            mPath.quadTo(replaydraw_previousEventX + (float) i * step_x, replaydraw_previousEventY + (float) i * step_y,
                    replaydraw_previousEventX + ((float) i + 1) * step_x, replaydraw_previousEventY + ((float) i + 1) * step_y);
            mPaint.setStrokeWidth(replaydraw_previousEventW + ((float) i + 1) * step_w);
            mPaint.getPathEffect();
            mCanvas.drawPath(mPath, mPaint);
            // Resetting the shared mPath after each draw stops earlier parts from being drawn
            // again at the new width.
            mPath.reset();
        }
    }

    /**
     * Step size for replaydrawNew: segmentCount is the Manhattan length divided by this value. The
     * local variable of the same name inside its loop is a separate value.
     */
    private int tianchong_a = 2;


    /**
     * Interpolates between two points in segmentCount steps. At each step it sprays random points
     * (types 3, 4 and 5) or fills a pen-tip polygon (type 6) on mCanvas.
     */
    private void replaydrawNew(int brushTypeInt, StoragePoint pointCurrent, StoragePoint pointLast, float deviceXdpi, float deviceYdpi, float aQuotiety) {
        //获取最后记录的点坐标封装 取出x y ,w
        float replaydraw_previousEventX = pointLast.getPoint_x();
        float replaydraw_previousEventY = pointLast.getPoint_y();
        float replaydraw_previousEventW = pointLast.getPoint_w();

        //取出当前点的x y ,w
        float replaydraw_currentX = pointCurrent.getPoint_x();
        float replaydraw_currentY = pointCurrent.getPoint_y();
        float replaydraw_currentW = pointCurrent.getPoint_w();
        //-----------------------算法-------------------------

        double rm = Math.abs(replaydraw_currentX - replaydraw_previousEventX) + Math.abs(replaydraw_currentY - replaydraw_previousEventY);
        // The cast applies to rm before the integer division, so rm 25.7 gives 25 / 2 = 12 steps.
        // The result is then kept between 2 and 100.
        int segmentCount = (int) rm / tianchong_a;
        if (segmentCount <= 2) {
            segmentCount = 2;
        } else if (segmentCount > 100) {
            segmentCount = 100;
        }
        // kkk scales the interpolated width by direction, using a threshold of 8 for type 6 and 3
        // otherwise. If dx and dy both exceed the threshold, kkk is 1.5, or 1.7 with pressure. If
        // dx is below minus the threshold and dy is above minus it, kkk is 0.75, or 0.6 with
        // pressure. Anything else gives 1.0. Only types other than 6 apply it.
        float kkk = 1.7f;
        if (brushTypeInt == 6) {
            if (press_type == 0) {
                if (replaydraw_currentX - replaydraw_previousEventX > 8 && replaydraw_currentY - replaydraw_previousEventY > 8) {
                    kkk = 1.5f;
                } else if (replaydraw_currentX - replaydraw_previousEventX < -8 && replaydraw_currentY - replaydraw_previousEventY > -8) {
                    kkk = 0.75f;
                } else {
                    kkk = 1.0f;
                }
            } else {
                if (replaydraw_currentX - replaydraw_previousEventX > 8 && replaydraw_currentY - replaydraw_previousEventY > 8) {
                    kkk = 1.7f;
                } else if (replaydraw_currentX - replaydraw_previousEventX < -8 && replaydraw_currentY - replaydraw_previousEventY > -8) {
                    kkk = 0.6f;
                } else {
                    kkk = 1.0f;
                }
            }
        } else {
            if (press_type == 0) {
                if (replaydraw_currentX - replaydraw_previousEventX > 3 && replaydraw_currentY - replaydraw_previousEventY > 3) {
                    kkk = 1.5f;
                } else if (replaydraw_currentX - replaydraw_previousEventX < -3 && replaydraw_currentY - replaydraw_previousEventY > -3) {
                    kkk = 0.75f;
                } else {
                    kkk = 1.0f;
                }
            } else {
                if (replaydraw_currentX - replaydraw_previousEventX > 3 && replaydraw_currentY - replaydraw_previousEventY > 3) {
                    kkk = 1.7f;
                } else if (replaydraw_currentX - replaydraw_previousEventX < -3 && replaydraw_currentY - replaydraw_previousEventY > -3) {
                    kkk = 0.6f;
                } else {
                    kkk = 1.0f;
                }
            }
        }
        for (int i = 1; i < segmentCount + 1; i++) {
            float x = replaydraw_previousEventX - (replaydraw_previousEventX - replaydraw_currentX) * ((float) i / (float) segmentCount);
            float y = replaydraw_previousEventY - (replaydraw_previousEventY - replaydraw_currentY) * ((float) i / (float) segmentCount);
            //在线段中,x=来计算的,在w的轴.以i/s为比例在两个w之间取值
            float w = replaydraw_previousEventW - (replaydraw_previousEventW - replaydraw_currentW) * ((float) i / (float) segmentCount);

            if (brushTypeInt != 6) {
                w = w * kkk;
            }
            // cdis is the straight-line length of the whole segment, turned into sqrt(length *
            // 0.625), so a length of 10 gives 2.5. It is the same for every step of the loop.
            float cdis = getDistance(replaydraw_currentX, replaydraw_currentY, replaydraw_previousEventX, replaydraw_previousEventY);
            cdis = (float) Math.sqrt(cdis / 160000.0f * 100000.0f);
            // Longer segments try fewer points per step, never fewer than five. For example,
            // tianchong_b 70 with cdis 2.5 gives 70 / 3 = 23.
            int tianchong_a = tianchong_b / ((int) cdis + 1);
            if (tianchong_a < 5) {
                tianchong_a = 5;
            }
            // Type 5 keeps only the attempts where nextDouble exceeds 0.70, about 30 percent. Each
            // kept point lies inside a circle of radius 13 scaled to brushThickness * 3, so this
            // spray ignores the interpolated width.
            if (brushTypeInt == 5) {
                for (int q = 0; q < tianchong_a; q++) {
                    if (rr.nextDouble() > 0.70) {
                        double x1 = rr.nextDouble() * 13;
                        if (rr.nextDouble() > 0.5) {
                            x1 = x1 * -1;
                        }
                        double y1 = Math.sqrt(169 - (x1 * x1)) * rr.nextDouble();
                        if (rr.nextDouble() > 0.5) {
                            y1 = y1 * -1;
                        }
                        // The whole coordinate, not only the offset, is multiplied by deviceXdpi /
                        // cxdpi_xiaomi3. A recorded dpi equal to that constant leaves the position
                        // unchanged.
                        float x_adaptive = (float) (x + (brushThickness * 3) * x1 / 13 * 1.0) / cxdpi_xiaomi3 * deviceXdpi;
                        float y_adaptive = (float) (y + (brushThickness * 3) * y1 / 13 * 1.0) / cydpi_xiaomi3 * deviceYdpi;
                        mCanvas.drawPoint(x_adaptive, y_adaptive, mPaint);
                    }

                }

            } else if (brushTypeInt == 4) {
                // With pressure, the number of attempts triples.
                if (press_type != 0) {
                    tianchong_a = tianchong_a * 3;
                }
                for (int q = 0; q < tianchong_a; q++) {
                    if (rr.nextDouble() > 0.70) {
                        // About 30 percent of points land in the right half of a radius-13 disc,
                        // because x1 is never negative here, scaled by w / 13. The rest fall in a
                        // band to the left, with x1 from -40 to 0 and y1 spanning -13 to 13 at x1
                        // = 0.
                        double x1 = rr.nextDouble() * 13;
                        double y1 = Math.sqrt(169 - (x1 * x1)) * rr.nextDouble();
                        if (rr.nextDouble() > 0.5) {
                            y1 = y1 * -1;
                        }
                        float x_adaptive = (float) (x + x1 * w / 13 * 1.0) / cxdpi_xiaomi3 * deviceXdpi;
                        float y_adaptive = (float) (y + y1 / 13 * w * 1.0) / cydpi_xiaomi3 * deviceYdpi;
                        mCanvas.drawPoint(x_adaptive, y_adaptive, mPaint);
                    } else {
                        double x1 = -40 * rr.nextDouble();
                        // At x1 = -40, this gives y1 between about -22.8 and -16.6.
                        double y1 = (0.01852 * (x1 * x1) - 13 + (-0.005165 * x1 * x1 - 0.4508 * x1 + 26 - 0.01852 * (x1 * x1)) * rr.nextDouble()) * -1;
                        Math.sqrt(x1 * x1 + y1 * y1);
                        float x_adaptive = (float) (x + x1 / 13 * w * 1.0) / cxdpi_xiaomi3 * deviceXdpi;
                        float y_adaptive = (float) (y + y1 / 13 * w * 1.0) / cydpi_xiaomi3 * deviceYdpi;
                        mCanvas.drawPoint(x_adaptive, y_adaptive, mPaint);
                    }

                }
            } else if (brushTypeInt == 3) {
                if (press_type != 0) {
                    tianchong_a = tianchong_a * 3;
                }
                for (int q = 0; q < tianchong_a; q++) {
                    if (rr.nextDouble() > 0.70) {
                        double x1 = rr.nextDouble() * 13;
                        double y1 = Math.sqrt(169 - (x1 * x1)) * rr.nextDouble();
                        if (rr.nextDouble() > 0.5) {
                            y1 = y1 * -1;
                        }
                        float x_adaptive = (float) (x + x1 * w / 13 * 1.0) / cxdpi_xiaomi3 * deviceXdpi;
                        float y_adaptive = (float) (y + y1 / 13 * w * 1.0) / cydpi_xiaomi3 * deviceYdpi;
                        mCanvas.drawPoint(x_adaptive, y_adaptive, mPaint);
                    } else {
                        double x1 = -40 * rr.nextDouble();

                        // Type 3 matches type 4 except that this band's edge has no linear term.
                        // At x1 = -40, y1 lies between about -21.3 and -16.6.
                        double y1 = (0.01852 * (x1 * x1) - 13 + (0.005165 * x1 * x1 + 26 - 0.01852 * (x1 * x1)) * rr.nextDouble()) * -1;

                        Math.sqrt(x1 * x1 + y1 * y1);

                        float x_adaptive = (float) (x + x1 / 13 * w * 1.0) / cxdpi_xiaomi3 * deviceXdpi;
                        float y_adaptive = (float) (y + y1 / 13 * w * 1.0) / cydpi_xiaomi3 * deviceYdpi;
                        mCanvas.drawPoint(x_adaptive, y_adaptive, mPaint);
                    }
                    mPaint.getPathEffect();
                }
            } else if (brushTypeInt == 6) {
                // Type 6 fills a closed polygon through the shifted gangbidata vertices, each
                // offset scaled by w / 30. Before that, w is capped at the previous point's width
                // and floored at 1.1.
                Path path = new Path();
                path.reset();
                if (w > replaydraw_previousEventW) {
                    w = replaydraw_previousEventW;
                }
                if ((w - 1.1f) < 0) {
                    w = 1.1f;
                }

                // With w = 30, each vertex sits exactly at x + dx, y + dy before the dpi scaling.
                path.moveTo((x + (gangbidata_X[0]) / 30.0f * w) / cxdpi_xiaomi3 * deviceXdpi, (y + (gangbidata_Y[0]) / 30.0f * w) / cydpi_xiaomi3 * deviceYdpi);

                for (int vertex = 1; vertex < gangbidata_X.length; vertex++) {

                    path.lineTo((x + (gangbidata_X[vertex]) / 30.0f * w) / cxdpi_xiaomi3 * deviceXdpi, (y + (gangbidata_Y[vertex]) / 30.0f * w) / cydpi_xiaomi3 * deviceYdpi);
                }
                path.close();
                mCanvas.drawPath(path, mPaint);
            }
        }
    }

    /**
     * The initializer below points gangbidata_X and gangbidata_Y at the X1 and Y1 arrays, so the
     * polygon is built from those.
     */
    private int[] gangbidata_X = new int[]{0, 18, 36, 54, 72, 68, 64, 60, 45, 30, 15, 0};
    private int[] gangbidata_Y = new int[]{0, 5, 10, 15, 20, 32, 44, 56, 42, 28, 14, 0};

    private int[] gangbidata_X1 = new int[]{0, 22, 40, 58, 73, 77, 71, 60, 40, 24, 10, 0};
    private int[] gangbidata_Y1 = new int[]{0, 1, 4, 9, 18, 35, 50, 58, 50, 37, 19, 0};

    {
        //刚笔
        gangbidata_X = gangbidata_X1;
        gangbidata_Y = gangbidata_Y1;
        // Runs for each new instance after the array fields above, since Java runs field
        // initializers and instance blocks in textual order. The shift by -40 and -25 puts the
        // outline around the origin, with x from -40 to 37 and y from -25 to 33.
        for (int i = 0; i < gangbidata_X.length; i++) {
            gangbidata_X[i] = gangbidata_X[i] - 40;
            gangbidata_Y[i] = gangbidata_Y[i] - 25;
        }
    }

    /**
     * Euclidean distance between two points. A zero squared distance is returned directly without
     * calling sqrt.
     */
    public float getDistance(float currentRxi, float currentRyi, float previousEventRxi, float previousEventRyi) {
        float distance = (currentRxi - previousEventRxi) * (currentRxi - previousEventRxi) + (currentRyi - previousEventRyi) * (currentRyi - previousEventRyi);
        float a = distance - 0f;
        if (a == 0)
            return distance;
        else
            return (float) Math.sqrt((double) distance);
    }

    /**
     * Reference dpi values. replaydrawNew divides every coordinate by them before multiplying by
     * the recorded device dpi. They are public static, so a change affects every instance.
     */
    public static float cxdpi_xiaomi3 = 442.452f;
    public static float cydpi_xiaomi3 = 443.345f;

    /**
     * Replaces mPaint with a new Paint on every call, so color and width must be set afterwards,
     * as setWritingView does. Types 3 to 6 get anti-aliasing and a default width of 5 below 300
     * dpi, or 6 otherwise. Type 6 fills with rounded corners of radius 10. Other types get a plain
     * stroke paint.
     */
    public void setBrushType(int brushType) {
        this.brushType = brushType;
        if (brushType == 3 || brushType == 4 || brushType == 5 || brushType == 6) {
            AppLog.error("", "陈默新毛笔初始化");
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
            mPaint.setStrokeJoin(Paint.Join.BEVEL);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            if (brushType == 6) {//刚笔使用填充样式
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setPathEffect(new CornerPathEffect(10));
            } else {
                mPaint.setStyle(Paint.Style.STROKE);
            }
            float aa = xdpi;
            if (aa - 180 < 0) {
                aa = 5;
            } else if (aa - 300 < 0) {
                aa = 5;
            } else {
                aa = 6;
            }
            mPaint.setStrokeWidth(aa);
        } else {
            mPaint = new Paint(Paint.DITHER_FLAG);
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
            mPaint.setStrokeJoin(Paint.Join.BEVEL);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStyle(Paint.Style.STROKE);
        }
    }

    /**
     * 视频播放
     */
    public void setVideoShow(int position, Map VideoMap, int n_character_id) throws Exception {
        // Sets up the paint for the character at position, then replays the video entry for
        // n_character_id at Width_Pic, so the caller must keep the two matching. mPath is created
        // lazily because only replaydraw uses it.
        mReplayCurrentPosition = position;
        if (mPath == null) {
            mPath = new Path();
        }
        setWritingView(mCharacters.get(position));
        replay(VideoMap, n_character_id, Width_Pic);
    }

    /**
     * 根据当前的一个字帖 来配置画笔
     */
    private void setWritingView(FontCharacterInfo mCharacterInfo) {
        // Must run first because it replaces mPaint, which the color and width steps below then
        // modify.
        setBrushType(mCharacterInfo.brushType);

        // press_type changes only for brush types 2, 3 and 4 on devices with 3D touch support, and
        // unknown modes become 0. For other types on such devices, it keeps the previous
        // character's value.
        if (PressUtil.getInstance().checkSupport3DTouch()) {
            if (mCharacterInfo.brushType == 2 || mCharacterInfo.brushType == 3 || mCharacterInfo.brushType == 4) {
                switch (mCharacterInfo.brushPressMode) {
                    case 0:
                        press_type = 0;
                        break;
                    case 1:
                        press_type = 1;
                        break;
                    case 2:
                        press_type = 2;
                        break;
                    default:
                        press_type = 0;
                        break;
                }
            }

        } else {
            press_type = 0;
        }

        //如果颜色值不合法会抛出异常
        try {
            // A non-zero mColor overrides the character's color. An unparsable brushColor throws
            // before setColor runs, so the paint turns black even when mColor is set.
            int brushColor = Color.parseColor(mCharacterInfo.brushColor);
            mPaint.setColor(mColor == 0 ? brushColor : mColor);
        } catch (Exception e) {
            mPaint.setColor(Color.BLACK);
            e.printStackTrace();
        }
        // For types 3 to 6 the thickness is clamped to 5..30, which gives tianchong_b from 50 to
        // 150, or 70 for a thickness of 10.
        float brushWidth = (int) BrushConfig.scaledBrushSize(mCharacterInfo.brushType, (int) mCharacterInfo.brushWidth);//由笔迹粗细算出笔头大小
        brushThickness = brushWidth;
        // Reads this.brushType, which setBrushType has just set from the same character info.
        if (brushType == 3 || brushType == 4 || brushType == 5 || brushType == 6) {
            if (brushThickness > 30) {
                brushThickness = 30;
            }
            if (brushThickness < 5) {
                brushThickness = 5;
            }
            tianchong_b = (int) (30 + brushThickness * 120 / 30);
            firstDownTianChong_b = (int) (30 + brushThickness * 90 / 30);

        } else {
            mPaint.setStrokeWidth(brushWidth);
        }
    }

    /**
     * Callbacks used by doBeforeCopy. onProgress comes after each character with a 1-based count,
     * and finished brings the elapsed milliseconds and the counters. failed comes when initBook
     * rejects the book or any Throwable occurs. doBeforePublish never calls them.
     */
    public interface CharacterDrawListener {
        void onProgress(int current, int total);

        /**
         * @param totalTime 转换总用时
         * @param fontCount 字数量
         * @param bihuaCount 笔划数量
         */
        void finished(long totalTime, int fontCount, int bihuaCount);

        void failed();
    }

    /**
     * 执行到这个文件夹
     */
    public void doBeforeCopy(String mFontName, String dir_Path, int color, CharacterDrawListener listener) {
        // Counters and the listener are reset before initBook, and the bitmaps are created only
        // after it succeeds. A rejected book therefore reports failed without touching any bitmap.
        Dir_SavePath = dir_Path;
        mTimeStartTemp = System.currentTimeMillis();
        mFontCount = 0;
        mBihuaCount = 0;
        mListener = listener;
        mColor = color;
        mPicNameEx = "";
        if (!initBook(mFontName)) {
            if (mListener != null) mListener.failed();

            return;
        }
        try {
            mPaintClear = new Paint();
            mPaintClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            mBitmap = Bitmap.createBitmap(Width_Pic, Width_Pic, Bitmap.Config.ARGB_8888);
            mBitmapWord = Bitmap.createBitmap(Width_Pic, Width_Pic, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mCanvasWord = new Canvas(mBitmapWord);

            for (int i = 0; i < mCharacters.size(); i++) {
                mReplayCurrentPosition = i;
                setVideoShow(i, mLogicVideo.getWordMap(), mCharacters.get(mReplayCurrentPosition).n_character_id);
                if (mListener != null) mListener.onProgress(i + 1, mCharacters.size());

            }

            // release runs before finished, so the bitmaps are already recycled when the listener
            // hears of success.
            release();

            if (mListener != null) mListener.finished(System.currentTimeMillis() - mTimeStartTemp, mFontCount, mBihuaCount);


        } catch (Throwable e) {
            e.printStackTrace();
            release();
            if (mListener != null) mListener.failed();
        }
    }
    /**
     * @return int[] {总点数, 总笔划数}
     */

    public int[] doBeforePublish(String dir_Path, ArrayList<FontCharacterInfo> characters, StorageManager logicVideo, int color, String picNameEx) {
        // Takes the characters and video from the caller instead of initBook, counts them first
        // and returns {points, strokes}. Any Throwable, including one from the counting, recycles
        // what exists and returns null.
        Dir_SavePath = dir_Path;
        mTimeStartTemp = System.currentTimeMillis();
        mFontCount =0;
        mBihuaCount =0;
        mCharacters = characters;
        mLogicVideo = logicVideo;
        mColor = color;
        // Prefixes every output file name, so "a" turns stroke 3 into "a3.png" and character 7
        // into "a7.png".
        mPicNameEx = picNameEx;
        try {
            int[] result = initVideoInfo();
            mPaintClear = new Paint();
            mPaintClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            mBitmap = Bitmap.createBitmap(Width_Pic, Width_Pic, Bitmap.Config.ARGB_8888);
            mBitmapWord = Bitmap.createBitmap(Width_Pic, Width_Pic, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mCanvasWord = new Canvas(mBitmapWord);

            for (int i = 0; i < mCharacters.size(); i++) {
                mReplayCurrentPosition = i;
                setVideoShow(i, mLogicVideo.getWordMap(), mCharacters.get(mReplayCurrentPosition).n_character_id);
            }

            release();
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
            release();
        }
        return null;
    }

    public void cannotReplayTooOld_QsThread_0() {
        // Builds a dialog on the current activity with the too-old message and one button that
        // only dismisses it. setCancelable(false) means back or an outside tap does not close it.
        new AlertDialog.Builder(QsHelper.getScreenHelper().currentActivity()).setTitle(R.string.str_writing_tip)
                .setMessage(R.string.str_writing_too_old)
                .setPositiveButton(R.string.str_writing_known, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(false)
                .create().show();
    }

    /**
     * Posts a CharacterDrawRunnable that holds this instance through QsThreadPollHelper. The
     * ThreadPoint annotation is set to ThreadType.MAIN.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void cannotReplayTooOld() {
        QsThreadPollHelper.post(new CharacterDrawRunnable(this));
    }

}
