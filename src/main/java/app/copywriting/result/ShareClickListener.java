/*
 * Click listener for the share screen that ignores clicks within 500 ms of the last accepted one
 * and passes the others to onViewClick.
 */
package app.copywriting.result;

import android.view.View;

import com.prinerex.function.writingcopyfinish.ChallengeSuccessShareActivity;

public class ShareClickListener implements View.OnClickListener {

    public ChallengeSuccessShareActivity activity;
    public long lastClickTime;

    public ShareClickListener(ChallengeSuccessShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) {
            return;
        }

        // Only accepted clicks reset the timer, so steady clicks every 400 ms get through every
        // second time.
        lastClickTime = currentTime;
        activity.onViewClick(v);
    }
}
