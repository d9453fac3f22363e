/*
 * Forwards clicks to a MyFontBookItem, dropping any that come within 500 ms of the last accepted
 * one.
 */
package app.font.practice.item;

import android.view.View;

/**
 * 点击事件监听，过滤短时间内的重复点击
 *
 */

public class MyFontBookClickListener implements View.OnClickListener {
    public long           lastClickTime;
    public MyFontBookItem item;

    public MyFontBookClickListener(MyFontBookItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        long timeInMillis = System.currentTimeMillis();
        // Dropped clicks leave lastClickTime alone: a click accepted at 1000, one at 1300 dropped,
        // one at 1600 passes.
        if (timeInMillis - lastClickTime < 500) return;
        lastClickTime = timeInMillis;
        item.onViewClick(view);
    }
}
