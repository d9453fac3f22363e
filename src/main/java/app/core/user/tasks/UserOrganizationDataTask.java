/*
 * Stores an organization id and a load-more flag when built, then passes both to
 * requestOrganizationData_QsThread_0 when the task runs on the thread it was posted to.
 */
package app.core.user.tasks;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.user.presenter.UserOrganizationPresenter;

/** Runs UserOrganizationPresenter.requestOrganizationData on the thread it is posted to. */
public class UserOrganizationDataTask extends SafeRunnable {
    public UserOrganizationPresenter presenter;
    public String organizationId;
    public boolean isLoadMore;

    public UserOrganizationDataTask(UserOrganizationPresenter presenter, String organizationId, boolean isLoadMore) {
        this.presenter = presenter;
        this.organizationId = organizationId;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void safeRun() throws Exception {
        // Arguments are handed over unchanged and in constructor order.
        presenter.requestOrganizationData_QsThread_0(organizationId, isLoadMore);
    }
}
