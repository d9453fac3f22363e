/*
 * Throttles clicks on CommonShareDialog views to at most one onViewClick per 500 ms window, timed
 * from the last accepted click.
 */
package app.dialog.share;

import android.view.View;

import com.prinerex.common.dialog.share.CommonShareDialog;

public class CommonShareClickListener implements View.OnClickListener {
    public CommonShareDialog dialog;

    public CommonShareClickListener(CommonShareDialog dialog) {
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
