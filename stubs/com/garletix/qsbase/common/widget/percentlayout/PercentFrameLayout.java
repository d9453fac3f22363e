// Stand-in for QsBase's PercentFrameLayout (no registry serves QsBase): a FrameLayout whose
// children may give their width and height as a fraction of the layout's size
// (app:layout_widthPercent, app:layout_heightPercent).
package com.garletix.qsbase.common.widget.percentlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garletix.qsbase.R;

public class PercentFrameLayout extends FrameLayout {

    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getLayoutParams() instanceof LayoutParams)) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.widthPercent >= 0) lp.width = Math.round(width * lp.widthPercent);
            if (lp.heightPercent >= 0) lp.height = Math.round(height * lp.heightPercent);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        /** A fraction of the layout's size, or -1 when not given. */
        public float widthPercent  = -1;
        public float heightPercent = -1;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.PercentFrameLayout_Layout);
            widthPercent = a.getFraction(R.styleable.PercentFrameLayout_Layout_layout_widthPercent, 1, 1, -1f);
            heightPercent = a.getFraction(R.styleable.PercentFrameLayout_Layout_layout_heightPercent, 1, 1, -1f);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
