/*
 * Sets the agreement activity's content view to the collected text; the builder is converted to a
 * string when run, not when constructed.
 */
package com.prinerex.old;

public class ShowTextRunnable implements Runnable {

    public final AgreementShowActivity activity;
    public final StringBuilder         builder;

    public ShowTextRunnable(AgreementShowActivity activity, StringBuilder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    @Override public void run() {
        activity.tv_content.setText(builder.toString());
    }
}
