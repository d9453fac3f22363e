package app.core.page.writing.playback;

import android.view.View;

import com.prinerex.function.writing.fragment.CopyWritingPlaybackFragment;

/**
 * Hands the clicks of a CopyWritingPlaybackFragment on to its onViewClick; a second click within 500 ms is dropped.
 */
public class PlaybackClickListener implements View.OnClickListener {
    public CopyWritingPlaybackFragment host;
    public long lastClickTime;

    public PlaybackClickListener(CopyWritingPlaybackFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) return;
        lastClickTime = now;
        host.onViewClick(v);
    }
}
