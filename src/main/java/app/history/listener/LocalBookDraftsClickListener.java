/*
 * Filters taps for LocalBookDraftsListActivity: a tap reaches its onViewClick only if 500 ms or
 * more have passed since the last tap that did.
 */
package app.history.listener;

import android.view.View;

import com.prinerex.history.LocalBookDraftsListActivity;

public class LocalBookDraftsClickListener implements View.OnClickListener {
    public LocalBookDraftsListActivity activity;
    public long                        lastClickTime;

    public LocalBookDraftsClickListener(LocalBookDraftsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        long cur = System.currentTimeMillis();
        // Taps exactly 500 ms apart pass, because the comparison is strictly less than.
        if ((cur - lastClickTime) < 500) {
            return;
        }
        lastClickTime = cur;
        activity.onViewClick(view);
    }

}
