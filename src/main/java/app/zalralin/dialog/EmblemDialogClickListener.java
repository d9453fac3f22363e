/*
 * A click listener for an EmblemDialog that drops repeat clicks. A click less than 500 ms after
 * the last accepted one is ignored, and the rest are forwarded to onViewClick.
 */
package app.zalralin.dialog;

import android.view.View;

import com.prinerex.zalralin.dialog.EmblemDialog;

public class EmblemDialogClickListener implements View.OnClickListener {

    public long lastClickTime;
    public EmblemDialog dialog;

    public EmblemDialogClickListener(EmblemDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // An ignored click does not move lastClickTime. With accepted clicks at 1000 ms and then
        // 1600 ms, a click at 1300 ms is dropped.
        if (now - lastClickTime < 500) return;
        lastClickTime = now;
        dialog.onViewClick(v);
    }
}
