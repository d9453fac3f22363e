package app.font.practice.adapter;

import android.view.View;

import com.prinerex.practice.adapter.FontBookDynamicAdapterItem;

/**
 * Hands the clicks of a FontBookDynamicAdapterItem on to its onViewClick; a second click within 500 ms is dropped.
 */
public class FontBookDynamicClickListener implements View.OnClickListener {
    public FontBookDynamicAdapterItem host;
    public long lastClickTime;

    public FontBookDynamicClickListener(FontBookDynamicAdapterItem host) {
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
