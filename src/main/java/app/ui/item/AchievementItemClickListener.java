/*
 * Debounces clicks on an achievement list row. A click within 500 ms of the last accepted one is
 * ignored; otherwise the view goes to the item's onViewClick.
 */
package app.ui.item;

import android.view.View;

public class AchievementItemClickListener implements View.OnClickListener {
    public long                    lastClickTime;
    public AchievementFabulousItem item;
    public AchievementItemClickListener(AchievementFabulousItem item){
        this.item = item;
    }
    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) return;
        lastClickTime = currentTime;
        item.onViewClick(view);
    }
}
