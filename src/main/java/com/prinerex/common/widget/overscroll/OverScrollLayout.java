/*
 * The last child is the content. Touches pass through until a horizontal drag passes the touch
 * slop towards an edge the content cannot scroll past; from then on this layout takes the gesture.
 * Each move sets the content's translationX to the finger's way times fraction and reports it. On
 * release, springBack animates the translation back to 0, reporting each step and then
 * onOverScrollFinish.
 */
package com.prinerex.common.widget.overscroll;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Lets its content be pulled sideways past its first or last page: when the content can scroll
 * no further that way, a drag moves it by fraction of the finger's way, and it springs back when
 * let go. The listener hears the signed distance (left > 0, right < 0) as it changes.
 */
public class OverScrollLayout extends FrameLayout {
    /**
     * Example: with 0.5, a finger moved 120 px after capture shifts the content 60 px.
     */
    private float                fraction = 0.5f;
    private OnOverScrollListener listener;
    private float                downX;
    private boolean              dragging;
    private final int            touchSlop;
    private ValueAnimator        springAnimator;

    public OverScrollLayout(Context context) {
        this(context, null);
    }

    public OverScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFraction(float fraction) {
        this.fraction = fraction;
    }

    public void setOnOverScrollListener(OnOverScrollListener listener) {
        this.listener = listener;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture always starts undragged; ACTION_DOWN itself is never taken, so
                // children still get their taps.
                downX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // dx > 0 is a pull to the right, allowed only when the content cannot scroll
                // further left (direction -1), and the mirror case for dx < 0.
                if (dx > touchSlop && !content.canScrollHorizontally(-1) || dx < -touchSlop && !content.canScrollHorizontally(1)) {
                    dragging = true;
                    // Resetting downX here makes the offset start from 0 at the capture point
                    // rather than jump by the slop.
                    downX = ev.getX();
                    // Stops a running spring-back. Cancelling a ValueAnimator also ends it, so
                    // onOverScrollFinish is heard then too.
                    if (springAnimator != null) springAnimator.cancel();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        // Without a capture the event goes to FrameLayout's default handling.
        if (content == null || !dragging) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo((ev.getX() - downX) * fraction);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                springBack();
                return true;
            // Other actions, such as a second pointer, are consumed while dragging so the gesture
            // stays here.
            default:
                return true;
        }
    }

    private void moveTo(float offset) {
        View content = content();
        if (content != null) content.setTranslationX(offset);
        if (listener != null) {
            // An offset of exactly 0, as at the end of the spring, is reported as
            // onOverScrollLeft(0).
            if (offset >= 0) listener.onOverScrollLeft(offset);
            else listener.onOverScrollRight(offset);
        }
    }

    private void springBack() {
        View content = content();
        if (content == null) return;
        // Starts from wherever the drag left the content, for example 60 px, and reaches 0 in 250
        // ms.
        ValueAnimator animator = ValueAnimator.ofFloat(content.getTranslationX(), 0f).setDuration(250);
        animator.addUpdateListener(a -> moveTo((float) a.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(android.animation.Animator animation) {
                if (listener != null) listener.onOverScrollFinish();
            }
        });
        springAnimator = animator;
        animator.start();
    }
}
