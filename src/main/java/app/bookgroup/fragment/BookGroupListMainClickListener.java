/*
 * Debounces clicks for a BookGroupListMainFragment, forwarding to its onViewClick only if at least
 * 500 ms separate this click from the last one forwarded.
 */
package app.bookgroup.fragment;

import android.view.View;

import com.prinerex.bookgroup.fragment.BookGroupListMainFragment;

public class BookGroupListMainClickListener implements View.OnClickListener {
    public BookGroupListMainFragment fragment;
    public long lastClickTime;

    public BookGroupListMainClickListener(BookGroupListMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // ignore repeated clicks within 500 ms
        if ((currentTimeMillis - lastClickTime) < 500) return;
        // Only accepted clicks move this mark: taps at 0, 400 and 700 ms after it forward, drop
        // and forward.
        lastClickTime = currentTimeMillis;
        fragment.onViewClick(view);
    }
}
