/*
 * Throttles clicks for OpenClassDetailFragment: a click reaches the fragment's onViewClick only
 * when at least 500 ms have gone by since the last accepted click.
 */
package openclass.fragment.handler;

import android.view.View;

import com.prinerex.openclass.fragment.OpenClassDetailFragment;

public class OpenClassDetailClickListener implements View.OnClickListener {
    public OpenClassDetailFragment fragment;

    public long lastClickTime;

    public OpenClassDetailClickListener(OpenClassDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        long millis = System.currentTimeMillis();
        // With lastClickTime at 0, the first click always passes. A rejected click does not move
        // the window forward.
        if ((millis - lastClickTime) < 500) {
            return;
        }

        lastClickTime = millis;
        fragment.onViewClick(v);
    }
}
