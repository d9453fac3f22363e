/*
 * Delivers a remaining-seconds value to SirCertificationActivity.updateCountDown_QsThread_3 when
 * run.
 */
package creation.callbacks;

import com.prinerex.creation.SirCertificationActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class SirCountDownTask extends SafeRunnable {
    public SirCertificationActivity activity;
    public int                      remainingSeconds;

    public SirCountDownTask(SirCertificationActivity activity, int remainingSeconds) {
        this.activity = activity;
        this.remainingSeconds = remainingSeconds;
    }

    @Override
    public void safeRun() throws Exception {
        // Each instance carries one fixed count, set at construction and passed unchanged.
        activity.updateCountDown_QsThread_3(remainingSeconds);
    }
}
