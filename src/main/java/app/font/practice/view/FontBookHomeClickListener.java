/*
 * Debounces clicks for FontBookHomeActivity by forwarding to its onViewClick only if 500 ms or
 * more have passed since the last forwarded click. A click at 0.4 s after one is dropped.
 */
package app.font.practice.view;

import android.view.View;

import com.prinerex.practice.FontBookHomeActivity;

public class FontBookHomeClickListener implements View.OnClickListener {
    public long lastClickTime;
    public FontBookHomeActivity activity;

    public FontBookHomeClickListener(FontBookHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return;
        }
        lastClickTime = time;
        activity.onViewClick(view);
    }
}
