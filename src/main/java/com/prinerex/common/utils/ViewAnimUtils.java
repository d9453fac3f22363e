/*
 * Animates a move from one on-screen view to another. Each view is drawn into a bitmap, a
 * full-window overlay is added to the activity's decor view, and the drawn rectangle is
 * interpolated from the first view's window position to the second's. AnimView shows the first
 * snapshot for the first half of the animation and the second for the rest. It removes itself from
 * the decor when the animation ends or is cancelled, then forwards the event to the caller's
 * listener.
 */
package com.prinerex.common.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ViewAnimUtils {

    /**
     * Adds the view only if it has no parent, so a repeated call does not add it twice. A
     * finishing activity is skipped. MATCH_PARENT makes the overlay cover the whole decor view.
     */
    public static void addToDecor(Activity activity, View v) {
        if (activity.isFinishing()) {
            return;
        }
        if (v.getParent() == null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(v, lp);
        }
    }

    /**
     * Both views must already be laid out, because their current sizes set the snapshot bitmaps.
     * The duration is fixed at 500 ms.
     */
    public static void animateBetweenViews(Activity activity, View firstView, View secondView, Animator.AnimatorListener listener) {
        Bitmap firstImage = captureView(firstView);
        RectF firstBounds = getScreenRect(firstView);
        Bitmap secondImage = captureView(secondView);
        RectF secondBounds = getScreenRect(secondView);
        animateBitmaps(activity, firstImage, firstBounds, secondImage, secondBounds, 500, listener);
    }

    public static void animateBitmaps(Activity activity, Bitmap firstImage, RectF firstBounds, Bitmap secondImage,
            RectF secondBounds, int duration, final Animator.AnimatorListener listener) {

        // Any null argument, a finishing activity or a negative duration returns silently, and the
        // listener is never called.
        if (activity == null || activity.isFinishing() || firstImage == null || secondImage == null || firstBounds == null || secondBounds == null || duration < 0) {
            return;
        }

        // setData must come before start, because start reads fromRect and toRect.
        final AnimView animView = new AnimView(activity);
        animView.setDuration(duration);
        animView.setListener(listener);
        animView.setData(activity, firstImage, firstBounds, secondImage, secondBounds);
        addToDecor(activity, animView);
        animView.start();
    }

    public static RectF getScreenRect(View v) {
        int[] screenLocation = new int[2];
        // Window coordinates match the space of the decor-view overlay the bitmaps are drawn into.
        v.getLocationInWindow(screenLocation);
        int left = screenLocation[0];
        int top = screenLocation[1];
        return new RectF(left, top, left + v.getWidth(), top + v.getHeight());
    }

    public static Bitmap captureView(View v) {
        // Snapshots the view at its current size; Bitmap.createBitmap rejects a zero width or
        // height.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    public static void removeFromDecor(Activity activity, View v) {
        if (activity.isFinishing()) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(v);
    }

    /**
     * Full-window overlay that draws one bitmap into currentRect. setData must be called before
     * start.
     */
    public static class AnimView extends View {
        private Activity activity;

        private Bitmap fromBitmap;
        private Bitmap toBitmap;

        private RectF fromRect;
        private RectF toRect;

        private float ratio;
        private RectF currentRect;

        private int duration;
        private Animator.AnimatorListener listener;

        public AnimView(Context context) {
            super(context);
            init();
        }

        public AnimView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            // Being clickable lets the overlay consume touches, so views beneath it do not react
            // while it is shown.
            setFocusable(true);
            setClickable(true);

            currentRect = new RectF();
        }

        @Override public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The image switches at the halfway point. ratio starts at 0, so frames drawn before
            // the first update show the first bitmap.
            if (ratio < 0.5f) {
                canvas.drawBitmap(fromBitmap, null, currentRect, null);
            } else {
                canvas.drawBitmap(toBitmap, null, currentRect, null);
            }
        }

        public void setData(Activity activity, Bitmap fromBitmap, RectF fromRect, Bitmap toBitmap, RectF toRect) {
            this.activity = activity;
            this.fromBitmap = fromBitmap;
            this.fromRect = fromRect;
            this.toBitmap = toBitmap;
            this.toRect = toRect;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setListener(Animator.AnimatorListener listener) {
            this.listener = listener;
        }

        public void start() {
            currentRect.set(fromRect);
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    ratio = (float) valueAnimator.getAnimatedValue();
                    // Each edge moves linearly by ratio. For example, a left edge going from 0 to
                    // 100 is at 30 when ratio is 0.3. ratio is the eased value, since a
                    // ValueAnimator eases by default.
                    float currentLeft = fromRect.left + ratio * (toRect.left - fromRect.left);
                    float currentTop = fromRect.top + ratio * (toRect.top - fromRect.top);
                    float currentRight = fromRect.right + ratio * (toRect.right - fromRect.right);
                    float currentBottom = fromRect.bottom + ratio * (toRect.bottom - fromRect.bottom);
                    currentRect.set(currentLeft, currentTop, currentRight, currentBottom);
                    invalidate();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationCancel(Animator animation) {
                    // The overlay is removed before the caller's listener runs, so the real views
                    // are visible again when it is notified.
                    removeFromDecor(activity, AnimView.this);
                    if (listener != null) listener.onAnimationCancel(animation);
                }

                @Override public void onAnimationEnd(Animator animation) {
                    removeFromDecor(activity, AnimView.this);
                    if (listener != null) listener.onAnimationEnd(animation);
                }

                @Override public void onAnimationRepeat(Animator animation) {
                    if (listener != null) listener.onAnimationRepeat(animation);
                }

                @Override public void onAnimationStart(Animator animation) {
                    if (listener != null) listener.onAnimationStart(animation);
                }
            });
            animator.start();
        }
    }
}
