/*
 * Sends clicks to UserCopyInfoDialog.onViewClick, dropping repeats that come less than 500 ms
 * after the last click that was let through.
 */
package app.dialog.listener;

import android.view.View;

import com.prinerex.common.dialog.UserCopyInfoDialog;

public class UserCopyInfoClickListener implements View.OnClickListener {
    public UserCopyInfoDialog dialog;

    public UserCopyInfoClickListener(UserCopyInfoDialog dialog) {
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
