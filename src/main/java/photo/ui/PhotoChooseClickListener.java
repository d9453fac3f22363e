/*
 * Passes clicks to PhotoChooseActivity.onViewClick. Only clicks that are let through update
 * lastClickTime, so a burst of taps lets one through every 500 ms.
 */
package photo.ui;

import android.view.View;

import com.prinerex.photo.PhotoChooseActivity;

/**
 * 忽略500毫秒内的重复点击
 */
public class PhotoChooseClickListener implements View.OnClickListener {

    public long lastClickTime;

    public PhotoChooseActivity activity;

    public PhotoChooseClickListener(PhotoChooseActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis=System.currentTimeMillis();
        if(currentTimeMillis-lastClickTime<500){
            return;
        }
        lastClickTime=currentTimeMillis;
        activity.onViewClick(v);
    }
}
