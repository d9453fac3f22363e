/*
 * Forwards clicks to the account screen's onViewClick, dropping any click that comes within 500 ms
 * of the last one it passed on.
 */
package account.click;

import android.view.View;

import com.prinerex.account.AccountActivity;

public class AccountActivityClickListener implements View.OnClickListener {
    public AccountActivity activity;
    public long lastClickTime;

    public AccountActivityClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click always passes.
        if ((currentTimeMillis - lastClickTime) < 500) {
            return;
        }
        lastClickTime = currentTimeMillis;
        activity.onViewClick(view);
    }
}
