/*
 * An ImageView that, after every measure pass, passes its measured width and height to an optional
 * listener, letting the owner learn the actual cell size.
 */
package com.prinerex.personalfont.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that reports its measured size to a listener.
 */

public class PreviewGridImageView extends ImageView {

    private PreviewGridImageView.OnMeasureListener onMeasureListener;

    public void setOnMeasureListener(
            PreviewGridImageView.OnMeasureListener
                    onMeasureListener) {
        this.onMeasureListener = onMeasureListener;
    }

    public PreviewGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewGridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measure runs first, so getMeasuredWidth and getMeasuredHeight hold this
        // pass's results when the listener reads them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (onMeasureListener != null) {
            onMeasureListener.onMeasureSize(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    /**
     * Called from onMeasure, so it may fire several times per layout and must be cheap.
     */
    public interface OnMeasureListener {
        public void onMeasureSize(int w, int h);
    }
}
