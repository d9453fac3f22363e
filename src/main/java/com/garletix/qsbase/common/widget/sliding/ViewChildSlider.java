/*
 * Moves all children of a ViewGroup together through their translation, either at once or animated
 * by an OverScroller. With animation on, slidingChildTo records the target and calls startAnim,
 * which takes the first visible child's translation as the start point and posts this Runnable. On
 * each animation frame, run copies the scroller's position to every child. The animating flag is
 * shared: run exits once it is cleared, and the immediate path clears it.
 */
package com.garletix.qsbase.common.widget.sliding;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;

public class ViewChildSlider implements Runnable {
    private final OverScroller scroller;
    private final ViewGroup    parentView;
    /**
     * Set by an animated request and cleared by the immediate path or when run sees the scroller
     * finish.
     */
    private boolean animating;
    /**
     * Last animated target, kept so a repeated request for the same point during an animation does
     * not restart it.
     */
    private float   finalX;
    private float   finalY;

    public ViewChildSlider(ViewGroup layout) {
        this.parentView = layout;
        scroller = new OverScroller(layout.getContext(), new DecelerateInterpolator(1));
    }

    private void startAnim(float toX, float toY) {
        // Drops a pending frame so two run loops never drive the scroller at once.
        parentView.removeCallbacks(this);
        boolean need = false;
        int childCount = parentView.getChildCount();
        if (childCount > 0) {
            // only the first visible child decides whether an animation is needed
            for (int i = 0; i < childCount; i++) {
                View child = parentView.getChildAt(i);
                if (child == null) continue;
                if (child.getVisibility() != View.VISIBLE) continue;
                float x = child.getTranslationX();
                float y = child.getTranslationY();
                float dx = toX - x;
                float dy = toY - y;
                // Gaps of at most one pixel are snapped rather than animated: a child at 0 sent to
                // 0.5 is set directly, while one sent to 100 scrolls from 0 by 100 over 300 ms.
                if ((Math.abs(dx) > 1) || (Math.abs(dy) > 1)) {
                    need = true;
                    scroller.startScroll((int) x, (int) y, (int) dx, (int) dy, calculateDuration());
                }
                break;
            }
            if (need) {
                parentView.post(this);
            } else {
                // The immediate path also clears animating, ending the animated request.
                slidingChildTo(toX, toY, false);
            }
        }
    }

    @Override
    public void run() {
        if (!animating) return;
        boolean complete = scroller.computeScrollOffset();
        int childCount = parentView.getChildCount();
        if (childCount > 0) {
            int currX = scroller.getCurrX();
            int currY = scroller.getCurrY();
            for (int i = 0; i < childCount; i++) {
                View child = parentView.getChildAt(i);
                if (child == null) continue;
                // The same position goes to every child, visible or not, though only the first
                // visible one chose the start.
                child.setTranslationX((currX));
                child.setTranslationY((currY));
            }
        }
        // computeScrollOffset returns true while the scroller still has a position to report, so
        // the next frame is scheduled; once it returns false the loop ends.
        if (complete) {
            ViewCompat.postOnAnimation(parentView, this);
        } else {
            animating = false;
        }
    }

    public void slidingChildTo(float targetX, float targetY, boolean anim) {
        if (anim) {
            if (!animating || finalX != targetX || finalY != targetY) {
                animating = true;
                finalX = targetX;
                finalY = targetY;
                startAnim(targetX, targetY);
            }
        } else {
            animating = false;
            // A frame that is already posted will then see animating false and return without
            // moving anything.
            scroller.abortAnimation();
            int childCount = parentView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parentView.getChildAt(i);
                if (child == null) continue;
                child.setTranslationX(targetX);
                child.setTranslationY(targetY);
            }
        }
    }

    /**
     * Fixed duration in milliseconds, the same for every distance.
     */
    private int calculateDuration() {
        return 300;
    }
}
