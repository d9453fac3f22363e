/*
 * Forwards view clicks to the owning course item and ignores taps that come within 500 ms of the
 * last accepted one.
 */
package app.ui.item;

import android.view.View;

/**
 * description：自己的点击策略，可以防止连续点击
 */
public class CourseClickListener implements View.OnClickListener {
    public CourseListItem item;
    public long           lastClickTime;

    public CourseClickListener(CourseListItem item) {
        this.item = item;
    }

    @Override public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        // Because lastClickTime starts at 0, the first tap passes.
        if (clickTime - lastClickTime < 500) return;
        lastClickTime = clickTime;
        item.onViewClick(v);
    }
}
