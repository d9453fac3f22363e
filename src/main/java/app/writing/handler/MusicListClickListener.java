/*
 * A click listener that filters out rapid repeat clicks and forwards each remaining view to the
 * music list fragment's onViewClick.
 */
package app.writing.handler;

import android.view.View;

import com.prinerex.function.writing.fragment.MusicListFragment;

public class MusicListClickListener implements View.OnClickListener {
    public MusicListFragment fragment;
    public long lastClickTime;

    public  MusicListClickListener(MusicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        // Ignore clicks within 500 ms of the previous accepted one
        long currentTime = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click passes. Dropped clicks do not update it:
        // after a click accepted at 2000, clicks at 2300 and 2499 are ignored, and one at 2500
        // passes.
        if (currentTime - lastClickTime < 500) return;
        lastClickTime = currentTime;
        fragment.onViewClick(v);
    }
}
