/*
 * Makes progress changes glide below API 24, where the framework's setProgress(int, boolean) is
 * unavailable: a change of 3 or more goes through a runnable that reposts itself each animation
 * frame instead of jumping. On API 24 and up, both the animated and plain paths hand off to the
 * framework's setProgress(int, boolean).
 */
package com.prinerex.common.widget.progressBar;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * describe：进度条封装，作用是在低于API24的系统上也有慢慢移动的动画效果
 */
public class AnimSeekBar extends AppCompatSeekBar {
    /**
     * Only created below API 24, so it stays null on newer systems; any setProgress call that
     * arrives before init has run also sees null and sets the value directly.
     */
    private SeekBarAnimator        animRunnable;//进度条动画
    
    public AnimSeekBar(Context context) {
        super(context);
        init();
    }
    
    
    public AnimSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public AnimSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    private void init() {
        if (isLowVersion())
            animRunnable = new SeekBarAnimator();
    }
    
    private boolean isLowVersion() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }
    
    /**
     * Calls the superclass setter directly so that animation frames don't re-enter the overridden
     * setProgress and restart the animation.
     */
    private void setProgressInner(int i) {
        super.setProgress(i);
    }
    
    @Override
    public synchronized void setProgress(int progress) {
        setProgress(progress, true);
    }
    
    @Override
    public void setProgress(int progress, boolean animate) {
        if (animate) {
            if (isLowVersion()) {
                // Small steps skip animation: from 40, a call with 42 is applied at once, while 43
                // animates.
                if (animRunnable == null || Math.abs(progress - getProgress()) < 3) {
                    super.setProgress(progress);
                } else {
                    animRunnable.animateTo(progress);
                }
            } else {
                super.setProgress(progress, true);
            }
        } else if (isLowVersion()) {
            super.setProgress(progress);
        } else {
            super.setProgress(progress, false);
        }
    }
    
    //动画效果实现
    public class SeekBarAnimator implements Runnable {
        public Interpolator interpolator = new DecelerateInterpolator(1.f);
        public float fraction, startValue, targetValue;
        
        /**
         * Starts from the displayed progress, so a new target mid-animation continues from where
         * the bar is; removing pending callbacks first keeps a single chain running.
         */
        public void animateTo(float targetValue) {
            startValue = getProgress();
            this.targetValue = targetValue;
            fraction = 0;
            removeCallbacks(this);
            post(this);
        }
        
        public void run() {
            if (fraction < 1) {
                fraction += .1f;
                // Example from 10 to 50: at fraction 0.5 the decelerate curve gives 0.75, so the
                // position is 10 + 40 × 0.75 = 40.
                int position = (int) (startValue + (targetValue - startValue) * interpolator.getInterpolation(fraction));
                setProgressInner(position);
                postOnAnimation(this);
            }
        }
    }
}
