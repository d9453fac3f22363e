/*
 * Passes every click straight to the host adapter item, without dropping repeated clicks, so one
 * instance can serve many views.
 */
package app.core.openclass.listener;

import android.view.View;
import com.prinerex.openclass.adapter.OpenClassReLookVideoAdapterItem;

/**
 * Hands the clicks of OpenClassReLookVideoAdapterItem's views to its onViewClick.
 */
public class ReLookVideoClickListener implements View.OnClickListener {
    public OpenClassReLookVideoAdapterItem host;

    public ReLookVideoClickListener(OpenClassReLookVideoAdapterItem host) {
        this.host = host;
    }

    @Override public void onClick(View v) {
        // The host must be set before any click arrives.
        host.onViewClick(v);
    }
}
