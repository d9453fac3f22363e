/*
 * Debounces clicks for an AchievementUpgradeDialog: a click reaches onViewClick only if at least
 * 500 ms have passed since the last accepted click.
 */
package app.dialog.listener;

import android.view.View;

import com.prinerex.common.dialog.AchievementUpgradeDialog;

public class AchievementUpgradeClickListener implements View.OnClickListener {
    public AchievementUpgradeDialog dialog;

    public AchievementUpgradeClickListener(AchievementUpgradeDialog dialog) {
        this.dialog = dialog;
    }

    public long lastClickTime;

    @Override public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // A dropped click returns before the assignment below, so the window is timed from the
        // last accepted click.
        if (currentTime - lastClickTime < 500) return;
        lastClickTime = currentTime;
        this.dialog.onViewClick(v);
    }
}
