/*
 * Holds an OrganizationInfo and UserCourseListFragment in a SafeRunnable; safeRun hands the stored
 * organizationInfo to updateView_QsThread_0 when the task runs.
 */
package app.ui.event;

import com.prinerex.common.http.model.resp.ModelUserOrganizationData;
import com.prinerex.user.fragment.UserCourseListFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UserCourseListUpdateViewTask extends SafeRunnable {
    public UserCourseListFragment fragment;
    /**
     * Read only when safeRun runs, so any change to this public field made before then is what
     * reaches the fragment.
     */
    public ModelUserOrganizationData.OrganizationInfo organizationInfo;

    public UserCourseListUpdateViewTask(UserCourseListFragment fragment,
                                        ModelUserOrganizationData.OrganizationInfo organizationInfo) {
        this.fragment = fragment;
        this.organizationInfo = organizationInfo;
    }

    @Override
    public void safeRun() throws Exception {
        fragment.updateView_QsThread_0(organizationInfo);
    }
}
