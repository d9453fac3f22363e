/*
 * Reports the scroll state of a horizontal scroll view to a listener, reporting only when the
 * state changes. Finger moves report TOUCH_SCROLL. After release, mScrollCheck compares scrollX
 * every 50 ms, reporting FLING while it changes and IDLE once it holds still.
 */
package com.prinerex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that tells its listener when the user drags it (TOUCH_SCROLL), when it
 * keeps moving after the finger has left (FLING) and when it has come to rest (IDLE).
 */
public class ScrollListenerHorizontalScrollView extends HorizontalScrollView {

    public enum ScrollType {
        IDLE, TOUCH_SCROLL, FLING
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollType scrollType);
    }

    private static final int CHECK_DELAY_MS = 50;

    private ScrollViewListener mListener;
    private ScrollType mScrollType = ScrollType.IDLE;
    /**
     * Integer.MIN_VALUE holds this until a touch ends, and every release sets it to the real
     * position.
     */
    private int mLastScrollX = Integer.MIN_VALUE;

    private final Runnable mScrollCheck = new Runnable() {
        @Override
        public void run() {
            // If scrollX is unchanged over one 50 ms interval, the view counts as at rest and
            // polling stops. Otherwise the position is saved and checked again.
            if (getScrollX() == mLastScrollX) {
                report(ScrollType.IDLE);
            } else {
                report(ScrollType.FLING);
                mLastScrollX = getScrollX();
                postDelayed(this, CHECK_DELAY_MS);
            }
        }
    };

    public ScrollListenerHorizontalScrollView(Context context) {
        super(context);
    }

    public ScrollListenerHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollStateChangedListener(ScrollViewListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A new drag cancels any pending check, so a fling poll from an earlier release
                // cannot report over it.
                removeCallbacks(mScrollCheck);
                report(ScrollType.TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Recording the position at lift lets the first check tell a fling from a still
                // view.
                mLastScrollX = getScrollX();
                postDelayed(mScrollCheck, CHECK_DELAY_MS);
                break;
        }
        // The parent still handles every event, so scrolling itself is unchanged.
        return super.onTouchEvent(ev);
    }

    private void report(ScrollType type) {
        // Repeated MOVE events therefore produce one TOUCH_SCROLL call, not one per event.
        if (type != mScrollType) {
            mScrollType = type;
            if (mListener != null) {
                mListener.onScrollChanged(type);
            }
        }
    }
}
