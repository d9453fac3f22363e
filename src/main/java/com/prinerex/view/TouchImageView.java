/*
 * Displays an image through a transformation matrix so that it can be pinched to zoom and dragged.
 * `fit` resets the matrix to the whole image centred in the view and sets the zoom to 1. It runs
 * whenever the bitmap or the view size changes. The scale detector multiplies the zoom within its
 * bounds. Single-finger moves translate the matrix, but only while zoomed in.
 */
package com.prinerex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that the user zooms with two fingers (from 1x, the image fitted into the view, up to the maximum zoom)
 * and drags while zoomed.
 */
public class TouchImageView extends ImageView {
    /**
     * Holds all scaling and panning and is handed to the view after every change.
     */
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private float mMaxZoom = 3f;
    /**
     * Zoom relative to the fitted image; kept between 1 and `mMaxZoom` by `onScale`.
     */
    private float mZoom = 1f;
    /**
     * Position of the previous touch event, used to derive each drag step.
     */
    private float mLastX, mLastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new zoom and applies only the step between old and new. E.g. at 2.5
                // with a scale factor of 1.5, 3.75 is clamped to 3, so the matrix scales by 1.2.
                float zoom = Math.max(1f, Math.min(mMaxZoom, mZoom * detector.getScaleFactor()));
                float factor = zoom / mZoom;
                mZoom = zoom;
                // At 1x the matrix is rebuilt by `fit` rather than scaled, so any pan made while
                // zoomed is dropped and the image sits centred again.
                if (zoom == 1f) {
                    fit();
                    return true;
                }
                // Scaling about the gesture's focus point keeps the content between the fingers in
                // place.
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
        // `setImageMatrix` only takes effect with `ScaleType.MATRIX`.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** 1x: the whole image centred in the view. */
    private void fit() {
        // Before a drawable is set or the view is laid out there is nothing to fit.
        // `onSizeChanged` calls `fit` again once the size is known.
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) return;
        mMatrix.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        mZoom = 1f;
        setImageMatrix(mMatrix);
    }

    public void setMaxZoom(float maxZoom) {
        mMaxZoom = maxZoom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Panning needs exactly one finger and a zoom above 1. The scale detector above sees every
        // event first.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && mZoom > 1f) {
            mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
            setImageMatrix(mMatrix);
        }
        // Updated on every event, so the next move's delta starts from this point, including right
        // after a second finger lifts.
        mLastX = event.getX();
        mLastY = event.getY();
        return true;
    }
}
