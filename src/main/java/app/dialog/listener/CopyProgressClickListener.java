/*
 * Passes clicks on to the dialog's onViewClick through a 500 ms throttle held in this listener's
 * own lastClickTime.
 */
package app.dialog.listener;

import android.view.View;

import com.prinerex.common.dialog.DialogProgressWhenDoCopy;

public class CopyProgressClickListener implements View.OnClickListener {
    public DialogProgressWhenDoCopy dialog;

    public CopyProgressClickListener(DialogProgressWhenDoCopy dialog) {
        this.dialog = dialog;
    }

    public long lastClickTime;

    @Override public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // If one listener is set on several views, they share one window, so a tap on a second
        // view 200 ms later is dropped.
        if (currentTime - lastClickTime < 500) return;
        lastClickTime = currentTime;
        this.dialog.onViewClick(v);
    }
}
