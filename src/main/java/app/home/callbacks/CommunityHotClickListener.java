/*
 * Drops rapid repeat clicks, then passes the clicked view to CommunityHotFragment.onViewClick.
 */
package app.home.callbacks;

import android.view.View;

import com.prinerex.home.fragment.CommunityHotFragment;

public class CommunityHotClickListener implements View.OnClickListener {

    public CommunityHotFragment fragment;
    /**
     * Starts at 0, and only accepted clicks update it. For example, with clicks at 1000, 1300 and
     * 1600 ms, the 1300 click is dropped (300 < 500) and the 1600 click passes (600).
     */
    public long                 lastClickTime;

    public CommunityHotClickListener(CommunityHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        long time = System.currentTimeMillis();
        // ignore repeated clicks within 500 ms
        if (time - lastClickTime < 500) return;
        lastClickTime = time;
        fragment.onViewClick(v);
    }
}
