/*
 * Drops any click that comes within 500 ms of the last accepted one and passes the others to the
 * activity's onViewClick.
 */
package app.personal;

import android.view.View;

import com.prinerex.function.personal.UserInfoActivity;

public class DebouncedClickListener implements View.OnClickListener {

    public long lastClickTime;
    public UserInfoActivity activity;


    public DebouncedClickListener(UserInfoActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        long currentTime=  System.currentTimeMillis();
        //时间间隔
        if(currentTime-lastClickTime<500){
            return;
        }
        // Only accepted clicks move the window, so fast repeated tapping cannot push it forward.
        lastClickTime=currentTime;
        //去除连续点击
        activity.onViewClick(v);
    }
}
