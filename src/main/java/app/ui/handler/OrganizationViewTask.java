/*
 * Holds an organization info model and a logo bitmap until a thread pool runs it. It then passes
 * both to the organization activity's updateView_QsThread_0 in one call, so the view always gets
 * the pair captured at construction.
 */
package app.ui.handler;

import android.graphics.Bitmap;

import com.prinerex.common.http.model.resp.ModelOrganizationInfo;
import com.prinerex.user.UserOrganizationActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class OrganizationViewTask extends SafeRunnable {
    public UserOrganizationActivity activity;
    public ModelOrganizationInfo    organizationInfo;
    public Bitmap                   logo;
    public OrganizationViewTask(UserOrganizationActivity activity, ModelOrganizationInfo info,Bitmap logo){
        this.activity = activity;
        organizationInfo = info;
        this.logo = logo;
    }
    @Override
    public void safeRun() throws Exception {
        activity.updateView_QsThread_0(organizationInfo, logo);
    }
}
