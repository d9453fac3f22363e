/*
 * Forwards clicks to the dialog's onViewClick and drops any click within 500 ms of the last
 * accepted one.
 */
package ui.inkadd.dialog;

import android.view.View;

import com.prinerex.common.widget.inkPointAdd.InkPointAddDialog;

public class DebounceClickListener implements View.OnClickListener {
    public InkPointAddDialog dialog;
    public long lastClickTime;

    public DebounceClickListener(InkPointAddDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        // Rejected clicks leave lastClickTime unchanged, so the window counts from the last
        // accepted click.
        if (clickTime - lastClickTime < 500) {
            return;
        }
        lastClickTime = clickTime;
        dialog.onViewClick(v);
    }
}
