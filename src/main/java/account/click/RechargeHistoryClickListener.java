/*
 * Debounces clicks for the recharge-history screen: a click reaches onViewClick only if at least
 * 500 ms have passed since the previously forwarded click.
 */
package account.click;

import android.view.View;

import com.prinerex.account.RechargeHistoryActivity;

public class RechargeHistoryClickListener implements View.OnClickListener {
    public RechargeHistoryActivity activity;
    public long lastClickTime;

    public RechargeHistoryClickListener(RechargeHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Dropped clicks leave lastClickTime unchanged.
        if ((currentTimeMillis - lastClickTime) < 500) {
            return;
        }
        lastClickTime = currentTimeMillis;
        activity.onViewClick(view);
    }
}
