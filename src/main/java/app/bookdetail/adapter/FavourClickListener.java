/*
 * Drops repeat taps on a favour row and forwards the rest to FavourItem.onViewClick, measuring
 * from the last accepted tap.
 */
package app.bookdetail.adapter;

import android.view.View;

public class FavourClickListener implements View.OnClickListener {

    public FavourItem favourItem;
    public long       lastClickTime;

    public FavourClickListener(FavourItem favourItem) {
        this.favourItem = favourItem;
    }

    // Ignores clicks that follow the previous one within 500 ms.
    @Override public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        // Dropped taps don't reset the timer. Taps at 0+1000, 1400 and 1600 ms: 1400 is dropped
        // (400 < 500) and 1600 passes.
        if (clickTime - lastClickTime < 500) return;
        lastClickTime = clickTime;
        favourItem.onViewClick(v);
    }
}
