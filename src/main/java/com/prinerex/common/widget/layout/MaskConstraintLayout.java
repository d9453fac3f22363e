/*
 * Extends ConstraintLayout with a MaskLayoutDrawer that is created only when the view is inflated
 * with attributes, and hooks it into drawing, layout and touch handling. Children are drawn first
 * and the mask is painted over them. After each layout pass the drawer receives the new width and
 * height. Touches go to the drawer first and reach the ConstraintLayout only if the drawer does
 * not consume them. Children inflated here get params that also parse a LayoutInfo from their own
 * attributes.
 */
package com.prinerex.common.widget.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import ui.masklayout.LayoutInfo;
import ui.masklayout.MaskLayoutDrawer;
import ui.masklayout.MaskLayoutParser;

public class MaskConstraintLayout extends ConstraintLayout {
    private MaskLayoutDrawer drawer;

    public MaskConstraintLayout(Context context) {
        super(context);
        init(null);
    }

    public MaskConstraintLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MaskConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * The code-only constructor passes null, so drawer stays null and every override below falls
     * back to plain ConstraintLayout behaviour.
     */
    private void init(@Nullable AttributeSet attrs) {
        if (attrs != null) {
            drawer = new MaskLayoutDrawer(this, attrs);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The mask is drawn after the children so it lands on top of them.
        super.dispatchDraw(canvas);
        if (drawer != null) {
            drawer.drawMask(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (drawer != null) {
            // Sizes come from the bounds, e.g. left 10 and right 310 give a width of 300.
            drawer.updateMask(right - left, bottom - top);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A true result from the drawer consumes the event and skips the normal handling.
        if (drawer != null && drawer.dispatchTouch(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public ConstraintLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Makes XML children receive params that implement CustomLayoutParams.
        return new MaskConstraintLayout.LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends ConstraintLayout.LayoutParams implements CustomLayoutParams {
        public final LayoutInfo layoutInfo;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            layoutInfo = MaskLayoutParser.parseLayoutInfo(c, attrs);
        }

        @NonNull
        @Override
        public LayoutInfo getLayoutInfo() {
            return layoutInfo;
        }
    }

}
