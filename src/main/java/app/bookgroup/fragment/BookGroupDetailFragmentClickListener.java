/*
 * Debounces clicks for a BookGroupDetailFragment, calling its onViewClick only when 500 ms or more
 * have passed since the previous forwarded click.
 */
package app.bookgroup.fragment;

import android.view.View;

import com.prinerex.bookgroup.fragment.BookGroupDetailFragment;

public class BookGroupDetailFragmentClickListener implements View.OnClickListener {
    public BookGroupDetailFragment fragment;
    public long lastClickTime;

    public BookGroupDetailFragmentClickListener(BookGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // ignore repeated clicks within 500 ms
        if ((currentTimeMillis - lastClickTime) < 500) return;
        // Dropped clicks leave this unchanged, so the window is measured from the last accepted
        // click, not the last tap.
        lastClickTime = currentTimeMillis;
        fragment.onViewClick(view);
    }
}
