/*
 * Lays out every child in one square, centred in this frame, whose side is the smaller of the
 * frame's width and height. Measurement is left to FrameLayout unchanged, so each child's measured
 * size is ignored when it is placed.
 */
package com.prinerex.common.widget.copyTransform;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ChallengeSquareLayout extends FrameLayout {

    public ChallengeSquareLayout(@NonNull Context context) {
        super(context);
    }

    public ChallengeSquareLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChallengeSquareLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;
        int size = Math.min(w, h);
        // The offsets are relative to this view, because child.layout takes parent coordinates.
        // For example, width 300 and height 200 give size 200, deviationW 50 and deviationH 0.
        int deviationW = (w - size) / 2;
        int deviationH = (h - size) / 2;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.layout(deviationW, deviationH, deviationW + size, deviationH + size);
        }
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
