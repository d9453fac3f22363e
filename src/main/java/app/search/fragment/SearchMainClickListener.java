/*
 * Click listener that forwards to the fragment's onViewClick, ignoring clicks that come under 500
 * ms after the previous accepted one.
 */
package app.search.fragment;

import android.view.View;

import com.prinerex.searcher.fragment.SearchMainFragment;

/**
 * QsPack 点击事件包装类。
 * QsPack Click event wrapper class
 */
public class SearchMainClickListener
implements View.OnClickListener {

    public long lastClickTime;
    public SearchMainFragment fragment;

    public SearchMainClickListener(SearchMainFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        long nowTime = System.currentTimeMillis();
        // Example: accepted at 2000 ms, a click at 2300 ms is ignored and one at 2500 ms passes.
        if (nowTime - lastClickTime < 500L) return;
        lastClickTime = nowTime;
        this.fragment.onViewClick(view);
    }
}
