/*
 * On each draw, strokes four pentagon rings at a quarter, half, three quarters and the full
 * radius. Then, if chartDataSet gave at least five values, it fills a pentagon whose vertex on
 * each axis sits at score/20 of the radius. point turns an axis index and a ratio into canvas
 * coordinates. Axis 0 points straight up and the others follow clockwise in 72° steps. setColor
 * and chartDataSet only store their input and invalidate.
 */
package com.prinerex.view.xclchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The radar chart of a character's five scores (size, centre of gravity, angle, stroke, structure,
 * each 0 to 20): a pentagon grid and the filled shape of the scores. No data draws the grid alone.
 */
public class RadarChart01View extends View {
    private static final int    AXES      = 5;
    private static final float  MAX_SCORE = 20f;
    private final Paint         mLine     = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint         mFill     = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null or fewer than five values draws the grid alone; values past the fifth are ignored.
     */
    private int[]               mData;

    public RadarChart01View(Context context) {
        this(context, null);
    }

    public RadarChart01View(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLine.setStyle(Paint.Style.STROKE);
        mLine.setStrokeWidth(2);
        mFill.setStyle(Paint.Style.FILL);
        setColor(0xff333333, 0xff81C3B1);
    }

    /** The grid's colour and the scores' fill colour. */
    public void setColor(int lineColor, int fillColor) {
        mLine.setColor(lineColor);
        mFill.setColor(fillColor);
        // setColor replaces alpha too, so the alpha is set after it; the fill always ends at 0xB0
        // alpha.
        mFill.setAlpha(0xB0);
        invalidate();
    }

    /** The five scores to draw, or null for none. */
    public void chartDataSet(int[] data) {
        mData = data;
        invalidate();
    }

    private float[] point(float cx, float cy, float radius, int axis, float ratio) {
        // Example: axis 1 lies at −90° + 72° = −18°; screen y grows downward, so rising angles
        // turn clockwise.
        double angle = -Math.PI / 2 + axis * 2 * Math.PI / AXES;
        return new float[]{(float) (cx + Math.cos(angle) * radius * ratio), (float) (cy + Math.sin(angle) * radius * ratio)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // 90% of half the smaller side leaves a margin around the outer ring.
        float radius = Math.min(cx, cy) * 0.9f;
        for (int ring = 1; ring <= 4; ring++) {
            Path grid = new Path();
            // i runs to AXES inclusive, and i % AXES brings it back to axis 0, so the path closes
            // on its start.
            for (int i = 0; i <= AXES; i++) {
                float[] p = point(cx, cy, radius, i % AXES, ring / 4f);
                if (i == 0) grid.moveTo(p[0], p[1]);
                else grid.lineTo(p[0], p[1]);
            }
            canvas.drawPath(grid, mLine);
        }
        if (mData == null || mData.length < AXES) return;
        Path shape = new Path();
        for (int i = 0; i <= AXES; i++) {
            // Example: 10 gives 0.5; 25 is clamped to 1 and −3 to 0.
            float ratio = Math.max(0, Math.min(1, mData[i % AXES] / MAX_SCORE));
            float[] p = point(cx, cy, radius, i % AXES, ratio);
            if (i == 0) shape.moveTo(p[0], p[1]);
            else shape.lineTo(p[0], p[1]);
        }
        canvas.drawPath(shape, mFill);
    }
}
