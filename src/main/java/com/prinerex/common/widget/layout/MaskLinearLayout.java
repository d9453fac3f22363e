package com.prinerex.common.widget.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.masklayout.LayoutInfo;
import ui.masklayout.MaskLayoutDrawer;
import ui.masklayout.MaskLayoutParser;

/**
 * Extends LinearLayout with a MaskLayoutDrawer that is present only when the view is inflated with
 * attributes. Drawing, layout and touch handling each call into the drawer after a null check. The
 * drawer paints the mask after the children, learns the size after each layout pass, and can claim
 * touch events before LinearLayout handles them. Children inflated into this layout get params
 * that also expose a LayoutInfo parsed from their own XML attributes.
 */
public class MaskLinearLayout extends LinearLayout {
    private MaskLayoutDrawer drawer;

    public MaskLinearLayout(Context context) {
        super(context);
        init(null);
    }

    public MaskLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MaskLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * With null attrs, as from the single-argument constructor, no drawer is created.
     */
    private void init(@Nullable AttributeSet attrs) {
        if (attrs != null) {
            drawer = new MaskLayoutDrawer(this, attrs);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first so that the mask is rendered above them.
        super.dispatchDraw(canvas);
        if (drawer != null) {
            drawer.drawMask(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (drawer != null) {
            // Width and height are derived from the bounds, e.g. 0 to 720 gives 720.
            drawer.updateMask(right - left, bottom - top);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Falls back to LinearLayout's touch handling only when the drawer is absent or returns
        // false.
        if (drawer != null && drawer.dispatchTouch(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Ensures children built from XML carry LayoutInfo as well as the usual linear weights and
        // gravity.
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams implements CustomLayoutParams {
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
