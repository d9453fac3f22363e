/*
 * Forwards clicks to the activity's onViewClick, but drops any click that arrives less than 500 ms
 * after the last accepted one.
 */
package app.book.detail;

import android.view.View;

import com.prinerex.bookdetail.BookDetailActivity;

/**
 * QsPack 点击事件包装类。
 * QsPack Click event wrapper class
 */
public class BookDetailClickListener
implements View.OnClickListener {

    public long lastClickTime;
    public BookDetailActivity activity;

    public BookDetailClickListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        long instant = System.currentTimeMillis();
        // Example: accepted at 1000 ms, next at 1400 ms gives 400 < 500 and is dropped without
        // moving lastClickTime.
        if ((instant - this.lastClickTime) < 500) {
            return;
        }
        this.lastClickTime = instant;
        this.activity.onViewClick(view);
    }
}
