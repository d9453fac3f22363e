/*
 * Builds a row of round colour swatches, one per COLORS entry, each keeping its colour in its tag;
 * a tap rings that swatch through setSelectedColor and then notifies any listener with the colour.
 */
package com.prinerex.bookcreator.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 笔画颜色: a row of ink colours; the chosen one is ringed and told to the listener.
 */
public class ColorPickerView extends LinearLayout {
    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private static final int[] COLORS = {0xFF000000, 0xFF812A21, 0xFFC8372D, 0xFF1E4E79, 0xFF2E6B3A, 0xFF7A5C2E};

    private OnColorChangedListener mListener;
    /**
     * Starts at the first colour so a fresh picker already shows one ring; the listener is not
     * told of this default.
     */
    private int                    mSelectedColor = COLORS[0];

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 32dp converted to pixels; at density 2.0, for example, each swatch is 64 px square with
        // 16 px margins on every side.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        for (final int color : COLORS) {
            View swatch = new View(context);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 4, size / 4, size / 4, size / 4);
            swatch.setLayoutParams(params);
            swatch.setTag(color);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedColor(color);
                    if (mListener != null) mListener.onColorChanged(color);
                }
            });
            addView(swatch);
        }
        // Runs after the loop because setSelectedColor paints only swatches already added as
        // children.
        setSelectedColor(mSelectedColor);
    }

    /**
     * Rebuilds every swatch's oval background; a colour not in COLORS still becomes the selection
     * but leaves no swatch ringed.
     */
    public void setSelectedColor(int color) {
        mSelectedColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            View swatch = getChildAt(i);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor((Integer) swatch.getTag());
            if ((Integer) swatch.getTag() == color) drawable.setStroke(6, 0xFFF5A623);
            swatch.setBackground(drawable);
        }
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mListener = listener;
    }
}
