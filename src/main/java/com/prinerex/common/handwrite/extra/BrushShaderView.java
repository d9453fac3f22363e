/*
 * Draws a brush stroke preview: a row of filled dots along a gentle S-curve whose sizes grow from
 * minSize toward maxSize in the middle and shrink back at both ends. onMeasure rebuilds the curve
 * and the 80 sample positions for the current size. onDraw sizes each dot from its place in the
 * row, and nothing is drawn until setMaxSize gives a positive value.
 */
package com.prinerex.common.handwrite.extra;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;

public class BrushShaderView extends View {

    private Path path;// 笔刷Path

    private Paint paint;

    private PathMeasure pathMeasure;// 测量path

    private float minSize;

    private float maxSize;

    /**
     * 80 sample positions along the curve, filled by onMeasure; dots in the first half grow and
     * dots in the second half shrink.
     */
    private float points[][];// 形状笔触

    private float pos[];

    private Interpolator interpolator;

    public BrushShaderView(Context context) {
        super(context);
        init(null);
    }

    public BrushShaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BrushShaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        points = new float[80][2];

        pos = new float[2];

        path = new Path();

        pathMeasure = new PathMeasure(path, false);

        // With factor 5 the interpolation is 1 - (1 - t)^10, so sizes climb close to maxSize early
        // and stay nearly flat through the middle.
        interpolator = new DecelerateInterpolator(5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(maxSize <= 0) return;
        float diff = maxSize - minSize;
        // halfCount is 40. Dots 0–39 use t = i / 40, and dots 79 down to 40 use t = 1 - (i - 40) /
        // 40, so dot 79 gets 0.025 and dot 40 gets 1, mirroring the first half.
        float halfCount = points.length / 2f;
        for (int i = 0; i < halfCount; i++) {
            float[] p = points[i];
            float radio = interpolator.getInterpolation(i / halfCount);
            float radius = minSize + diff * radio;
            canvas.drawCircle(p[0], p[1], radius * 0.4f, paint);
        }
        for (int i = points.length - 1; i >= halfCount; i--) {
            float[] p = points[i];
            float radio = interpolator.getInterpolation(1 - (i -halfCount) / halfCount);
            float radius = minSize + diff * radio;
            canvas.drawCircle(p[0], p[1], radius * 0.4f, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The curve spans the middle four sixths of the width: two quadratic halves through the
        // vertical center, with control points 0.7 of a sixth below and then above it. For width
        // 600 it runs from x 100 to 500 with control offsets of 70.
        int dx = width / 6;
        path.reset();
        path.moveTo(dx, height / 2f);
        float diff = dx * 0.7f;
        path.quadTo(dx * 2, height / 2f + diff, dx * 3, height / 2f);
        path.quadTo(dx * 4, height / 2f - diff, dx * 5, height / 2f);
        pathMeasure.setPath(path, false);

        float size = pathMeasure.getLength();
        // Dividing by 81 instead of 80 puts the last sample at 79/81 of the length, short of the
        // curve's end.
        float step = size / (points.length + 1);
        for (int i = 0; i < points.length; i++) {
            pathMeasure.getPosTan(step * i, pos, null);
            points[i][0] = pos[0];
            points[i][1] = pos[1];
        }
    }

    public void setMinSize(float minSize) {
        this.minSize = minSize;
        invalidate();
    }

    public void setMaxSize(float maxSize) {
        this.maxSize = maxSize;
        invalidate();
    }
}
