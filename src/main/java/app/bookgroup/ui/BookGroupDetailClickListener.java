/*
 * Debounces clicks for a BookGroupDetailActivity, passing a click to its onViewClick only when at
 * least 500 ms have gone by since the last forwarded click.
 */
package app.bookgroup.ui;

import android.view.View;

import com.prinerex.bookgroup.BookGroupDetailActivity;

public class BookGroupDetailClickListener implements View.OnClickListener {
    public BookGroupDetailActivity activity;
    public long lastClickTime;

    public BookGroupDetailClickListener(BookGroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // ignore repeated clicks within 500 ms
        if ((currentTimeMillis - lastClickTime) < 500) return;
        // This is updated only for accepted clicks, so a rejected tap does not extend the 500 ms
        // window.
        lastClickTime = currentTimeMillis;
        activity.onViewClick(view);
    }
}
