package com.prinerex.common.widget.imageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picture as tall as the view and as wide as its proportions make it, plus a margin on each
 * side (setOverSpace) that the picture also covers, so the view can be moved sideways by up to
 * those margins without showing an empty edge.
 */
public class OverDrawImageView extends ImageView {
    private int overLeft, overRight;

    public OverDrawImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public OverDrawImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    public void setOverSpace(int left, int right) {
        overLeft = left;
        overRight = right;
        requestLayout();
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable d = getDrawable();
        int height = getMeasuredHeight();
        if (d != null && d.getIntrinsicHeight() > 0 && height > 0) {
            int width = (int) (d.getIntrinsicWidth() * (height / (float) d.getIntrinsicHeight()));
            setMeasuredDimension(width + overLeft + overRight, height);
        }
    }

    @Override public void setX(float x) {
        // The margins lie outside the visible start, so position 0 shows the picture's own left.
        super.setX(x - overLeft);
    }
}
