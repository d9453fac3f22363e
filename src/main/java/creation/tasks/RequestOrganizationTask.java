/*
 * Holds an organization name and passes it to
 * SirCertificationPresenter.requestOrganizationInfoByName_QsThread_3 when the task runs.
 */
package creation.tasks;

import com.prinerex.creation.presenter.SirCertificationPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class RequestOrganizationTask extends SafeRunnable {
    public SirCertificationPresenter presenter;
    public String                    organizationName;

    public RequestOrganizationTask(SirCertificationPresenter presenter, String organizationName) {
        this.presenter = presenter;
        this.organizationName = organizationName;
    }

    @Override
    public void safeRun() throws Exception {
        // The name is passed as given, with no null or empty check.
        presenter.requestOrganizationInfoByName_QsThread_3(organizationName);
    }
}
