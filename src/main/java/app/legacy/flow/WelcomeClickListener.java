/*
 * Forwards clicks to WelcomeActivity.onViewClick only when at least 500 ms have passed since the
 * previous forwarded click.
 */
package app.legacy.flow;

import android.view.View;

import com.prinerex.old.WelcomeActivity;

public class WelcomeClickListener implements View.OnClickListener {
    public WelcomeActivity activity;
    public long lastClickTime;

    public WelcomeClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Because lastClickTime starts at 0, the very first click always gets through.
        if (currentTime - lastClickTime < 500) return;
        lastClickTime = currentTime;

        activity.onViewClick(v);
    }
}
