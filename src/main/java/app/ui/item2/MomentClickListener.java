/*
 * Relays clicks on a MomentItem's container or avatar to its onViewClick, dropping any click less
 * than 500 ms after the last one accepted.
 */
package app.ui.item2;

import android.view.View;

public class MomentClickListener implements View.OnClickListener {
    public long         lastClickTime;
    public MomentItem owner;

    public MomentClickListener(MomentItem owner){
        this.owner = owner;
    }

    @Override public void onClick(View v){
        long currentTimestamp = System.currentTimeMillis();
        // The timer is shared by every view this listener is attached to.
        if((currentTimestamp - this.lastClickTime) < 500) return;
        this.lastClickTime = currentTimestamp;
        owner.onViewClick(v);
    }
}
