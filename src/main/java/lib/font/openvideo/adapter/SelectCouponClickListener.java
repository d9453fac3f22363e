/*
 * Passes every click, with the view that was clicked, to the adapter's onViewClick with no
 * filtering or debounce. One instance can serve several views.
 */
package lib.font.openvideo.adapter;

import android.view.View;
import com.prinerex.openvideo.adapter.SelectCouponListAdapter;

/**
 * Hands the clicks of SelectCouponListAdapter's views to its onViewClick.
 */
public class SelectCouponClickListener implements View.OnClickListener {
    public SelectCouponListAdapter host;

    public SelectCouponClickListener(SelectCouponListAdapter host) {
        this.host = host;
    }

    @Override public void onClick(View v) {
        host.onViewClick(v);
    }
}
