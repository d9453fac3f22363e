/*
 * Forwards clicks to a TypefaceListItem, dropping any that come within 500 ms of the last accepted
 * one.
 */
package app.font.practice.item;

import android.view.View;

/**
 * 点击事件监听，过滤短时间内的重复点击
 *
 */

public class TypefaceClickListener implements View.OnClickListener {
    public long         lastClickTime;
    public TypefaceListItem item;

    public TypefaceClickListener(TypefaceListItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        long timeInMillis = System.currentTimeMillis();
        // Dropped clicks do not reset lastClickTime, so steady tapping still gets a click through
        // every 500 ms.
        if (timeInMillis - lastClickTime < 500) return;
        lastClickTime = timeInMillis;
        item.onViewClick(view);
    }
}
