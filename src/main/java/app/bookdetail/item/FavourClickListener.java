/*
 * Forwards clicks to a FavourItem's onViewClick, dropping any that arrive within 500 ms of the
 * last forwarded click, measured from that click rather than from dropped ones.
 */
package app.bookdetail.item;

import android.view.View;

public class FavourClickListener implements View.OnClickListener {
    public FavourItem item;

    public FavourClickListener(FavourItem item) {
        this.item = item;
    }

    public long lastClickTime;//最后一次点击时间

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < 500) return;
        lastClickTime = currentTimeMillis;
        item.onViewClick(v);
    }
}
