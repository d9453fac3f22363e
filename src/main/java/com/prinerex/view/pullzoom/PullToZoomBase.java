/*
 * Makes a header grow while the user pulls down on a scrolling view that shows its top. The
 * subclass creates the scrolling root view and applies the extra header height through the
 * abstract methods. Interception decides when a downward move at the top becomes a pull.
 * `onTouchEvent` then turns the distance from the first touch into extra height and reports it. On
 * release, `smoothScrollToTop` animates the height back to 0.
 */
package com.prinerex.view.pullzoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A scrolling view whose header grows while it is pulled down at its top and shrinks back when let
 * go; the listener hears the pull (the extra height) and its end.
 */
public abstract class PullToZoomBase<T extends View> extends LinearLayout {
    /**
     * Extra height is the pull distance divided by this, e.g. a 100 px pull gives 50 px.
     */
    private static final float FRICTION = 2.0f;

    /**
     * The scrolling child created by the subclass. It fills this layout.
     */
    protected T mRootView;
    private OnPullZoomListener onPullZoomListener;
    private boolean isZooming;
    private boolean isBeingDragged;
    private float mInitialY;

    public interface OnPullZoomListener {
        void onPullZooming(int newScrollValue);

        void onPullZoomEnd();
    }

    public PullToZoomBase(Context context) {
        this(context, null);
    }

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRootView = createRootView(context, attrs);
        addView(mRootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRootView(Context context, AttributeSet attrs);

    /** True when the view shows its top, so a pull down zooms the header. */
    protected abstract boolean isReadyForPullStart();

    /** Sets the header's extra height. */
    protected abstract void pullHeaderToZoom(int newScrollValue);

    /** The header's extra height now. */
    protected abstract int getZoomValue();

    public T getPullRootView() {
        return mRootView;
    }

    public void setOnPullZoomListener(OnPullZoomListener onPullZoomListener) {
        this.onPullZoomListener = onPullZoomListener;
    }

    public boolean isZooming() {
        return isZooming;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts undragged. Its distance is measured from this down position.
                mInitialY = event.getY();
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The gesture is taken from the child only on a downward move while the child
                // shows its top. Upward moves, or a child scrolled down, stay with the child.
                if (isReadyForPullStart() && event.getY() - mInitialY > 0) {
                    isBeingDragged = true;
                }
                break;
            default:
                isBeingDragged = false;
                break;
        }
        // Once true, the rest of the gesture goes to this view's `onTouchEvent` instead of the
        // child.
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                // When the child is not at its top, returning false here stops this view from
                // receiving the rest of the gesture.
                return isReadyForPullStart();
            case MotionEvent.ACTION_MOVE:
                if (isBeingDragged || isReadyForPullStart()) {
                    isBeingDragged = true;
                    // Measured from the first touch rather than per move, so moving back up
                    // shrinks the header. A pull above the start point gives 0.
                    int newScrollValue = Math.max(0, Math.round((event.getY() - mInitialY) / FRICTION));
                    pullHeaderToZoom(newScrollValue);
                    // A pull that returns to 0 counts as no zoom, so its release neither animates
                    // nor reports an end.
                    isZooming = newScrollValue > 0;
                    if (onPullZoomListener != null) onPullZoomListener.onPullZooming(newScrollValue);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture that dragged is consumed here. If it also zoomed, the header is
                // animated back and the listener hears the end.
                if (isBeingDragged) {
                    isBeingDragged = false;
                    if (isZooming) {
                        isZooming = false;
                        smoothScrollToTop();
                        if (onPullZoomListener != null) onPullZoomListener.onPullZoomEnd();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /** Lets the header shrink back to its own height. */
    protected void smoothScrollToTop() {
        // Animates from the current extra height down to 0 over 200 ms, setting the header height
        // on each frame.
        ValueAnimator animator = ValueAnimator.ofInt(getZoomValue(), 0);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> pullHeaderToZoom((Integer) animation.getAnimatedValue()));
        animator.start();
    }
}
