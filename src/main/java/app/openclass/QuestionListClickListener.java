/*
 * Relays clicks to the question list activity's onViewClick, rejecting clicks less than 500 ms
 * after the last one relayed.
 */
package app.openclass;

import android.view.View;

import com.prinerex.openclass.OpenClassQuestionListActivity;

public class QuestionListClickListener implements View.OnClickListener {

    public OpenClassQuestionListActivity activity;
    public long lastClickTime;

    public QuestionListClickListener(OpenClassQuestionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // A rejected click does not move lastClickTime, so the 500 ms window counts from the last
        // click that got through.
        if ((currentTimeMillis - lastClickTime) < 500) {
            return;
        }
        lastClickTime = currentTimeMillis;
        activity.onViewClick(v);
    }
}
