/*
 * Sends each click, along with the clicked view, to the visit lesson item's onViewClick; the class
 * keeps no click time, so unlike the practice listeners it lets rapid repeat clicks through.
 */
package app.font.openclass.listener;

import android.view.View;
import com.prinerex.openclass.adapter.OpenClassOperationVisitLessonAdapterItem;

/**
 * Hands the clicks of OpenClassOperationVisitLessonAdapterItem's views to its onViewClick.
 */
public class OpenClassOperationVisitClickListener implements View.OnClickListener {
    public OpenClassOperationVisitLessonAdapterItem host;

    public OpenClassOperationVisitClickListener(OpenClassOperationVisitLessonAdapterItem host) {
        this.host = host;
    }

    @Override public void onClick(View v) {
        host.onViewClick(v);
    }
}
