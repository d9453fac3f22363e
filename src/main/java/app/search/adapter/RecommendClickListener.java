/*
 * Debounces taps on a search suggestion row. The item's onViewClick runs only when at least 500 ms
 * have passed since the previous accepted click.
 */
package app.search.adapter;

import android.view.View;

public class RecommendClickListener implements View.OnClickListener {
    public long                lastClickTime;
    public SearchRecommendItem item;

    public RecommendClickListener(SearchRecommendItem item) {this.item = item;}

    @Override public void onClick(View v) {
        long curr = System.currentTimeMillis();
        if (curr - lastClickTime < 500) return;
        lastClickTime = curr;
        item.onViewClick(v);
    }
}
