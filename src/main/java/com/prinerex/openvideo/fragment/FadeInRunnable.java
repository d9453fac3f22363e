/*
 * Makes the owning GetCouponFragment's viewBackground visible and fades it from transparent to
 * opaque over 300 ms, reading that field directly.
 */
package com.prinerex.openvideo.fragment;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class FadeInRunnable implements Runnable {
    public final GetCouponFragment fragment;

    public FadeInRunnable(GetCouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        fragment.viewBackground.setVisibility(View.VISIBLE);
        fragment.viewBackground.startAnimation(alphaAnimation);
    }
}
