/*
 * Wraps a no-argument call to SirCertificationActivity.updateButtonText_QsThread_1 as a
 * SafeRunnable so it can be run later.
 */
package creation.callbacks;

import com.prinerex.creation.SirCertificationActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class SirButtonTextTask extends SafeRunnable {
    public SirCertificationActivity activity;

    public SirButtonTextTask(SirCertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void safeRun() throws Exception {
        activity.updateButtonText_QsThread_1();
    }
}
