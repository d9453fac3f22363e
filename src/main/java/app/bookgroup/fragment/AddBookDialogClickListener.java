/*
 * Debounces clicks for an AddBookDialog, forwarding a click to the dialog's onViewClick only when
 * at least 500 ms have passed since the last forwarded click.
 */
package app.bookgroup.fragment;

import android.view.View;

import com.prinerex.bookgroup.fragment.AddBookDialog;

public class AddBookDialogClickListener implements View.OnClickListener {
    public AddBookDialog dialog;
    public long lastClickTime;

    public AddBookDialogClickListener(AddBookDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // ignore repeated clicks within 500 ms
        if ((currentTimeMillis - lastClickTime) < 500) return;
        // This is set only when a click goes through, so clicks at 1000, 1300 and 1600 ms pass,
        // drop, then pass.
        lastClickTime = currentTimeMillis;
        dialog.onViewClick(view);
    }
}
