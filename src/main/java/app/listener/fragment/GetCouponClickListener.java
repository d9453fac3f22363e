/*
 * Debounces clicks for a GetCouponFragment: a click within 500 ms of the last accepted one is
 * ignored, otherwise it is recorded and passed to the fragment's onViewClick.
 */
package app.listener.fragment;

import android.view.View;

import com.prinerex.openvideo.fragment.GetCouponFragment;

public class GetCouponClickListener implements View.OnClickListener {
    public long lastClickTime;

    public GetCouponFragment fragment;

    public GetCouponClickListener(GetCouponFragment view) {
        this.fragment = view;
    }

    @Override
    public void onClick(View v) {
        long curr = System.currentTimeMillis();
        if ((curr - lastClickTime) < 500) {
            return;
        }
        lastClickTime = curr;
        fragment.onViewClick(v);
    }
}
