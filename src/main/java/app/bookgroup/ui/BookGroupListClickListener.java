/*
 * Debounces clicks for a BookGroupListActivity, passing a click to its onViewClick only when at
 * least 500 ms have gone by since the last forwarded click.
 */
package app.bookgroup.ui;

import android.view.View;

import com.prinerex.bookgroup.BookGroupListActivity;

public class BookGroupListClickListener implements View.OnClickListener {
    public BookGroupListActivity activity;
    public long lastClickTime;

    public BookGroupListClickListener(BookGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // ignore repeated clicks within 500 ms
        if ((currentTimeMillis - lastClickTime) < 500) return;
        // A tap 499 ms after this mark is dropped and one at 500 ms goes through; dropped taps do
        // not move the mark.
        lastClickTime = currentTimeMillis;
        activity.onViewClick(view);
    }
}
