/*
 * Passes clicks on to a BookGroupInfoItem's onViewClick, skipping any that come under 500 ms after
 * the last accepted one.
 */
package app.home.recommend;

import android.view.View;

public class BookGroupItemClickListener implements View.OnClickListener {
	public BookGroupInfoItem item;
	/**
	 * Zero at start, so the first click always goes through.
	 */
	public long lastClickTime;

    public BookGroupItemClickListener(BookGroupInfoItem item) {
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
