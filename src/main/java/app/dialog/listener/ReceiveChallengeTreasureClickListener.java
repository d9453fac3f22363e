/*
 * Guards ReceiveChallengeTreasureDialog.onViewClick with a 500 ms window, so a burst of taps
 * becomes one call, timed from the first tap that got through.
 */
package app.dialog.listener;

import android.view.View;

import com.prinerex.common.dialog.ReceiveChallengeTreasureDialog;

public class ReceiveChallengeTreasureClickListener implements View.OnClickListener {
    public ReceiveChallengeTreasureDialog dialog;

    public ReceiveChallengeTreasureClickListener(ReceiveChallengeTreasureDialog dialog) {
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
