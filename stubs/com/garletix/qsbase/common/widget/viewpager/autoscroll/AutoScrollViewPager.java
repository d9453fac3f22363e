// Stand-in for QsBase's AutoScrollViewPager (no registry serves QsBase), written from the
// project's banners: a QsViewPager that turns to the next page every interval, with the slide
// slowed by a factor, pausing while touched; its adapter is an InfinitePagerAdapter.
package com.garletix.qsbase.common.widget.viewpager.autoscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garletix.qsbase.common.widget.viewpager.QsViewPager;

import java.lang.reflect.Field;

public class AutoScrollViewPager extends QsViewPager {
    private long     interval = 3000;
    private double   durationFactor = 1.0;
    private boolean  autoScroll;
    private boolean  touching;
    private final Runnable next = new Runnable() {
        @Override public void run() {
            if (!autoScroll) return;
            PagerAdapter adapter = AutoScrollViewPager.super.getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1 && !touching && isCanScroll()) {
                int item = getCurrentItem() + 1;
                setCurrentItem(item >= count ? 0 : item, item < count);
            }
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        slowScroller();
    }

    /** ViewPager keeps its Scroller private; a slower one makes the turns last longer. */
    private void slowScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scrollerField.set(this, new Scroller(getContext(), (Interpolator) interpolatorField.get(null)) {
                @Override public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, touching ? duration : (int) (duration * durationFactor));
                }
            });
        } catch (Exception ignored) {
            // the plain ViewPager speed stays
        }
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setAutoScrollDurationFactor(double factor) {
        durationFactor = factor;
    }

    public void setPageIndicator(CirclePageIndicator indicator) {
        indicator.setViewPager(this);
    }

    public void startAutoScroll() {
        autoScroll = true;
        removeCallbacks(next);
        postDelayed(next, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(next);
    }

    /**
     * Unlike ViewPager.getAdapter, which returns any adapter that was set, this gives null when
     * the adapter is not an InfinitePagerAdapter. The auto-turn runnable reads the superclass's
     * adapter instead, so the pages of a plain adapter still turn.
     */
    @Override public InfinitePagerAdapter getAdapter() {
        PagerAdapter adapter = super.getAdapter();
        return adapter instanceof InfinitePagerAdapter ? (InfinitePagerAdapter) adapter : null;
    }

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) startAutoScroll();
    }

    @Override protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
