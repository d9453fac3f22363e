// Part of the stand-ins for QsBase's SlidingFrameLayout and SlidingLinearLayout (no registry serves
// QsBase): the vertical drag that both layouts share. The children move together (the first
// commit's ViewChildSlider), a release rests them on the nearest adsorb point, and the
// SlidingListener hears each move as (percent of the height, translation, finished).
package com.garletix.qsbase.common.widget.sliding;

import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.garletix.qsbase.R;

final class SlidingHelper {
    private static final int ANIM_DURATION = 300;

    private final ViewGroup       layout;
    private final ViewChildSlider slider;
    private final int             touchSlop;
    private float[]         adsorbPoints = {0f, 1f};
    private SlidingListener listener;
    private boolean         onlyCaptureBeBoundView;
    private float           downX, downY, startTranslation;
    private boolean         dragging;
    private Runnable        pendingEnd;

    SlidingHelper(ViewGroup layout, AttributeSet attrs) {
        this.layout = layout;
        slider = new ViewChildSlider(layout);
        touchSlop = ViewConfiguration.get(layout.getContext()).getScaledTouchSlop();
        if (attrs != null) {
            TypedArray a = layout.getContext().obtainStyledAttributes(attrs, R.styleable.SlidingLayout);
            String points = a.getString(R.styleable.SlidingLayout_sliding_adsorbPoints);
            a.recycle();
            if (!TextUtils.isEmpty(points)) {
                String[] parts = points.split(",");
                adsorbPoints = new float[parts.length];
                for (int i = 0; i < parts.length; i++) adsorbPoints[i] = Float.parseFloat(parts[i].trim());
            }
        }
    }

    float[] getAdsorbPoints() {
        return adsorbPoints;
    }

    void setSlidingListener(SlidingListener listener) {
        this.listener = listener;
    }

    void setOnlyCaptureBeBoundView(boolean only) {
        onlyCaptureBeBoundView = only;
    }

    private float translation() {
        View child = layout.getChildCount() > 0 ? layout.getChildAt(0) : null;
        return child == null ? 0 : child.getTranslationY();
    }

    private float min() {
        float min = adsorbPoints[0];
        for (float p : adsorbPoints) min = Math.min(min, p);
        return min * layout.getHeight();
    }

    private float max() {
        float max = adsorbPoints[0];
        for (float p : adsorbPoints) max = Math.max(max, p);
        return max * layout.getHeight();
    }

    private void notifySliding(float percent, float translation, boolean finished) {
        if (listener != null) listener.onSliding(percent, translation, finished);
    }

    /** Moves the children to the adsorb point (a fraction of the height), animated. */
    void slidingTo(final float point) {
        final float target = point * layout.getHeight();
        if (pendingEnd != null) layout.removeCallbacks(pendingEnd);
        slider.slidingChildTo(0, target, true);
        pendingEnd = () -> {
            pendingEnd = null;
            slider.slidingChildTo(0, target, false);
            notifySliding(point, target, true);
        };
        if (layout.getWindowToken() == null) pendingEnd.run();
        else layout.postDelayed(pendingEnd, ANIM_DURATION + 16);
    }

    boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = translation();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (onlyCaptureBeBoundView) return false;
                float dy = ev.getY() - downY;
                if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(ev.getX() - downX)) return false;
                // at an end the drag that would pass it belongs to the content
                if (dy < 0 && startTranslation <= min() || dy > 0 && startTranslation >= max()) return false;
                dragging = true;
                return true;
            default:
                return false;
        }
    }

    boolean onTouchEvent(MotionEvent ev) {
        if (onlyCaptureBeBoundView && !dragging) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = translation();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                float to = Math.max(min(), Math.min(max(), startTranslation + ev.getY() - downY));
                slider.slidingChildTo(0, to, false);
                int height = layout.getHeight();
                notifySliding(height == 0 ? 0 : to / height, to, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && layout.getHeight() > 0) {
                    float percent = translation() / layout.getHeight();
                    float nearest = adsorbPoints[0];
                    for (float p : adsorbPoints) if (Math.abs(p - percent) < Math.abs(nearest - percent)) nearest = p;
                    slidingTo(nearest);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
