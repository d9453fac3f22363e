/*
 * Debounces taps on a recharge goods cell, forwarding a tap to the row's onViewClick only when at
 * least 500 ms have passed since the last forwarded tap.
 */
package account.recharge;

import android.view.View;

public class RechargeGoodsClickListener implements View.OnClickListener {

    public RechargeGoodsAdapterItem adapterItem;
    public long lastClickTime;

    public RechargeGoodsClickListener(RechargeGoodsAdapterItem adapterItem) {
        this.adapterItem = adapterItem;
    }

    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // The first tap always passes because lastClickTime starts at 0.
        if ((currentTimeMillis - lastClickTime) < 500) {
            return;
        }
        lastClickTime = currentTimeMillis;
        adapterItem.onViewClick(view);
    }
}
