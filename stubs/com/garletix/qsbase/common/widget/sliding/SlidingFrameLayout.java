// Stand-in for QsBase's SlidingFrameLayout (no registry serves QsBase), written from the
// project's callers: a FrameLayout whose children a vertical drag slides up and down between its
// adsorb points (app:sliding_adsorbPoints, fractions of its height), telling a SlidingListener.
package com.garletix.qsbase.common.widget.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SlidingFrameLayout extends FrameLayout {
    private final SlidingHelper helper;

    public SlidingFrameLayout(Context context) {
        this(context, null);
    }

    public SlidingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new SlidingHelper(this, attrs);
    }

    public float[] getAdsorbPoints() {
        return helper.getAdsorbPoints();
    }

    public void setSlidingListener(SlidingListener listener) {
        helper.setSlidingListener(listener);
    }

    /** While true the layout takes no drag, and touches go to its children (a scrolling content). */
    public void setOnlyCaptureBeBoundView(boolean only) {
        helper.setOnlyCaptureBeBoundView(only);
    }

    /** Slides the children to an adsorb point, a fraction of the height. */
    public void slidingTo(float point) {
        helper.slidingTo(point);
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        return helper.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        return helper.onTouchEvent(ev) || super.onTouchEvent(ev);
    }
}
