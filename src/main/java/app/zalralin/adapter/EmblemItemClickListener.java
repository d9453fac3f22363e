package app.zalralin.adapter;

import android.view.View;

/**
 * Forwards clicks to the adapter item's onViewClick but drops any click that arrives less than 500
 * ms after the last accepted one; lastClickTime starting at 0 lets the first click pass.
 */
public class EmblemItemClickListener implements View.OnClickListener{
    public EmblemAdapterItem adapterItem;
    public long lastClickTime = 0;

    public EmblemItemClickListener(EmblemAdapterItem adapterItem) {
        this.adapterItem = adapterItem;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        long intevalTime = currentTime - lastClickTime;
        // Dropped clicks do not move the window: accepted at 1000, dropped at 1400, accepted at
        // 1600.
        if (intevalTime < 500) {
            return;
        }
        lastClickTime = currentTime;
        adapterItem.onViewClick(v);
    }
}
