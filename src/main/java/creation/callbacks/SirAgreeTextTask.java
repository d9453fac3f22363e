/*
 * Carries an agreement text and hands it to SirCertificationActivity.setAgreeText_QsThread_2 when
 * the task runs.
 */
package creation.callbacks;

import com.prinerex.creation.SirCertificationActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class SirAgreeTextTask extends SafeRunnable {
    public SirCertificationActivity activity;
    public String                   agreeText;

    public SirAgreeTextTask(SirCertificationActivity activity, String agreeText) {
        this.activity = activity;
        this.agreeText = agreeText;
    }

    @Override
    public void safeRun() throws Exception {
        // Nothing is checked here, so a null text reaches the activity unchanged.
        activity.setAgreeText_QsThread_2(agreeText);
    }
}
