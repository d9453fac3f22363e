/*
 * Debounced click listener for SearchUserItem: a click reaches the item's onViewClick only if 500
 * ms or more have passed since the last accepted click.
 */
package app.search.adapter;

import android.view.View;

/**
 * QsPack 点击事件包装类。
 * QsPack Click event wrapper class
 */
public class SearchUserItemClickListener
implements View.OnClickListener {

    public long lastClickTime;
    public SearchUserItem owner;

    public SearchUserItemClickListener(SearchUserItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View paramView) {
        long clickTime = System.currentTimeMillis();
        // Rejected clicks leave lastClickTime unchanged, so the window counts from the last
        // accepted click.
        if (clickTime - this.lastClickTime < 500L) {
            return;
        }
        this.lastClickTime = clickTime;
        this.owner.onViewClick(paramView);
    }
}
