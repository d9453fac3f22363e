/*
 * Passes clicks to PhotoChooseItem.onViewClick. lastClickTime starts at 0, so the first click
 * always passes, and a dropped click does not move the window.
 */
package photo.choose.item;

import android.view.View;

/**
 * 忽略500毫秒内的重复点击
 */
public class PhotoChooseItemClickListener implements View.OnClickListener {

    public long lastClickTime;

    public PhotoChooseItem item;

    public PhotoChooseItemClickListener(PhotoChooseItem item){
        this.item=item;
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis=System.currentTimeMillis();
        if(currentTimeMillis-lastClickTime<500){
            return;
        }
        lastClickTime=currentTimeMillis;
        item.onViewClick(v);
    }
}
