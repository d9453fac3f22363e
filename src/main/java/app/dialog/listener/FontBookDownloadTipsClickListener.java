/*
 * Wraps the dialog's onViewClick in a 500 ms click throttle, so rapid repeated taps on its views
 * lead to a single call.
 */
package app.dialog.listener;

import android.view.View;

import com.prinerex.common.dialog.FontBookDownloadTipsDialog;

public class FontBookDownloadTipsClickListener implements View.OnClickListener {
    public FontBookDownloadTipsDialog dialog;

    public FontBookDownloadTipsClickListener(FontBookDownloadTipsDialog dialog) {
        this.dialog = dialog;
    }

    public long lastClickTime;

    @Override public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Because the test is strictly less than, a click exactly 500 ms after the last accepted
        // one is let through.
        if (currentTime - lastClickTime < 500) return;
        lastClickTime = currentTime;
        this.dialog.onViewClick(v);
    }
}
