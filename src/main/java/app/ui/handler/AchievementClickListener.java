/*
 * Forwards clicks to the achievement activity's onViewClick. Any click within 500 ms of the last
 * accepted one is dropped, so a quick double tap acts only once.
 */
package app.ui.handler;

import android.view.View;

import com.prinerex.user.UserAchievementActivity;

public class AchievementClickListener implements View.OnClickListener {
    public long          lastClickTime;
    public UserAchievementActivity activity;

    public AchievementClickListener(UserAchievementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) return;
        lastClickTime = currentTime;
        activity.onViewClick(v);
    }
}
