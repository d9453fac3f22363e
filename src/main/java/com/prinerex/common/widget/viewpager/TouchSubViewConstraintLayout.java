/*
 * Forwards any touch event that reaches this ConstraintLayout's own onTouchEvent to its first
 * direct child, so touches the children left unhandled are handled by that child.
 */
package com.prinerex.common.widget.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 把onTouchEvent，委托给自己的第一个直接子View
 */
public class TouchSubViewConstraintLayout extends ConstraintLayout {

    public TouchSubViewConstraintLayout(Context context) {
        super(context);
    }

    public TouchSubViewConstraintLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchSubViewConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getChildAt(0) is null when the layout has no children, and then ConstraintLayout's
        // default handling runs. The event is passed on unchanged, so its coordinates stay
        // relative to this layout, not to the child.
        View view = getChildAt(0);
        return view == null ? super.onTouchEvent(event) : view.onTouchEvent(event);
    }
}
