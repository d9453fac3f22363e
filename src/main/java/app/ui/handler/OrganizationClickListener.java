/*
 * Passes clicks on the organization activity's views to its onViewClick, ignoring any within 500
 * ms of the previous accepted click. The first click always passes because lastClickTime starts at
 * 0.
 */
package app.ui.handler;

import android.view.View;

import com.prinerex.user.UserOrganizationActivity;

public class OrganizationClickListener implements View.OnClickListener {
    public UserOrganizationActivity activity;
    public long                     lastClickTime;
    public OrganizationClickListener(UserOrganizationActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) return;
        lastClickTime = currentTime;
        activity.onViewClick(v);
    }
}
