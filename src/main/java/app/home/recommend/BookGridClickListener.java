/*
 * Passes clicks on to a BookGridItem's onViewClick, dropping any that arrive under 500 ms after
 * the last accepted one.
 */
package app.home.recommend;

import android.view.View;

public class BookGridClickListener implements View.OnClickListener {
	public BookGridItem item;
	/**
	 * Starts at zero, so the first click passes the gap check.
	 */
	public long lastClickTime;

    public BookGridClickListener(BookGridItem item) {
		this.item = item;
	}

	@Override
    public void onClick(View v) {
        long currTime = System.currentTimeMillis();
        if (currTime - lastClickTime < 500) {
            return;//触发间隔时间小于500毫秒，则不执行事件方法
        }
        lastClickTime = currTime;
		item.onViewClick(v);
    }
}
