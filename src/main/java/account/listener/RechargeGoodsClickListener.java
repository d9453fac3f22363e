/*
 * Forwards clicks to the recharge goods list fragment's onViewClick, but drops any click that
 * comes less than 500 ms after the last forwarded one.
 */
package account.listener;

import android.view.View;

import com.prinerex.account.fragment.RechargeGoodsListFragment;

public class RechargeGoodsClickListener implements View.OnClickListener {

    /**
     * Set only when a click gets through, so dropped clicks don't extend the window; starting at 0
     * lets the first click pass.
     */
    public long lastClickTime;
    public RechargeGoodsListFragment fragment;

    public RechargeGoodsClickListener(RechargeGoodsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        // ignore repeated clicks within 500 ms
        if (time - lastClickTime < 500) {
            return;
        }
        lastClickTime = time;
        fragment.onViewClick(v);
    }
}
