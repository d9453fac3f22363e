/*
 * Measures every visible child to one square side taken from the given width, then places the
 * children left to right, row by row. Both passes skip GONE children, so a child's index in the
 * grid is its position among the visible ones. The column count and spacing set the side, and the
 * height grows with the number of rows.
 */
package com.prinerex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out as squares, a fixed number to a row, going on to a new row when one is
 * full.
 */
public class AutoChangeLineSquareChildLayout extends ViewGroup {
    /**
     * setColumns keeps this at 1 or more, so the divisions by it never divide by zero.
     */
    private int mColumns = 5;
    private int mSpacing;

    public AutoChangeLineSquareChildLayout(Context context) {
        this(context, null);
    }

    public AutoChangeLineSquareChildLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Six density-independent pixels, turned into pixels once.
        mSpacing = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    public void setColumns(int columns) {
        mColumns = Math.max(1, columns);
        requestLayout();
    }

    private int side(int width) {
        // Width 330, no padding, 12 px spacing, 5 columns: inner = 330 − 48 = 282, side = 56. The
        // side is 0 when padding and spacing take the whole width.
        int inner = width - getPaddingLeft() - getPaddingRight() - mSpacing * (mColumns - 1);
        return Math.max(0, inner / mColumns);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int side = side(width);
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.measure(MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY));
            count++;
        }
        // A ceiling division: 7 children in 5 columns give (7 + 4) / 5 = 2 rows, and no children
        // give 0 rows, so only the padding is left.
        int rows = (count + mColumns - 1) / mColumns;
        int height = getPaddingTop() + getPaddingBottom() + rows * side + Math.max(0, rows - 1) * mSpacing;
        // resolveSize keeps the height within what the parent's spec allows.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The same formula as in onMeasure, applied to the width actually given.
        int side = side(r - l);
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int row = index / mColumns;
            int column = index % mColumns;
            int left = getPaddingLeft() + column * (side + mSpacing);
            int top = getPaddingTop() + row * (side + mSpacing);
            child.layout(left, top, left + side, top + side);
            index++;
        }
    }
}
