/*
 * Does the same forwarding on a PercentFrameLayout: touch events that reach this layout's own
 * onTouchEvent go to its first direct child.
 */
package com.prinerex.common.widget.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.garletix.qsbase.common.widget.percentlayout.PercentFrameLayout;

/**
 * 把onTouchEvent，委托给自己的第一个直接子View
 */
public class TouchSubViewFrameLayout extends PercentFrameLayout {

    public TouchSubViewFrameLayout(Context context) {
        super(context);
    }

    public TouchSubViewFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchSubViewFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no children the PercentFrameLayout default runs. The child gets this layout's
        // MotionEvent unchanged, so its x and y are still measured from this layout's top left
        // corner.
        View view = getChildAt(0);
        return view == null ? super.onTouchEvent(event) : view.onTouchEvent(event);
    }
}
