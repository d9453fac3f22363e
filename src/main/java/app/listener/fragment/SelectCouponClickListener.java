/*
 * Filters rapid repeat clicks for a SelectCouponFragment: a click is forwarded to onViewClick only
 * when 500 ms or more have passed since the last forwarded one.
 */
package app.listener.fragment;

import android.view.View;

import com.prinerex.openvideo.fragment.SelectCouponFragment;

public class SelectCouponClickListener implements View.OnClickListener {
    public long lastClickTime;

    public SelectCouponFragment fragment;

    public SelectCouponClickListener(SelectCouponFragment view) {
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
