package com.prinerex.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layout whose children slide up into place when it opens and back down when it closes. The
 * listener hears the progress (0 closed, 1 open) of each frame and the end of each animation.
 */
public class AnimatorChildLayout extends FrameLayout {

    public interface AnimatorListener {
        void onProgress(float progress);

        void onClose();

        void onOpen();
    }

    private static final long DURATION = 300;

    private AnimatorListener listener;
    private ValueAnimator animator;
    private float progress;

    public AnimatorChildLayout(Context context) {
        this(context, null);
    }

    public AnimatorChildLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(AnimatorListener listener) {
        this.listener = listener;
    }

    /** Opens (true) or closes (false) the children from where they stand now. */
    public void displayAnim(final boolean open) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(progress, open ? 1f : 0f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> setProgress((float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled || listener == null) return;
                if (open) listener.onOpen();
                else listener.onClose();
            }
        });
        animator.start();
    }

    private void setProgress(float progress) {
        this.progress = progress;
        int height = getHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY((1f - progress) * height);
            child.setAlpha(progress);
        }
        if (listener != null) listener.onProgress(progress);
    }
}
