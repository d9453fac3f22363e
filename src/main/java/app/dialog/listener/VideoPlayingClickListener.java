/*
 * Forwards clicks to VideoPlayingDialog.onViewClick only when at least 500 ms have elapsed since
 * the previous forwarded click; rejected clicks don't reset the timer.
 */
package app.dialog.listener;

import android.view.View;

import com.prinerex.common.dialog.VideoPlayingDialog;

public class VideoPlayingClickListener implements View.OnClickListener {
    public VideoPlayingDialog dialog;

    public VideoPlayingClickListener(VideoPlayingDialog dialog) {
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
