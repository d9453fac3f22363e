/*
 * Draws a transparent, topmost guide layer for a writing game: a dashed path grows along the
 * current stroke over that stroke's duration, and the stroke's key points are drawn on top of it.
 * setData stores the game data and posts initKeyPoint, so the build runs after layout gives the
 * view a width. initKeyPoint turns every word's lines into GuideStroke lists scaled to the view
 * width and loads per-line-type key-point bitmaps and sorted animation frames. onLineComing
 * selects a stroke by word and line index and starts AnimHandler, which redraws on its own
 * HandlerThread about every 16 ms while the surface exists. The handler's state fields are set by
 * the view's pause, resume and line calls and read when frames are handled, and touches reach the
 * current stroke only while writing is enabled and the animation is not paused.
 */
package com.prinerex.common.widget.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;
import com.garletix.qsbase.common.log.L;

import app.util.AppUtils;
import game.calculator.GuideKeyPointGroup;
import game.calculator.GuideStroke;
import game.calculator.KeyPointAnim;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @describe:提示画布
 */
public class GameGuideSurfaceView extends SurfaceView implements GameRecyclable, SurfaceHolder.Callback {

    private final static String TAG = "GameGuideSurfaceView";

    /**
     * Set in init to 12 dp in pixels and given to every KeyPointAnim as its touch radius; at
     * density 3 this is 36 px.
     */
    private int triggerRadius; // 触发的点的区域
    private Paint drawGuidePaint;
    private AnimHandler animHandler;
    private boolean canTouch;

    /**
     * The outer index is the position in gameData.words and the inner index is the position in
     * word.lines, because onLineComing looks strokes up by wordIndex and lineIndex. initKeyPoint
     * clears and rebuilds it.
     */
    private ArrayList<ArrayList<GuideStroke>> totalGuideLine = new ArrayList<>();
    private GuideStroke currentGuideLine;
    private Bitmap keyPointBitmap; // 关键点的默认Bitmap
    /**
     * Keyed by lineType and filled at most once per type. A failed decode stores null, so the
     * default keyPointBitmap is used for that type.
     */
    private SparseArray<Bitmap> specialPointBitmaps; // 特殊颜色的关键点Bitmap
    /**
     * An empty list is stored when a type has no animation directory, so that directory lookup is
     * not repeated for the type.
     */
    private SparseArray<List<Bitmap>> specialAnimBitmaps; // 特殊颜色的关键点动画帧
    private Bitmap forkBitmap;
    private HandlerThread handlerThread;
    /**
     * Compared by reference in onLineComing, so repeated calls for the same line do not restart
     * its animation.
     */
    private GameData.ModelLine lastLine;
    private GameData gameData;

    public GameGuideSurfaceView(Context context) {
        super(context);
        init();
    }

    public GameGuideSurfaceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameGuideSurfaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private Drawable[] normalParticles;

    @SuppressLint("UseCompatLoadingForDrawables")
    private Drawable[] getNormalParticles() {
        // Loaded on first use only; the same 18-frame array is then shared by every key point that
        // initKeyPoint builds.
        if (normalParticles == null) {
            normalParticles = new Drawable[18];
            normalParticles[0] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_00);
            normalParticles[1] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_01);
            normalParticles[2] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_02);
            normalParticles[3] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_03);
            normalParticles[4] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_04);
            normalParticles[5] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_05);
            normalParticles[6] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_06);
            normalParticles[7] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_07);
            normalParticles[8] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_08);
            normalParticles[9] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_09);
            normalParticles[10] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_10);
            normalParticles[11] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_11);
            normalParticles[12] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_12);
            normalParticles[13] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_13);
            normalParticles[14] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_14);
            normalParticles[15] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_15);
            normalParticles[16] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_16);
            normalParticles[17] = getResources().getDrawable(R.mipmap.ic_keypoint_particle_17);
        }
        return normalParticles;
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        triggerRadius = (int) (12 * density);
        drawGuidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawGuidePaint.setStrokeWidth(1 * density);
        drawGuidePaint.setStyle(Paint.Style.STROKE);
        drawGuidePaint.setColor(getResources().getColor(R.color.font_yellow));

        // The intervals are in dp: 8 on, 4 off, 1 on, 4 off, which gives a dash, a gap, a dot and
        // a gap. At density 2 these become 16, 8, 2 and 8 px, so the pattern repeats every 34 px.
        DashPathEffect effect = new DashPathEffect(new float[]{8 * density, 4 * density, 1 * density, 4 * density}, 0);
        drawGuidePaint.setPathEffect(effect);

        keyPointBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_small_flower);
        specialPointBitmaps = new SparseArray<>();
        specialAnimBitmaps = new SparseArray<>();
        forkBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_small_red_fork);

        getHolder().addCallback(this);
        // The surface sits above the window and has a transparent format, so clearing it each
        // frame shows the content underneath.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        setKeepScreenOn(true);

        // The thread is started once per view, and release quits it. After that, every send is
        // guarded by isAlive, so no message goes to a dead looper.
        handlerThread = new HandlerThread("Thread_GuideSurface");
        handlerThread.start();
        animHandler = new AnimHandler(handlerThread.getLooper());
    }

    private void initKeyPoint(GameData gameData) {

        // Without lineGoals no special bitmaps or frames are loaded, and special-colour points
        // fall back to the default bitmap with an absent frame list.
        if (gameData.baseData.gameMode != null && gameData.baseData.gameMode.lineGoals != null) {
            for (GameBaseData.ModelLineGoal lineGoal : gameData.baseData.gameMode.lineGoals) {
                // 填充关键点Bitmap
                Bitmap keyPointBitmap = specialPointBitmaps.get(lineGoal.lineType);
                // The decode runs only when the type is not cached yet and a path is given.
                if (keyPointBitmap == null && !TextUtils.isEmpty(lineGoal.lineTypePointPath)) {
                    keyPointBitmap = BitmapFactory.decodeFile(lineGoal.lineTypePointPath);
                    specialPointBitmaps.put(lineGoal.lineType, keyPointBitmap);
                    if (L.isEnable()) L.i(TAG, "initKeyPoint..... add key point bitmap:" + keyPointBitmap);
                }

                // 填充关键点动画
                List<Bitmap> animBitmaps = specialAnimBitmaps.get(lineGoal.lineType);
                if (animBitmaps == null) {
                    animBitmaps = new ArrayList<>();
                    specialAnimBitmaps.put(lineGoal.lineType, animBitmaps);
                    if (!TextUtils.isEmpty(lineGoal.lineTypeAnimDirPath)) {
                        File directory = new File(lineGoal.lineTypeAnimDirPath);
                        File[] animImages = directory.listFiles();
                        if (animImages != null && animImages.length != 0) {
                            ArrayList<File> animBitmapPath = new ArrayList<>();
                            for (File file : animImages) {
                                if (isImageFile(file)) {
                                    animBitmapPath.add(file);
                                }
                            }
                            // 按文件名中的序号排序
                            Collections.sort(animBitmapPath, new Comparator<File>() {
                                @Override
                                public int compare(File o1, File o2) {
                                    int firstIndex = parseFileIndex(o1.getName());
                                    int secondIndex = parseFileIndex(o2.getName());
                                    if (firstIndex == secondIndex) {
                                        return 0;
                                    } else if (firstIndex < secondIndex) {
                                        return -1;
                                    } else {
                                        return 1;
                                    }
                                }

                                public final int parseFileIndex(String name) {
                                    int pointIndex = name.indexOf(".");
                                    // A name whose first dot is at position 0 has no prefix, so
                                    // the whole name is parsed.
                                    if (pointIndex > 0) {
                                        return AppUtils.parseIntSafe(name.substring(0, pointIndex));
                                    } else {
                                        return AppUtils.parseIntSafe(name);
                                    }
                                }
                            });
                            for (File file : animBitmapPath) {
                                String path = file.getAbsolutePath();
                                Bitmap bitmap = BitmapFactory.decodeFile(path);
                                if (L.isEnable()) L.i(TAG, "initKeyPoint..... add anim frame:" + path + ", bitmap:" + bitmap);
                                animBitmaps.add(bitmap);
                            }
                        }
                    }
                }

            }
        }

        // Maps design coordinates to view pixels. With a width of 1080 and a canvasSize of 360 the
        // scale is 3, so point (100, 50) becomes (300, 150). A width of 0 collapses every point to
        // the origin.
        float scale = (float) getWidth() / gameData.baseData.canvasSize;
        totalGuideLine.clear();

        for (GameData.ModelWord word : gameData.words) {
            // 每个字的笔画
            ArrayList<GuideStroke> wordLines = new ArrayList<>();
            ArrayList<GameData.ModelLine> pendingLines = new ArrayList<>();
            for (int i = 0, j = word.lines.size(); i < j; i++) {
                final GameData.ModelLine line = word.lines.get(i);
                GuideStroke guideStroke;
                // 笔画是组笔画
                if (line.baseLine.isGroupLine()) {
                    pendingLines.add(line);
                    if (i != word.lines.size() - 1
                            && word.lines.get(i + 1).baseLine.lineType == line.baseLine.lineType) {
                        guideStroke = new GuideStroke(line.baseLine.lineType, line.baseLine.costCount, false);
                        guideStroke.setModelLines(pendingLines);
                        // 还没有到最后一条线，继续等待整组线
                    } else {
                        // 已经是最后一条线或者下面还有别的笔画，直接构造整组线
                        guideStroke = new GuideStroke(line.baseLine.lineType, line.baseLine.costCount, true);
                        guideStroke.setModelLines(pendingLines);
                        pendingLines = new ArrayList<>();
                    }
                } else {
                    guideStroke = new GuideStroke(line.baseLine.lineType, line.baseLine.costCount, false);
                }

                // Every model line adds exactly one stroke, so positions in wordLines stay equal
                // to positions in word.lines.
                wordLines.add(guideStroke);

                GuideKeyPointGroup pointGroup = null; // 一笔中的关键点组合

                // Counts only key points, so they are numbered from 0 within the line while
                // non-key base points are skipped.
                int index = 0;
                for (int n = 0, k = line.baseLine.basePoints.size(); n < k; n++) {
                    GameBaseData.ModelBasePoint point = line.baseLine.basePoints.get(n);
                    KeyPointAnim keyPoint = new KeyPointAnim(index, (int) (point.point_x * scale), (int) (point.point_y * scale), triggerRadius);
                    keyPoint.setBombBitmap(forkBitmap);
                    keyPoint.setFrames(getNormalParticles());
                    keyPoint.setSpinEnabled(!point.isHide());
                    // Special-colour key points of one line share a single GuideKeyPointGroup,
                    // which is created at the first such point with that line type's frames. Other
                    // key points are attached to the stroke on their own.
                    if (point.isKeyPoint()) {
                        if (point.isSpecialColor()) {
                            if (pointGroup == null) {
                                List<Bitmap> listAnim = specialAnimBitmaps.get(line.baseLine.lineType);
                                pointGroup = new GuideKeyPointGroup(listAnim);
                                guideStroke.addParent(pointGroup);
                            }

                            Bitmap specialBitmap = specialPointBitmaps.get(line.baseLine.lineType);
                            if (specialBitmap == null) {
                                specialBitmap = keyPointBitmap;
                            }
                            keyPoint.setSpinBitmap(specialBitmap);
                            pointGroup.addKeyPoint(keyPoint);
                            if (point.isAnimPoint()) {
                                // Only points marked as animation points extend the area where the
                                // group draws its frames.
                                pointGroup.updateDrawRect((int) (point.point_x * scale), (int) (point.point_y * scale));
                            }
                        } else {
                            keyPoint.setSpinBitmap(keyPointBitmap);
                            guideStroke.addParent(keyPoint);
                        }
                        index++;
                    }
                }
            }
            totalGuideLine.add(wordLines);
        }
    }

    /**
     * 判断是否是图片文件
     */
    private boolean isImageFile(File file) {
        // Accepts only existing regular files ending in .png, .jpg or .jpeg, compared in lower
        // case.
        if (file != null && file.exists() && file.isFile()) {
            String fileName = file.getName().toLowerCase();
            return fileName.endsWith(".png") || fileName.endsWith(".jpg") || fileName.endsWith(".jpeg");
        }
        return false;
    }

    public GuideStroke getCurrentGuideLine() {
        return currentGuideLine;
    }

    /*笔画出现监听*/
    public void onLineComing(GameData.ModelWord word, GameData.ModelLine line) {
        if (word == null || line == null) return;
        if (lastLine != line) {
            lastLine = line;
            if (L.isEnable()) L.i(TAG, "onLineComing....line index:" + line.baseLine.lineIndex);
            // This requires the posted initKeyPoint to have run already, and the indexes must
            // match the list positions built there.
            currentGuideLine = totalGuideLine.get(word.baseWord.wordIndex).get(line.baseLine.lineIndex);
            animHandler.startLineAnim(line, currentGuideLine);
        }
    }

    public void onLineGone() {
        animHandler.onAnimEnded();
    }

    /**
     * 点的触摸事件
     *
     * @param type 0---ACTION_DOWN
     * @param x    x--w
     * @param y    y-h
     */
    public void onTouchEvent(int type, float x, float y) {
        // Touches are dropped while writing is disabled, while there is no current stroke, or
        // while the animation is paused. Type 0 (down) also plays the writing sound.
        if (!canTouch) return;
        if (currentGuideLine != null && !animHandler.isPaused()) {
            if (type == 0) {
                GameSoundPool.getInstance().play(GameSoundPool.Music.CHALLENGE_WHEN_WRITE);
            }
            currentGuideLine.handleTouch(type, x, y);
        }
    }

    public void pause() {
        animHandler.pauseAnim();
    }

    @Override
    public void release() {
        L.i(TAG, "release...........");
        try {
            // Quits the looper; messages still queued are not handled.
            handlerThread.quit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resume() {
        animHandler.resumeAnim();
    }

    public void setData(GameData gameData) {
        this.gameData = gameData;
        // Deferred to the UI queue so that getWidth in initKeyPoint and buildPath returns the
        // laid-out width.
        post(new Runnable() {
            @Override
            public void run() {
                initKeyPoint(GameGuideSurfaceView.this.gameData);
            }
        });
    }

    public void setWriteEnabled(boolean canTouch) {
        this.canTouch = canTouch;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // handleMessage returns at once while this is false, and it then sends no next frame, so a
        // frame loop stops when its surface is destroyed.
        animHandler.running = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        animHandler.running = false;
    }

    public class AnimHandler extends Handler {
        /**
         * Also used as the milliseconds taken off remainingTime per frame. At 30 ms per frame, a
         * 900 ms stroke reaches full length after 30 frames, whatever the real delay between
         * frames.
         */
        private final static int DRAW_FRAME = 30;
        private final static int DRAW_INK = 20;
        private final static int STATE_IDLE = 1;
        private final static int STATE_PLAY = 2;
        private final static int STATE_PAUSE = 3;
        public Path linePath = new Path();
        public Path segmentPath = new Path();
        public float totalDuration; // 总时长
        public int remainingTime;   // 还剩下的时间
        public PathMeasure pathMeasure = new PathMeasure();

        /**
         * One of STATE_IDLE, STATE_PLAY or STATE_PAUSE; savedState holds the value that resumeAnim
         * restores.
         */
        public int state;           // 线的状态
        public int savedState;      // pause后，保存的线状态
        public float pathLength;
        public GuideStroke currentLine; // 当前笔画
        /**
         * Keeps the frame loop going after the state leaves STATE_PLAY for as long as the stroke
         * reports that its bomb animation is needed.
         */
        public boolean lineFinished;
        public boolean running;  // Surface 是否可用

        public AnimHandler(Looper looper) {
            super(looper);
        }

        /**
         * 重画一帧
         */
        public final void drawFrame(float progress, GuideStroke guideLine) {
            Canvas canvas = null;
            try {
                canvas = getHolder().lockCanvas();
                if (canvas != null) {
                    // The surface is transparent, so each frame clears every pixel before drawing.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    // Progress 0 and the value 2 both skip the path; callers pass 2 to draw the
                    // stroke or a cleared surface without the guide line.
                    if (progress <= 1 && progress > 0) {
                        drawPartialPath(canvas, progress);
                    }
                    if (guideLine != null) {
                        guideLine.drawFrame(canvas);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (canvas != null) {
                    try {
                        getHolder().unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Synchronized with buildPath on this handler, so the path and its measure are not
         * replaced while a segment is being taken.
         */
        public final synchronized void drawPartialPath(@NonNull Canvas canvas, float progress) {
            if (pathLength > 0) {
                if (progress < 0) {
                    progress = 0;
                } else if (progress > 1) {
                    progress = 1;
                }
                float stop = pathLength * progress;
                if (stop > pathLength) {
                    canvas.drawPath(linePath, drawGuidePaint);
                } else {
                    segmentPath.reset();
                    segmentPath.lineTo(0, 0);
                    // Takes the first part of the path up to the stop length; with pathLength 300
                    // and progress 0.4 that part runs from 0 to 120.
                    pathMeasure.getSegment(0, stop, segmentPath, true);
                    canvas.drawPath(segmentPath, drawGuidePaint);
                }
            }
        }

        public boolean isPaused() {
            return state == STATE_PAUSE;
        }

        /*笔画动画结束标记监听*/
        public void onAnimEnded() {
            if (L.isEnable()) L.i(TAG, "onLineAnimEnded........");
            state = STATE_IDLE;
        }

        public void startLineAnim(GameData.ModelLine modelLine, GuideStroke guideLine) {
            // A zero or negative duration starts nothing, so the previous state and path stay in
            // place.
            int duration = modelLine.baseLine.endTime - modelLine.baseLine.startTime;
            if (duration <= 0) return;
            if (L.isEnable()) L.i(TAG, "onLineAnimStarted........");
            buildPath(modelLine.baseLine.basePoints);
            if (remainingTime > 0) L.e(TAG, "pre anim is not complete.....");
            totalDuration = duration;
            remainingTime = duration;
            currentLine = guideLine;
            state = STATE_PLAY;
            // A frame still pending from the former line is dropped, so only one frame loop runs.
            removeMessages(DRAW_FRAME);
            if (handlerThread.isAlive())
                sendEmptyMessage(DRAW_FRAME);
        }

        public void pauseAnim() {
            if (L.isEnable()) L.i(TAG, "pause........");
            savedState = state;
            state = STATE_PAUSE;
            // DRAW_INK clears the surface while the state is paused, which hides the guide line
            // and the key points.
            if (handlerThread.isAlive())
                sendEmptyMessage(DRAW_INK);
        }

        public final synchronized void buildPath(List<GameBaseData.ModelBasePoint> basePoints) {
            linePath.reset();
            // Uses the same scale as initKeyPoint, so the path passes through the drawn key
            // points.
            float scale = (float) getWidth() / gameData.baseData.canvasSize;
            for (int i = 0, size = basePoints.size(); i < size; i++) {
                GameBaseData.ModelBasePoint p = basePoints.get(i);
                if (i == 0) {
                    linePath.moveTo(p.point_x * scale, p.point_y * scale);
                } else {
                    linePath.lineTo(p.point_x * scale, p.point_y * scale);
                }
            }
            // Builds an open polyline. For points (0,0), (30,40) and (30,100), pathLength is 50 +
            // 60 = 110.
            pathMeasure.setPath(linePath, false);
            pathLength = pathMeasure.getLength();
        }

        @Override
        public void handleMessage(Message msg) {
            if (!running) return;
            switch (msg.what) {
                case DRAW_INK:
                    if (state == STATE_PAUSE) {
                        drawFrame(2, null);
                    }
                    break;
                case DRAW_FRAME:
                    // With no playing state and no bomb animation, nothing is drawn and no next
                    // frame is sent, so the loop ends here.
                    if (state != STATE_PLAY && !lineFinished) return;
                    long now = System.currentTimeMillis();
                    // With totalDuration 600 and remainingTime 450, progress is 0.25. Once
                    // remainingTime drops below 0, progress goes above 1 and is clamped to 1 for
                    // drawing.
                    float progress = (totalDuration - remainingTime) / totalDuration;
                    if (state == STATE_PLAY) {
                        drawFrame((progress > 1) ? 1 : progress, currentLine);
                    } else {
                        // While the bomb animation goes on after play, the stroke is drawn without
                        // the guide path.
                        drawFrame(2, currentLine);
                    }
                    lineFinished = currentLine != null && currentLine.needsBombAnim();
                    remainingTime -= DRAW_FRAME;
                    if (state == STATE_PLAY || lineFinished) {
                        // The delay subtracts the time spent drawing, so frames start about 16 ms
                        // apart. Handler treats a negative delay as 0.
                        sendEmptyMessageDelayed(DRAW_FRAME, (now + 16) - System.currentTimeMillis());
                    } else {
                        // The last frame clears the surface once the loop stops.
                        drawFrame(2, null);
                    }
                    break;
            }
        }

        public void resumeAnim() {
            // Acts only when paused, and restores the state that was saved by pauseAnim.
            if (state != STATE_PAUSE) return;
            if (L.isEnable()) L.i(TAG, "resume........");
            state = savedState;
            // Pausing breaks the frame loop unless a bomb animation goes on, so resuming drops a
            // frame still pending and sends the first frame again.
            removeMessages(DRAW_FRAME);
            if (handlerThread.isAlive())
                sendEmptyMessage(DRAW_FRAME);
        }
    }
}
