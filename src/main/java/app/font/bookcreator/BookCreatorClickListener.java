package app.font.bookcreator;

import android.view.View;

import com.prinerex.bookcreator.BookCreatorActivity;

/**
 * Hands the book creator's clicks on to its onViewClick; a second click within 500 ms is dropped.
 */
public class BookCreatorClickListener implements View.OnClickListener {
    public BookCreatorActivity activity;
    public long lastClickTime;

    public BookCreatorClickListener(BookCreatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) return;
        lastClickTime = now;
        activity.onViewClick(v);
    }
}
