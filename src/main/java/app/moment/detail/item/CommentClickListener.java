/*
 * Forwards clicks to CommentListItem.onViewClick, ignoring any click under 500 ms after the last
 * accepted one; the first click passes because lastClickTime starts at 0.
 */
package app.moment.detail.item;

import android.view.View;

public class CommentClickListener implements View.OnClickListener {
    public CommentListItem item;
    public long lastClickTime;

    public CommentClickListener(CommentListItem _item){
        item=_item;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) return;
        lastClickTime = currentTime;
        item.onViewClick(v);
    }
}
