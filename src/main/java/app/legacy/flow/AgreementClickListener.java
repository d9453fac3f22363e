/*
 * Forwards view clicks to AgreementShowActivity.onViewClick and drops any click that comes within
 * 500 ms of the last accepted one.
 */
package app.legacy.flow;

import android.view.View;

import com.prinerex.old.AgreementShowActivity;

public class AgreementClickListener implements View.OnClickListener {
    public AgreementShowActivity activity;
    public long lastClickTime;

    public AgreementClickListener(AgreementShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click always passes. For example, if a click is
        // accepted at t=1000, a click at 1300 is dropped and one at 1600 passes.
        if (currentTime - lastClickTime < 500) return;
        lastClickTime = currentTime;

        activity.onViewClick(v);
    }
}
