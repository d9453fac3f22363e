/*
 * Debounces clicks for an SdCardFullTipsDialog: a click is handed to onViewClick only if 500 ms or
 * more have passed since the last one handed on.
 */
package app.dialog.listener;

import android.view.View;

import com.prinerex.common.dialog.SdCardFullTipsDialog;

public class SdCardFullTipsClickListener implements View.OnClickListener {
    public SdCardFullTipsDialog dialog;

    public SdCardFullTipsClickListener(SdCardFullTipsDialog dialog) {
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
