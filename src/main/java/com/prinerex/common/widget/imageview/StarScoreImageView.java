/*
 * Draws three five-pointed stars side by side over whatever image the view holds, filling the
 * first `current` in gold and the rest in grey. Each star is centred in its third of the width and
 * rebuilt into one shared path before it is drawn.
 */
package com.prinerex.common.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The stars a play earned, out of three: the earned ones filled gold, the others grey, in a row
 * across the view.
 */
public class StarScoreImageView extends AppCompatImageView {
    private static final int MAX = 3;
    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    /**
     * Always kept between 0 and MAX by setCurrent.
     */
    private int current;

    public StarScoreImageView(Context context) {
        this(context, null);
    }

    public StarScoreImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarScoreImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onPaint.setColor(Color.parseColor("#FFC125"));
        offPaint.setColor(Color.parseColor("#9E9E9E"));
    }

    /** How many stars are earned, 0 to 3. */
    public void setCurrent(int stars) {
        // Out-of-range counts are clamped: 5 becomes 3, and −1 becomes 0.
        current = Math.max(0, Math.min(MAX, stars));
        invalidate();
    }

    public int getCurrent() {
        return current;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image goes down first, so the stars are drawn over it.
        super.onDraw(canvas);
        float cell = (float) getWidth() / MAX;
        // The star fits the smaller of its cell and the height, with a 10% margin. For 300×80, the
        // cell is 100 and the outer radius is 80 / 2 × 0.9 = 36.
        float radius = Math.min(cell, getHeight()) / 2f * 0.9f;
        for (int i = 0; i < MAX; i++) {
            // The centres fall at the middle of each cell, at x = 50, 150 and 250 for a width of
            // 300.
            buildStar(cell * i + cell / 2f, getHeight() / 2f, radius);
            canvas.drawPath(star, i < current ? onPaint : offPaint);
        }
    }

    /**
     * Builds a ten-vertex outline that alternates the outer and inner radius, giving five points.
     */
    private void buildStar(float cx, float cy, float outer) {
        star.reset();
        float inner = outer * 0.45f;
        for (int k = 0; k < 10; k++) {
            // Starts straight up (−π/2) and steps 36° each vertex, so the first point is at the
            // top.
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (k == 0) star.moveTo(x, y);
            else star.lineTo(x, y);
        }
        star.close();
    }
}
