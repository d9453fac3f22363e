/*
 * Forwards a click to the list item's onViewClick only when at least 500 ms have passed since the
 * last forwarded click.
 */
package app.font.practice.item;

import android.view.View;

public class DebouncedClickListener implements View.OnClickListener {
    public TypefaceManagerListItem item;
    public long lastClickTime;

    public DebouncedClickListener(TypefaceManagerListItem item) {
        this.item = item;
    }

    @Override public void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        // Dropped clicks keep lastClickTime, so clicks at 1000, 1300 and 1600 ms pass, drop, pass.
        if (elapsedTime < 500) {
            return;
        }
        lastClickTime = currentClickTime;
        item.onViewClick(v);
    }
}
