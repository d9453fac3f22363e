/*
 * Debounces clicks for the moment detail fragment, forwarding a click to onViewClick only when 500
 * ms or more have passed since the last forwarded click.
 */
package app.moment.detail.handler;

import android.view.View;

import com.prinerex.moment.detail.fragment.MomentDetailFragment;

public class MomentDetailClickListener implements View.OnClickListener {
    public long lastClickTime;
    public MomentDetailFragment fragment;

    public MomentDetailClickListener(MomentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        long mtime = System.currentTimeMillis();
        // ignore clicks within 500 ms of the previous one
        if ((mtime - lastClickTime) < 500) {
            return;
        }
        // Set only when a click passes, so dropped clicks never extend the window: clicks at 2000,
        // 2300 and 2600 ms forward the first and the third.
        lastClickTime = mtime;
        fragment.onViewClick(v);
    }
}
