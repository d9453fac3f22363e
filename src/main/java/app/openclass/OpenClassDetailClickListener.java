/*
 * Hands clicks to the detail activity's onViewClick, discarding any that arrive within 500 ms of
 * the last accepted click.
 */
package app.openclass;

import android.view.View;

import com.prinerex.openclass.OpenClassDetailActivity;

public class OpenClassDetailClickListener implements View.OnClickListener {
    public OpenClassDetailActivity activity;
    public long lastClickTime;

    public OpenClassDetailClickListener(OpenClassDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // A click exactly 500 ms after the last accepted one passes, because only gaps strictly
        // below 500 are rejected.
        if ((currentTimeMillis - lastClickTime) < 500) {
            return;
        }
        lastClickTime = currentTimeMillis;
        activity.onViewClick(v);
    }
}
