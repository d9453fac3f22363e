/*
 * Shrinks the view to 70% while it is pressed and scales it back to full size on release or
 * cancel. dispatchTouchEvent starts a ScaleAnimator toward the target and then passes the event
 * on, so normal click handling still runs. The animator interpolates linearly from the current
 * scale over about ten frames.
 */
package com.prinerex.common.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 点击的时候 缩小。
 */
public class ClickScaleImageView extends AppCompatImageView {

    private ScaleAnimator animRunnable;

    public ClickScaleImageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        animRunnable = new ScaleAnimator();
    }

    public ClickScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClickScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the scale changes; layout size and touch handling stay as they are.
                animRunnable.animateTo(0.7f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animRunnable.animateTo(1.0f);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public class ScaleAnimator implements Runnable {
        public float startScale, targetScale;

        public float progress;

        public void animateTo(float targetScale) {
            startScale = getScaleX();
            this.targetScale = targetScale;
            // Starting from the current scale lets a release during the shrink reverse smoothly
            // from where the view is. When the view is already at the target, nothing is posted.
            if (startScale != targetScale) {
                progress = 0;
                removeCallbacks(this);
                post(this);
            }
        }

        @Override
        public void run() {
            if (progress < 1) {
                // About ten steps of 0.1 reach the target. For example, going from 1.0 to 0.7,
                // progress 0.5 gives 1.0 + (0.7 − 1.0) × 0.5 = 0.85.
                progress += 0.1f;
                float scale = startScale + (targetScale - startScale) * progress;
                setScaleX(scale);
                setScaleY(scale);
                postOnAnimation(this);
            }
        }
    }
}
