/*
 * Forwards clicks to BookSourceSearcherFragment.onViewClick, dropping any click less than 500 ms
 * after the last accepted one.
 */
package creation.searcher.handlers;

import android.view.View;

import com.prinerex.creation.fragment.BookSourceSearcherFragment;

public class SearcherClickListener implements View.OnClickListener {

    public BookSourceSearcherFragment fragment;
    public long                       lastClickTime;

    public SearcherClickListener(BookSourceSearcherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        // ignore clicks within 500 ms of the previous one
        if (nowTime - lastClickTime < 500) return;
        // The timestamp is per listener instance, so views sharing this listener also share one
        // 500 ms window.
        lastClickTime = nowTime;
        fragment.onViewClick(v);
    }
}
