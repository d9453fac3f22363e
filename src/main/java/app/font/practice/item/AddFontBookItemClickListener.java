/*
 * Passes clicks on to AddFontBookItem.onViewClick but drops any click that comes less than 500 ms
 * after the last one passed on.
 */
package app.font.practice.item;

import android.view.View;

public class AddFontBookItemClickListener implements View.OnClickListener {
    public long lastClickTime;
    public AddFontBookItem item;

    public AddFontBookItemClickListener(AddFontBookItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return;
        }
        // A dropped click does not update this time, so the window always counts from the last
        // click that went through.
        lastClickTime = time;
        item.onViewClick(view);
    }
}
