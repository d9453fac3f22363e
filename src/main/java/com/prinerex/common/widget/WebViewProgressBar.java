/*
 * Draws a filled rectangle as wide as a fraction of the view's width. One ValueAnimator at a time
 * drives that fraction: starting a load creeps it to 0.9 over 3 s, and completing runs it from
 * wherever it stands to 1 over 200 ms, then hides the bar and resets it.
 */
package com.prinerex.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The thin bar over a web page: it creeps towards the end while the page loads, fills up when the
 * page is done, then hides.
 */
public class WebViewProgressBar extends View {
    /**
     * While loading, the bar stops at 90%, so it never shows full before the page is done.
     */
    private static final float LOADING_LIMIT = 0.9f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fraction;
    private ValueAnimator animator;

    public WebViewProgressBar(Context context) {
        this(context, null);
    }

    public WebViewProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFE64340);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void onProgressStarted() {
        setVisibility(VISIBLE);
        animateTo(LOADING_LIMIT, 3000, false);
    }

    public void onProgressCompleted() {
        animateTo(1f, 200, true);
    }

    private void animateTo(float target, long duration, final boolean hideAtEnd) {
        // The old animator is cancelled so two never fight. The new one starts from the current
        // fraction: completing at 0.6 runs from 0.6 to 1.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(fraction, target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
                // On the last frame the bar hides and the fraction goes back to 0, so the next
                // load starts from the left edge.
                if (hideAtEnd && animation.getAnimatedFraction() >= 1f) {
                    setVisibility(GONE);
                    fraction = 0;
                }
            }
        });
        animator.start();
    }

    @Override protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * fraction, getHeight(), paint);
    }
}
