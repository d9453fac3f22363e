/*
 * Forwards every click, with the clicked view, straight to the adapter item's onViewClick; unlike
 * the practice listeners, it keeps no click time, so rapid repeat clicks all pass.
 */
package app.font.openclass.listener;

import android.view.View;
import com.prinerex.openclass.adapter.OpenClassHomeworkListAdapterItem;

/**
 * Hands the clicks of OpenClassHomeworkListAdapterItem's views to its onViewClick.
 */
public class OpenClassHomeworkClickListener implements View.OnClickListener {
    public OpenClassHomeworkListAdapterItem host;

    public OpenClassHomeworkClickListener(OpenClassHomeworkListAdapterItem host) {
        this.host = host;
    }

    @Override public void onClick(View v) {
        host.onViewClick(v);
    }
}
