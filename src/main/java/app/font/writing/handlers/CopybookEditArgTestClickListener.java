/*
 * Forwards view clicks to the activity's onViewClick, dropping any click that comes less than 500
 * ms after the last accepted one.
 */
package app.font.writing.handlers;

import android.view.View;

import com.prinerex.function.writing.CreateCopybookEditArgTestActivity;

public class CopybookEditArgTestClickListener implements View.OnClickListener {
    public CreateCopybookEditArgTestActivity activity;
    public long lastClickTime;

    public CopybookEditArgTestClickListener(CreateCopybookEditArgTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click passes; clicks at 1000 and 1300 ms accept
        // only the first.
        if ((currentTime - lastClickTime) < 500) return;
        lastClickTime = currentTime;
        activity.onViewClick(v);
    }
}
