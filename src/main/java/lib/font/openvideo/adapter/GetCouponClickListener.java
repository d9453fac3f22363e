package lib.font.openvideo.adapter;

import android.view.View;
import com.prinerex.openvideo.adapter.GetCouponListAdapter;

/**
 * Hands the clicks of GetCouponListAdapter's views to its onViewClick.
 */
public class GetCouponClickListener implements View.OnClickListener {
    public GetCouponListAdapter host;

    public GetCouponClickListener(GetCouponListAdapter host) {
        this.host = host;
    }

    @Override public void onClick(View v) {
        host.onViewClick(v);
    }
}
