/*
 * Throttles clicks for OpenClassPaySuccessFragment: a click reaches the fragment's onViewClick
 * only when at least 500 ms have gone by since the last accepted click.
 */
package openclass.fragment.handler;

import android.view.View;

import com.prinerex.openclass.fragment.OpenClassPaySuccessFragment;

public class OpenClassPaySuccessClickListener implements View.OnClickListener {
    public OpenClassPaySuccessFragment fragment;
    public long lastClickTime;

    public OpenClassPaySuccessClickListener(OpenClassPaySuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        long millis = System.currentTimeMillis();
        // Because lastClickTime starts at 0, the first click always passes. A rejected click does
        // not reset the 500 ms window.
        if ((millis - lastClickTime) < 500) {
            return;
        }

        lastClickTime = millis;
        fragment.onViewClick(v);
    }
}
