/*
 * Drops clicks that arrive within 500 ms of the last accepted one, measured from that accepted
 * click, and forwards the rest to the owning music row.
 */
package app.font.ui.list;

import android.view.View;

/**
 * 点击事件节流
 */
public class ClickThrottleListener implements View.OnClickListener {
    public MusicListItem owner;
    public long           lastClickTime;

    public ClickThrottleListener(MusicListItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) return;
        lastClickTime = now;
        owner.onViewClick(v);
    }
}
