package app.bookdetail.task;

import android.view.View;

import com.prinerex.bookdetail.fragment.BookDetailFragment;

/**
 * Debounced click listener for BookDetailFragment views. Taps within 500 ms of the last accepted
 * one are dropped, and the rest go to onViewClick.
 */
public class BookDetailClickListener implements View.OnClickListener {
    public BookDetailFragment bookDetailFragment;
    public long lastClickTime;

    public BookDetailClickListener(BookDetailFragment bookDetailFragment) {
        this.bookDetailFragment = bookDetailFragment;
    }

    // Ignores clicks that follow the previous one within 500 ms.
    @Override
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        // Only accepted taps move lastClickTime. After an accepted tap at 2000 ms, a tap at 2300
        // is dropped and one at 2500 passes, because 500 is not less than 500.
        if (clickTime - lastClickTime < 500) return;
        lastClickTime = clickTime;
        bookDetailFragment.onViewClick(v);
    }
}
