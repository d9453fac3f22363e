/*
 * Sets the dialog's ribbon image alpha to each float its animator reports, so the ribbon fades in
 * step with that animation.
 */
package com.prinerex.common.dialog.sirCertificate;

import android.animation.ValueAnimator;

public class RibbonAlphaListener implements ValueAnimator.AnimatorUpdateListener {

    public final SirCertificationAccedeDialog dialog;

    public RibbonAlphaListener(SirCertificationAccedeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        dialog.iv_color_ribbon.setAlpha(alpha);
    }
}
