/*
 * Sends clicks to the question edit activity's onViewClick, dropping those that follow the last
 * forwarded click by less than 500 ms.
 */
package app.openclass;

import android.view.View;

import com.prinerex.openclass.OpenClassQuestionEditActivity;

public class QuestionEditClickListener implements View.OnClickListener {

    public OpenClassQuestionEditActivity activity;
    public long lastClickTime;

    public QuestionEditClickListener(OpenClassQuestionEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // The first click always passes since lastClickTime starts at 0; a double tap 150 ms apart
        // reaches the activity once.
        if ((currentTimeMillis - lastClickTime) < 500) {
            return;
        }
        lastClickTime = currentTimeMillis;
        activity.onViewClick(v);
    }
}
