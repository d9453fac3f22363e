/*
 * Forwards title bar clicks to the activity's onViewClick and drops any click less than 500 ms
 * after the last accepted one.
 */
package app.core.writing.task;

import android.view.View;

import com.prinerex.function.writing.FontUploadActivity;

/**
 * 发布页标题栏的点击（返回、发布）；500 毫秒内的连击只算一次。
 */
public class ActionbarClickListener implements View.OnClickListener {
    public FontUploadActivity activity;
    public long lastClickTime;

    public ActionbarClickListener(FontUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click passes; after a click accepted at t, a
        // click at t+400 is dropped and one at t+500 passes.
        if (now - lastClickTime < 500) return;
        lastClickTime = now;
        activity.onViewClick(v);
    }
}
