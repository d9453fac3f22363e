/*
 * Wraps the AndroidX ViewPager so that touch paging can be switched off with setCanScroll. On each
 * touch-down it lets the parent intercept the gesture only while the pager shows its first or last
 * page.
 */
package com.garletix.qsbase.common.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class QsViewPager extends ViewPager {
    /**
     * When false, both touch handlers return false, so swipes no longer page. It starts as true.
     */
    private boolean canScroll = true;

    public QsViewPager(Context context) {
        this(context, null);
    }

    public QsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String initTag() {
        return getClass().getSimpleName();
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (getParent() != null && getAdapter() != null) {
                int count = getAdapter().getCount();
                int curIndex = getCurrentItem();
                // Asks the parent not to take the gesture unless the current page is an edge. With
                // 5 pages, index 2 gives true and indexes 0 and 4 give false. A single page, or an
                // empty adapter, gives false.
                getParent().requestDisallowInterceptTouchEvent(curIndex != 0 && curIndex != count - 1);
            }
        }
        if (!canScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
