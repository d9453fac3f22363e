/*
 * Draws one column per value in an equal slot of the width: a pale base of full height, and a
 * coloured bar whose height is the value's share of max, clamped to 0..max. The setters only store
 * and repaint.
 */
package com.prinerex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scores of a copy's characters as bars side by side, each against the same maximum.
 */
public class BarGraphView extends View {
    private final Paint barPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float   max = 100;
    private float[] values;

    public BarGraphView(Context context) {
        this(context, null);
    }

    public BarGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.parseColor("#81C3B1"));
        basePaint.setColor(Color.parseColor("#E8E0D5"));
    }

    public void setMax(int max) {
        // A max of zero or less falls back to 100, which also keeps the division in onDraw away
        // from zero.
        this.max = max > 0 ? max : 100;
        invalidate();
    }

    /** One value per bar; animate is not used, the bars show at once. */
    public void setValue(float[] values, boolean animate) {
        // The array is stored, not copied, so later changes to it show at the next redraw.
        this.values = values;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (values == null || values.length == 0) return;
        // Width 300 with 5 values: each slot is 60 wide and each bar 36, so the second bar's left
        // edge is 60 + 12 = 72.
        float slot = getWidth() / (float) values.length;
        float bar = slot * 0.6f;
        for (int i = 0; i < values.length; i++) {
            float left = i * slot + (slot - bar) / 2f;
            // A value of 75 against a max of 100 in a 200-tall view puts the top at 50. Values
            // above max fill the whole height, and negative values fill none.
            float top = getHeight() * (1 - Math.max(0, Math.min(max, values[i])) / max);
            canvas.drawRect(left, 0, left + bar, getHeight(), basePaint);
            canvas.drawRect(left, top, left + bar, getHeight(), barPaint);
        }
    }
}
