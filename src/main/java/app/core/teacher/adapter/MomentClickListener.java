package app.core.teacher.adapter;

import android.view.View;

import com.prinerex.teacher.adapter.WorkPlaceMomentListAdapter;

/**
 * Hands a click on a work-place moment to its item, dropping clicks within 500 ms of the last one.
 */
public class MomentClickListener implements View.OnClickListener {
    public long lastClickTime;
    public WorkPlaceMomentListAdapter owner;

    public MomentClickListener(WorkPlaceMomentListAdapter owner) {
        this.owner = owner;
    }

    @Override public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) return;
        lastClickTime = now;
        owner.onViewClick(v);
    }
}
