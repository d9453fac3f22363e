/*
 * Previews a brush tip in a circular view. Six vertices built from the brush length, tip sizes,
 * closing ratios and rotation are smoothed into an outline and drawn with red vertex markers. The
 * outline is also sampled into 21 points scaled to 0–100 of the view size, stored in DrawParams
 * for a shader and returned by updateTips. updateTips(DrawParams) hands DrawParams a callback that
 * starts a countdown arc around the edge, driven by ProgressAnimator reposting itself every 16 ms;
 * shape values set before layout are built into an outline by onMeasure.
 */
package com.prinerex.common.handwrite.extra;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.handwrite.brush.DrawParams;
import handwrite.brush.stroke.PathSmoother;

public class BrushTipsView extends View {

    public interface OnEventCallback {
        void onShowProgress(float time);
    }

    /**
     * Number of equal arc-length steps used to sample the outline; the shader arrays hold one more
     * entry, which repeats the first sample to close the loop.
     */
    private final int fragmentSize = 20;

    private final float[] temp = new float[2];

    /**
     * x/y pairs in order: top, left at the narrow width, left at the wide width, bottom, right at
     * the wide width, right at the narrow width.
     */
    private float[] pos;// 形状的6个顶点

    private Path tipsPath;// 笔触预览Path

    private PathMeasure pathMeasure;

    private Paint paint;

    private int brushType;

    private float brushLength;// 笔刷长度比例, 百分比0-100

    private float brushMinSize;// 最小笔尖大小比例, 相对于控件宽度

    private float brushMaxSize;// 最大笔尖大小比例, 相对于控件宽度

    private float brushMinRatio;// 最小比例, 笔尖的收拢程度, 相对于笔刷长度

    private float brushMaxRatio;// 最大比例, 笔尖的收拢程度, 相对于笔刷长度

    private float brushRotate;// 旋转角度

    private Matrix matrix;

    /**
     * Outline samples in percent of the view's width and height. calculatePath refills these same
     * arrays, and DrawParams holds references to them, not copies.
     */
    private final float[] shaderX = new float[fragmentSize + 1];

    private final float[] shaderY = new float[fragmentSize + 1];

    private Paint arcPaint;

    private ProgressAnimator progressAnim;

    private RectF arcRect;

    private float arcProgress;

    @Nullable private DrawParams params;

    private OnEventCallback callback;

    public BrushTipsView(Context context) {
        super(context);
        init();
    }

    public BrushTipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrushTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        final float dm = getResources().getDisplayMetrics().density;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        pos = new float[12]; // 6个点, 12个数据
        tipsPath = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathMeasure = new PathMeasure();
        matrix = new Matrix();

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(Color.BLUE);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(2 * dm);
        arcRect = new RectF();
        progressAnim = new ProgressAnimator();
        // This callback goes to DrawParams, so onShowProgress(time) restarts the arc countdown.
        callback = this::startProgressAnimation;
    }

    private class ProgressAnimator implements Runnable {

        public float remaining;

        public float duration;

        public ProgressAnimator() {}

        /**
         * Cancels any countdown in progress before starting. A time of zero or less just clears
         * the arc, and postInvalidate lets that path run off the UI thread.
         */
        public void start(float time) {
            BrushTipsView.this.removeCallbacks(this);
            duration = time;
            remaining = time;
            if (time > 0) {
                BrushTipsView.this.post(this);
            } else {
                arcProgress = 0;
                BrushTipsView.this.postInvalidate();
            }
        }

        @Override
        public void run() {
            // Each run subtracts 16 from remaining and posts itself again 16 ms later, so progress
            // climbs from 0 to 1. With time 160 the first run shows 0.1 and the tenth shows 1; the
            // eleventh finds nothing remaining and clears the arc.
            if (remaining > 0) {
                remaining -= 16;
                float pro = 1 - remaining / duration;
                arcProgress = Math.min(pro, 1);
                BrushTipsView.this.invalidate();
                BrushTipsView.this.postDelayed(this, 16);
            } else {
                arcProgress = 0;
                BrushTipsView.this.invalidate();
            }
        }
    }

    private void startProgressAnimation(float time) {
        progressAnim.start(time);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Fills the background disc with a fixed color, even before any shape is set.
        paint.setColor(-1447961);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, paint);
        if (brushLength == 0) return;
        paint.setColor(Color.BLACK);
        canvas.drawPath(tipsPath, paint);
        paint.setColor(Color.RED);
        for (int i = 0, n = pos.length / 2; i < n; i++) {
            canvas.drawCircle(pos[i * 2], pos[i * 2 + 1], 5, paint);
        }
        // The arc starts at the bottom (90 degrees), and its sweep shrinks from a full circle as
        // progress rises; at progress 0 it is not drawn.
        if (arcProgress > 0) canvas.drawArc(arcRect, 90, 360 * (1 - arcProgress), false, arcPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // arcRect is inset by half the stroke width so the whole arc stroke stays inside the view.
        float hp = arcPaint.getStrokeWidth() * 0.5f;
        arcRect.set(hp, hp, width - hp, height - hp);
        // The outline is built only once a length is set and the view has a size; updateTips
        // covers values that arrive after layout.
        if (brushLength == 0 || width <= 0 || height <= 0) return;
        calculatePath(width, height);
    }

    private void calculatePath(int width, int height) {
        float centerX = width / 2f;
        // The tip spans brushLength percent of the height, centered vertically, and minR and maxR
        // turn the ratios into heights measured up from the bottom of that span. Example for a
        // 200-pixel square with length 50, sizes 10 and 30, and ratios 0.8 and 0.3: top 50, bottom
        // 150, widths 20 and 60, minR 70 and maxR 120.
        float box = height * (brushLength / 100f);
        float top = (height - box) / 2;
        float bottom = (height + box) / 2;
        float minS = width * (brushMinSize / 100f);
        float maxS = width * (brushMaxSize / 100f);
        float minR = top + box * (1 - brushMinRatio);
        float maxR = top + box * (1 - brushMaxRatio);
        // With the example values the vertices are (100, 50), (90, 120), (70, 70), (100, 150),
        // (130, 70) and (110, 120): the narrow width sits at maxR and the wide width at minR,
        // mirrored about the center.
        pos[0] = centerX;
        pos[1] = top;
        pos[2] = centerX - minS / 2;
        pos[3] = maxR;
        pos[4] = centerX - maxS / 2;
        pos[5] = minR;
        pos[6] = centerX;
        pos[7] = bottom;
        pos[8] = centerX + maxS / 2;
        pos[9] = minR;
        pos[10] = centerX + minS / 2;
        pos[11] = maxR;
        // Rotation turns all vertices about the view center; a zero angle skips the matrix.
        if (brushRotate != 0) {
            matrix.setRotate(brushRotate, 0.5f * width, 0.5f * height);
            matrix.mapPoints(pos);
        }
        PathSmoother.buildSmoothPath(tipsPath, pos, 0.5f);

        // Samples 20 points at equal arc-length steps starting at distance 0, then converts pixels
        // to percent of width and height; the 21st entry repeats the first so the sampled loop
        // closes.
        pathMeasure.setPath(tipsPath, false);
        float size = pathMeasure.getLength();
        float dx = size / fragmentSize;
        float scaleX = 100f / width;
        float scaleY = 100f / height;
        for (int i = 0; i < fragmentSize; i++) {
            pathMeasure.getPosTan(dx * i, temp, null);
            shaderX[i] = temp[0] * scaleX;
            shaderY[i] = temp[1] * scaleY;
        }
        shaderX[fragmentSize] = shaderX[0];
        shaderY[fragmentSize] = shaderY[0];
        // Read into a local once so the null check and the writes use the same object.
        final DrawParams ps = params;
        if (ps != null) {
            ps.brushShaderX = shaderX;
            ps.brushShaderY = shaderY;
        }
    }

    public int getBrushType() {
        return brushType;
    }

    public void setBrushType(int brushType) {
        this.brushType = brushType;
    }

    /**
     * Registers the countdown callback on the params and keeps them, so later outline rebuilds
     * write the shader arrays into them; rotation is always passed as 0 here.
     */
    public void updateTips(DrawParams ps) {
        ps.eventCallback = callback;
        params = ps;
        updateTips(ps.brushLength, ps.brushMinSize, ps.brushMaxSize, ps.brushMinRatio,
                ps.brushMaxRatio, 0);
    }

    /**
     * 更新笔刷形状
     *
     * @param length      笔刷长度比例, 百分比0-100
     * @param minSize     最小笔尖大小比例, 相对于控件宽度
     * @param maxSize     最大笔尖大小比例, 相对于控件宽度
     * @param minRatio    最小比例, 笔尖的收拢程度, 相对于笔刷长度
     * @param maxRatio    最大比例, 笔尖的收拢程度, 相对于笔刷长度
     * @param rotate      旋转角度
     * @return 着色器使用
     */
    public float[] updateTips(float length, float minSize, float maxSize, float minRatio, float maxRatio, float rotate) {
        this.brushLength = length;
        this.brushMinSize = minSize;
        this.brushMaxSize = maxSize;
        this.brushMinRatio = minRatio;
        this.brushMaxRatio = maxRatio;
        this.brushRotate = rotate;
        // If the view has no size yet, onMeasure builds the outline later, and the returned array
        // carries the previous samples, which are zeros on first use.
        if (getWidth() > 0 && getHeight() > 0) calculatePath(getWidth(), getHeight());
        invalidate();
        // Returns a new interleaved copy, x0, y0, x1, y1 and so on, 42 values in all.
        final float[] pos = new float[shaderX.length * 2];
        for (int i = 0; i < shaderX.length; i++) {
            pos[i << 1] = shaderX[i];
            pos[(i << 1) + 1] = shaderY[i];
        }
        return pos;
    }
}
