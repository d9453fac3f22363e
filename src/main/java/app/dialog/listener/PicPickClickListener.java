/*
 * Gives a PicPickDialog's views a 500 ms click throttle ahead of onViewClick.
 */
package app.dialog.listener;

import android.view.View;

import com.prinerex.common.dialog.PicPickDialog;

public class PicPickClickListener implements View.OnClickListener {
    public PicPickDialog dialog;

    public PicPickClickListener(PicPickDialog dialog) {
        this.dialog = dialog;
    }

    public long lastClickTime;

    @Override public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // For example, after a click accepted at 2000 ms, one at 2499 is dropped and one at 2500
        // passes.
        if (currentTime - lastClickTime < 500) return;
        lastClickTime = currentTime;
        this.dialog.onViewClick(v);
    }
}
