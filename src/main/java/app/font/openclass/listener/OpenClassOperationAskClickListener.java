/*
 * Relays every click to the item's onViewClick together with the view that was clicked and keeps
 * no state of its own, so a quick double tap reaches the item twice.
 */
package app.font.openclass.listener;

import android.view.View;
import com.prinerex.openclass.adapter.OpenClassOperationAskAdapterItem;

/**
 * Hands the clicks of OpenClassOperationAskAdapterItem's views to its onViewClick.
 */
public class OpenClassOperationAskClickListener implements View.OnClickListener {
    public OpenClassOperationAskAdapterItem host;

    public OpenClassOperationAskClickListener(OpenClassOperationAskAdapterItem host) {
        this.host = host;
    }

    @Override public void onClick(View v) {
        host.onViewClick(v);
    }
}
