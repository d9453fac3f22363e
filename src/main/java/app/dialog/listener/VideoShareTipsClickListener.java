/*
 * Applies a 500 ms debounce in front of VideoShareTipsDialog.onViewClick, with the last accepted
 * click time kept per listener instance.
 */
package app.dialog.listener;

import android.view.View;

import com.prinerex.common.dialog.VideoShareTipsDialog;

public class VideoShareTipsClickListener implements View.OnClickListener {
    public VideoShareTipsDialog dialog;

    public VideoShareTipsClickListener(VideoShareTipsDialog dialog) {
        this.dialog = dialog;
    }

    public long lastClickTime;

    @Override public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) return;
        lastClickTime = currentTime;
        this.dialog.onViewClick(v);
    }
}
