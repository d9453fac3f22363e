/*
 * Carries an AgreementShowActivity and a message string from construction to the run. At the run
 * it passes the message to showAssetsAgreement_QsThread_0 and does nothing else.
 */
package app.legacy.flow;

import com.prinerex.old.AgreementShowActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ShowAssetsAgreementTask extends SafeRunnable {
    public AgreementShowActivity activity;
    public String message;

    public ShowAssetsAgreementTask(AgreementShowActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void safeRun() throws Exception {
        activity.showAssetsAgreement_QsThread_0( message );
    }
}
