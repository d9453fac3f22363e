/*
 * Routes every click, with its view, to the adapter item's onViewClick; the listener holds only
 * the host reference, so one instance can be set on several views.
 */
package app.font.openclass.listener;

import android.view.View;
import com.prinerex.openclass.adapter.OpenClassOperationHomeworkAdapterItem;

/**
 * Hands the clicks of OpenClassOperationHomeworkAdapterItem's views to its onViewClick.
 */
public class OpenClassOperationHomeworkClickListener implements View.OnClickListener {
    public OpenClassOperationHomeworkAdapterItem host;

    public OpenClassOperationHomeworkClickListener(OpenClassOperationHomeworkAdapterItem host) {
        this.host = host;
    }

    @Override public void onClick(View v) {
        host.onViewClick(v);
    }
}
