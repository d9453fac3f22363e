/*
 * Passes clicks on the homework edit screen to its activity's onViewClick, ignoring repeats within
 * 500 ms of the last click that went through.
 */
package app.openclass;

import android.view.View;

import com.prinerex.openclass.OpenClassHomeworkEditActivity;

public class HomeworkEditClickListener implements View.OnClickListener{

    public OpenClassHomeworkEditActivity activity;
    public long lastClickTime;

    public HomeworkEditClickListener(OpenClassHomeworkEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // Dropped clicks leave lastClickTime unchanged, and each listener instance keeps its own
        // time, so the 500 ms gap is per listener.
        if ((currentTimeMillis - lastClickTime) < 500) {
            return;
        }
        lastClickTime = currentTimeMillis;
        activity.onViewClick(v);
    }
}
