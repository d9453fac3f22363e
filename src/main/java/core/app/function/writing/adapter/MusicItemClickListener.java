package core.app.function.writing.adapter;

import android.view.View;

import com.prinerex.function.writing.adapter.MusicListAdapterItem;

/**
 * Hands the clicks of a MusicListAdapterItem on to its onViewClick; a second click within 500 ms is dropped.
 */
public class MusicItemClickListener implements View.OnClickListener {
    public MusicListAdapterItem host;
    public long lastClickTime;

    public MusicItemClickListener(MusicListAdapterItem host) {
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
