/*
 * Holds one scrolling child and turns an over-pull into a refresh request. onInterceptTouchEvent
 * watches the drag and claims it once the child can scroll no further in that direction.
 * onTouchEvent then shifts the child by half the finger distance. On release, a pull past
 * mThreshold sets mRefreshing and calls the matching listener. Touch handling stays off until
 * finishRefresh is called, directly or through either completion method.
 */
package com.prinerex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds one scrolling child. Pulling down when the child is at its top asks the header listener to
 * refresh; pulling up when it is at its bottom asks the footer listener to load more. The content
 * follows the finger while pulled, and stays still until the caller reports that the refresh is complete.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private OnHeaderRefreshListener mHeaderListener;
    private OnFooterRefreshListener mFooterListener;
    /**
     * This is 60 dp converted to pixels; at density 2 it is 120.
     */
    private final int mThreshold;
    private float mDownY;
    /**
     * 1 means pulling down toward the header, -1 means pulling up toward the footer, and 0 means
     * no pull is claimed.
     */
    private int mPullDirection;
    private boolean mRefreshing;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mHeaderListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mFooterListener = listener;
    }

    /**
     * Both completion calls end the same way; refreshed is not read.
     */
    public void onHeaderRefreshComplete(boolean refreshed) {
        finishRefresh();
    }

    public void onFooterRefreshComplete() {
        finishRefresh();
    }

    public void finishRefresh() {
        mRefreshing = false;
        mPullDirection = 0;
        // Only the first child is ever moved, so only that child is reset.
        if (getChildCount() > 0) {
            getChildAt(0).setTranslationY(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a refresh runs, or with no child, every touch goes to the child untouched.
        if (mRefreshing || getChildCount() == 0) {
            return false;
        }
        View child = getChildAt(0);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This start point is also used by onTouchEvent to measure the pull.
                mDownY = ev.getY();
                mPullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // canScrollVertically(-1) being false means the child is already at its top. A
                // direction needs its listener to be set.
                if (dy > 0 && mHeaderListener != null && !child.canScrollVertically(-1)) {
                    mPullDirection = 1;
                } else if (dy < 0 && mFooterListener != null && !child.canScrollVertically(1)) {
                    mPullDirection = -1;
                }
                // Once a direction is set, the drag is claimed, and later moves arrive at
                // onTouchEvent.
                return mPullDirection != 0;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing || getChildCount() == 0 || mPullDirection == 0) {
            return super.onTouchEvent(ev);
        }
        View child = getChildAt(0);
        float dy = ev.getY() - mDownY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The child moves half the finger distance and is clamped so it cannot cross to
                // the other side.
                child.setTranslationY(mPullDirection > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The translation is doubled to get back the finger distance. Example at threshold
                // 120: a 120 px pull gives a translation of 60, and 60 × 2 = 120 starts the
                // refresh.
                if (Math.abs(child.getTranslationY()) * 2 >= mThreshold) {
                    // The child stays shifted until the caller reports that the refresh is
                    // complete.
                    mRefreshing = true;
                    if (mPullDirection > 0) {
                        mHeaderListener.onHeaderRefresh(this);
                    } else {
                        mFooterListener.onFooterRefresh(this);
                    }
                } else {
                    // A short pull snaps the child back at once, with no animation.
                    finishRefresh();
                }
                return true;
        }
        return true;
    }
}
