/*
 * A click listener for a ZalraLinFragment that drops repeat clicks. Clicks under 500 ms after the
 * last accepted one are ignored, and the others go to onViewClick.
 */
package app.zalralin.fragment;

import android.view.View;

import com.prinerex.zalralin.fragment.ZalraLinFragment;

public class AchievementClickListener implements View.OnClickListener {

    public ZalraLinFragment fragment;
    public long lastClickTime;

    public AchievementClickListener(ZalraLinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // The first click always passes because lastClickTime starts at 0.
        if (now - lastClickTime < 500) return;
        lastClickTime = now;
        fragment.onViewClick(v);
    }
}
