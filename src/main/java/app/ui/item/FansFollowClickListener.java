/*
 * Debounces taps on a fan or follow row. A tap within 500 ms of the last accepted one is ignored;
 * otherwise the view goes to the item's onViewClick.
 */
package app.ui.item;

import android.view.View;

public class FansFollowClickListener implements View.OnClickListener {
    public long           lastClickTime;
    public FansFollowItem adapterItem;
    public FansFollowClickListener(FansFollowItem adapterItem){
        this.adapterItem = adapterItem;
    }
    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) return;
        lastClickTime = currentTime;
        adapterItem.onViewClick(view);
    }
}
