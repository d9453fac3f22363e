/*
 * Forwards clicks to BookSourceResultFragment.onViewClick, dropping any click less than 500 ms
 * after the last accepted one.
 */
package creation.searcher.handlers;

import android.view.View;

import com.prinerex.creation.fragment.BookSourceResultFragment;

public class SearchResultClickListener implements View.OnClickListener {
    public BookSourceResultFragment fragment;
    public long                     lastClickTime;

    public SearchResultClickListener(BookSourceResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        // ignore clicks within 500 ms of the previous one
        if (nowTime - lastClickTime < 500) return;
        // Only accepted clicks move the timestamp: accepted at 2000, a tap at 2400 is dropped, one
        // at 2600 passes.
        lastClickTime = nowTime;
        fragment.onViewClick(v);
    }
}
