/*
 * Stores the data given to setData, and getChartView makes a full-width view 160 dp tall. That
 * view's onDraw reads the builder's fields at every draw, so a later setData shows on its next
 * draw. The height splits into an optional strip for value text, the bar area and a strip for
 * labels. Each value gets an equal-width slot.
 */
package com.prinerex.view.xclchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the bar chart of a copy's character scores (0 to 100 each): one bar per value, labelled
 * below by the category after the first (the first category is the axis' own, usually empty).
 */
public class BarChartBuilder {
    private final Context context;
    private final boolean showValues;
    /**
     * Never null: setData swaps null for an empty array, and an empty array draws nothing.
     */
    private double[]      values = new double[0];
    private List<String>  categories = new ArrayList<>();
    private String        title;

    /** showValues: write each bar's value above it. */
    public BarChartBuilder(Context context, boolean showValues) {
        this.context = context;
        this.showValues = showValues;
    }

    /** values: the bars; colors: one colour per bar, or null for the default one. */
    public void setData(double[] values, int[] colors, List<String> categories, String title) {
        this.values = values == null ? new double[0] : values;
        this.categories = categories == null ? new ArrayList<>() : categories;
        this.title = title;
        this.colors = colors;
    }

    /**
     * May be null or shorter than values; bars without an entry use the default colour.
     */
    private int[] colors;

    public View getChartView() {
        View view = new View(context) {
            private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
            private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                if (values.length == 0) return;
                float density = getResources().getDisplayMetrics().density;
                text.setTextSize(10 * density);
                text.setColor(Color.DKGRAY);
                text.setTextAlign(Paint.Align.CENTER);
                // A 14 dp label strip always sits at the bottom. A 14 dp strip for value text is
                // kept on top only when showValues is set.
                float labels = 14 * density, top = showValues ? 14 * density : 0;
                // Example: at density 2 the view is 320 px tall; 320 − 28 − 28 leaves a 264 px bar
                // area.
                float height = getHeight() - labels - top;
                // Example: 4 values across 400 px give 100 px slots.
                float slot = getWidth() / (float) values.length;
                for (int i = 0; i < values.length; i++) {
                    bar.setColor(colors != null && i < colors.length ? colors[i] : Color.parseColor("#81C3B1"));
                    // Clamped to 0–100: 130 draws as 100, −5 as 0.
                    float v = (float) Math.max(0, Math.min(100, values[i]));
                    // Each side gives up 20% of the slot; a 100 px slot puts its bar from 20 to
                    // 80.
                    float left = i * slot + slot * 0.2f, right = (i + 1) * slot - slot * 0.2f;
                    // Example: v = 75, height 264, top 28 gives barTop = 28 + 264 × 0.25 = 94.
                    float barTop = top + height * (1 - v / 100f);
                    canvas.drawRect(left, barTop, right, top + height, bar);
                    float cx = (left + right) / 2f;
                    // The clamped value is truncated to an int and drawn 2 dp above the bar.
                    if (showValues) canvas.drawText(String.valueOf((int) v), cx, barTop - 2 * density, text);
                    // Bar i is labelled with category i+1; bars past the end of the list get no
                    // label.
                    if (i + 1 < categories.size()) canvas.drawText(categories.get(i + 1), cx, getHeight() - 2 * density, text);
                }
            }
        };
        // 160 dp converted to pixels.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (160 * context.getResources().getDisplayMetrics().density)));
        // The title is used only as the content description and is never drawn.
        view.setContentDescription(title);
        return view;
    }
}
