package app.font.practice.adapter;

import android.view.View;

import com.prinerex.practice.adapter.AddFontBookAdapterItem;

/**
 * Hands the clicks of a AddFontBookAdapterItem on to its onViewClick; a second click within 500 ms is dropped.
 */
public class AddFontBookClickListener implements View.OnClickListener {
    public AddFontBookAdapterItem host;
    public long lastClickTime;

    public AddFontBookClickListener(AddFontBookAdapterItem host) {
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
