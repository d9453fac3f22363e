package com.prinerex.common.widget.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.masklayout.LayoutInfo;
import ui.masklayout.MaskLayoutDrawer;
import ui.masklayout.MaskLayoutParser;

/**
 * Extends FrameLayout with an optional MaskLayoutDrawer that is built from the inflation
 * attributes. The drawer is tied into three hooks: it paints over the already drawn children, it
 * is resized after every layout pass, and it gets the first chance to consume touch events. When
 * the view is created in code without attributes, the drawer is never built and the view behaves
 * as a plain FrameLayout. Child params built from XML also carry a LayoutInfo parsed from the
 * child's attributes.
 */
public class MaskFrameLayout extends FrameLayout {
    private MaskLayoutDrawer drawer;

    public MaskFrameLayout(Context context) {
        super(context);
        init(null);
    }

    public MaskFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MaskFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * The drawer exists only for attribute-based construction; every hook checks for null before
     * using it.
     */
    private void init(@Nullable AttributeSet attrs) {
        if (attrs != null) {
            drawer = new MaskLayoutDrawer(this, attrs);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Calling super first means the mask covers the children rather than being hidden beneath
        // them.
        super.dispatchDraw(canvas);
        if (drawer != null) {
            drawer.drawMask(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (drawer != null) {
            // Passes size rather than position, e.g. top 0 and bottom 200 give a height of 200.
            drawer.updateMask(right - left, bottom - top);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the drawer handles the event, FrameLayout never sees it.
        if (drawer != null && drawer.dispatchTouch(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public MaskFrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MaskFrameLayout.LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams implements CustomLayoutParams {
        /**
         * Parsed once at construction and returned unchanged by getLayoutInfo.
         */
        private final LayoutInfo info;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            info = MaskLayoutParser.parseLayoutInfo(c, attrs);
        }

        @NonNull
        @Override
        public LayoutInfo getLayoutInfo() {
            return info;
        }
    }

}
