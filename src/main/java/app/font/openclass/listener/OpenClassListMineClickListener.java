/*
 * Passes each click and its view straight to the item's onViewClick; repeat taps are not
 * throttled, and a null host throws on the first click.
 */
package app.font.openclass.listener;

import android.view.View;
import com.prinerex.openclass.adapter.OpenClassListMineAdapterItem;

/**
 * Hands the clicks of OpenClassListMineAdapterItem's views to its onViewClick.
 */
public class OpenClassListMineClickListener implements View.OnClickListener {
    public OpenClassListMineAdapterItem host;

    public OpenClassListMineClickListener(OpenClassListMineAdapterItem host) {
        this.host = host;
    }

    @Override public void onClick(View v) {
        host.onViewClick(v);
    }
}
