/*
 * Sends clicks to the homework list activity's onViewClick, but only when at least 500 ms have
 * passed since the previous forwarded click.
 */
package app.openclass;

import android.view.View;

import com.prinerex.openclass.OpenClassHomeworkListActivity;

public class HomeworkListClickListener implements View.OnClickListener{

    public OpenClassHomeworkListActivity activity;
    public long lastClickTime;

    public HomeworkListClickListener(OpenClassHomeworkListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click always goes through; a second click 300 ms
        // later is discarded.
        if ((currentTimeMillis - lastClickTime) < 500) {
            return;
        }
        lastClickTime = currentTimeMillis;
        activity.onViewClick(v);
    }
}
