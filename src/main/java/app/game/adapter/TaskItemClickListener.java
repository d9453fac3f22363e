/*
 * Drops a click that arrives less than 500 ms after the last accepted one; otherwise it records
 * that click's time and passes the view to the TaskItem's onViewClick.
 */
package app.game.adapter;

import android.view.View;

public class TaskItemClickListener implements View.OnClickListener {
    public TaskItem item;
    public long lastClickTime;

    public TaskItemClickListener(TaskItem item) {
        this.item = item;
    }

    @Override public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        long TIME_INTERVAL = 500L;
        if (currentTime - lastClickTime < TIME_INTERVAL) return;
        lastClickTime = currentTime;
        item.onViewClick(v);
    }
}
