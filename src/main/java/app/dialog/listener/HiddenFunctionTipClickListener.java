/*
 * Throttles clicks for a HiddenFunctionTipDialog, forwarding a click to onViewClick only when at
 * least 500 ms separate it from the previous forwarded click.
 */
package app.dialog.listener;

import android.view.View;

import com.prinerex.common.dialog.HiddenFunctionTipDialog;

public class HiddenFunctionTipClickListener implements View.OnClickListener {
    public HiddenFunctionTipDialog dialog;

    public HiddenFunctionTipClickListener(HiddenFunctionTipDialog dialog) {
        this.dialog = dialog;
    }

    public long lastClickTime;

    @Override public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) return;
        lastClickTime = currentTime;
        this.dialog.onViewClick(v);
    }
}
