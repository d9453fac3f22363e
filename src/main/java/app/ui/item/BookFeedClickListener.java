/*
 * Debounces clicks on a book feed row. A tap within 500 ms of the previous accepted one is
 * dropped; others go to the item's onViewClick.
 */
package app.ui.item;

import android.view.View;

public class BookFeedClickListener implements View.OnClickListener {
    public long         lastClickTime;
    public BookFeedItem item;
    public BookFeedClickListener(BookFeedItem item){
        this.item = item;
    }
    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) return;
        lastClickTime = currentTime;
        item.onViewClick(view);
    }
}
