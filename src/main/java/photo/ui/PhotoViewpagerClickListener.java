/*
 * Passes clicks to PhotoViewpagerActivity.onViewClick. lastClickTime starts at 0, so the first
 * click passes, and only forwarded clicks reset the 500 ms window.
 */
package photo.ui;

import android.view.View;

import com.prinerex.photo.PhotoViewpagerActivity;

/**
 * 忽略500毫秒内的重复点击
 */
public class PhotoViewpagerClickListener implements View.OnClickListener {

    public long lastClickTime;

    public PhotoViewpagerActivity activity;

    public PhotoViewpagerClickListener(PhotoViewpagerActivity activity){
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
