package com.prinerex.view.xclchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The radar chart of a written character's five scores (size, centre of gravity, angle,
 * brushwork, structure; each 0 to 20): a pentagon web with the scores' polygon filled over it.
 * No data shows the empty web.
 */
public class RadarChart01View extends View {
    private static final int   AXES  = 5;
    private static final float MAX   = 20f;
    private final Paint webPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] data;

    public RadarChart01View(Context context) {
        this(context, null);
    }

    public RadarChart01View(Context context, AttributeSet attrs) {
        super(context, attrs);
        webPaint.setStyle(Paint.Style.STROKE);
        webPaint.setStrokeWidth(2);
        dataPaint.setStyle(Paint.Style.FILL);
        setColor(Color.GRAY, 0x8881C3B1);
    }

    /** lineColor for the web, fillColor for the scores' polygon. */
    public void setColor(int lineColor, int fillColor) {
        webPaint.setColor(lineColor);
        dataPaint.setColor(fillColor);
        dataPaint.setAlpha(Math.min(Color.alpha(fillColor), 0xaa));
        invalidate();
    }

    /** The five scores, or null for none. */
    public void chartDataSet(int[] scores) {
        data = scores;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        for (int ring = 1; ring <= 4; ring++) canvas.drawPath(polygon(cx, cy, radius * ring / 4f, null), webPaint);
        for (int i = 0; i < AXES; i++) {
            double a = angle(i);
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(a)), cy + (float) (radius * Math.sin(a)), webPaint);
        }
        if (data != null) canvas.drawPath(polygon(cx, cy, radius, data), dataPaint);
    }

    private static double angle(int i) {
        return -Math.PI / 2 + i * 2 * Math.PI / AXES;
    }

    private static Path polygon(float cx, float cy, float radius, int[] values) {
        Path path = new Path();
        for (int i = 0; i < AXES; i++) {
            float r = values == null ? radius : radius * Math.max(0, Math.min(MAX, i < values.length ? values[i] : 0)) / MAX;
            float x = cx + (float) (r * Math.cos(angle(i))), y = cy + (float) (r * Math.sin(angle(i)));
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
        return path;
    }
}
