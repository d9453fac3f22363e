/*
 * Throttles clicks for OpenClassPayFragment: a click is passed to onViewClick only when 500 ms or
 * more have gone by since the last accepted click.
 */
package openclass.fragment.handler;

import android.view.View;

import com.prinerex.openclass.fragment.OpenClassPayFragment;

public class OpenClassPayClickListener implements View.OnClickListener {
    public OpenClassPayFragment fragment;
    public long lastClickTime;

    public OpenClassPayClickListener(OpenClassPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        long millis = System.currentTimeMillis();
        // lastClickTime begins at 0, so the first click always goes through. Rejected clicks leave
        // the timestamp unchanged.
        if ((millis - lastClickTime) < 500) {
            return;
        }

        lastClickTime = millis;
        fragment.onViewClick(v);
    }
}
