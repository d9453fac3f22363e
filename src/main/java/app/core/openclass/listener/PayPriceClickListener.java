/*
 * Passes every click straight to the host adapter item, with no debounce, so one instance can
 * serve all of that item's clickable views.
 */
package app.core.openclass.listener;

import android.view.View;
import com.prinerex.openclass.adapter.OpenClassPaySuccessListAdapterItem;

/**
 * Hands the clicks of OpenClassPaySuccessListAdapterItem's views to its onViewClick.
 */
public class PayPriceClickListener implements View.OnClickListener {
    public OpenClassPaySuccessListAdapterItem host;

    public PayPriceClickListener(OpenClassPaySuccessListAdapterItem host) {
        this.host = host;
    }

    @Override public void onClick(View v) {
        // A null host makes this call throw.
        host.onViewClick(v);
    }
}
