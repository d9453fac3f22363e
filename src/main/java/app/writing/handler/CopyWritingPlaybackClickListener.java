/*
 * A click listener that drops quick repeat clicks and passes each remaining view to the playback
 * fragment's onViewClick.
 */
package app.writing.handler;

import android.view.View;

import com.prinerex.function.writing.fragment.CopyWritingPlaybackFragment;

public class CopyWritingPlaybackClickListener implements View.OnClickListener {
    public CopyWritingPlaybackFragment fragment;
    public long lastClickTime;

    public  CopyWritingPlaybackClickListener(CopyWritingPlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        // Ignore clicks within 500 ms of the previous accepted one
        long currentTime = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click passes. After a click accepted at 1000, a
        // click at 1400 is dropped. A later click at 1500 still compares to 1000 and passes, since
        // 500 is not below 500.
        if (currentTime - lastClickTime < 500) return;
        lastClickTime = currentTime;
        fragment.onViewClick(v);
    }
}
