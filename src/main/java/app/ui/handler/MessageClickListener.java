/*
 * Passes clicks on the message activity's views to its onViewClick, dropping any click within 500
 * ms of the last accepted one. The first click always passes because lastClickTime starts at 0.
 */
package app.ui.handler;

import android.view.View;

import com.prinerex.user.UserMessageActivity;

public class MessageClickListener implements View.OnClickListener {
    public long           lastClickTime;
    public UserMessageActivity activity;

    public MessageClickListener(UserMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) return;
        lastClickTime = currentTime;
        activity.onViewClick(v);
    }
}
