/*
 * ViewPager whose paging can be driven by code instead of the finger. setViewTouchMode(true)
 * starts a fake drag and stops the pager from intercepting touches, so children receive them, and
 * it also makes arrow-key scrolling return false. setViewTouchMode(false) ends the fake drag.
 * Outside that mode, arrow scrolling works only left and right, and exceptions from ViewPager's
 * touch handling are swallowed.
 */
package com.prinerex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.common.AppLog;

public class CompatViewPagerBanner extends ViewPager {

    private boolean mViewTouchMode = false;


    public CompatViewPagerBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean arrowScroll(int direction) {
        if (mViewTouchMode) {
            AppLog.error("", "arrowScroll  " + mViewTouchMode);
            return false;
        }

        if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
            AppLog.error("", "l r");
            return super.arrowScroll(direction);
        } else {
            AppLog.error("", "arrowScroll  direction != FOCUS_LEFT && direction != FOCUS_RIGHT");
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mViewTouchMode) {
            // In touch mode, touch events are left to the child views.
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // An exception thrown while ViewPager handles the event is reported as not consumed
            // instead of propagating.
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    public void setViewTouchMode(boolean selfTouched) {
        // endFakeDrag throws when no fake drag is active, so each call is guarded by
        // isFakeDragging.
        if (selfTouched && !isFakeDragging())
            beginFakeDrag();
        else if (!selfTouched && isFakeDragging())
            endFakeDrag();

        mViewTouchMode = selfTouched;
    }

    /** Shows the page, scrolling to it smoothly or not. */
    public void showPage(int page, boolean smoothScroll) {
        setCurrentItem(page, smoothScroll);
    }
}
