package com.prinerex.commonlogic;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Guards a button against a second tap while the first one is being handled.
 */
public class ClickGuard {

    /** Taps closer together than this count as one. */
    public static final long MIN_INTERVAL = 800;

    /**
     * Runs its action once per burst of taps, and not at all once its activity is finishing. A
     * screen overrides onOnceClick or onClickOnce.
     */
    public static class OnceClickListener implements View.OnClickListener {
        private final Context context;
        private long          lastClickTime;

        public OnceClickListener(Context context) {
            this.context = context;
        }

        @Override
        public final void onClick(View v) {
            long now = System.currentTimeMillis();
            if (now - lastClickTime < MIN_INTERVAL) return;
            lastClickTime = now;
            if (context instanceof Activity && ((Activity) context).isFinishing()) return;
            onOnceClick();
        }

        public void onOnceClick() {
            onClickOnce();
        }

        public void onClickOnce() {
        }
    }
}
