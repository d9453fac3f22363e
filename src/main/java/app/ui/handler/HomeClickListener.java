/*
 * Debounces clicks for the user home activity. A click within 500 ms of the last accepted one is
 * ignored; otherwise its time is stored and the view goes to onViewClick.
 */
package app.ui.handler;

import android.view.View;

import com.prinerex.user.UserHomeActivity;

public class HomeClickListener implements View.OnClickListener {
    public long           lastClickTime;
    public UserHomeActivity activity;

    public HomeClickListener(UserHomeActivity activity) {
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
