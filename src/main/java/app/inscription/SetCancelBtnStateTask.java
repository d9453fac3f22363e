/*
 * A runnable task that carries an enabled flag to an InscriptionCopyActivity. When run, it
 * forwards the flag to setCancelBtnState_QsThread_2.
 */
package app.inscription;

import com.prinerex.inscription.InscriptionCopyActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class SetCancelBtnStateTask extends SafeRunnable {
    public InscriptionCopyActivity activity;
    /**
     * This is captured at construction, so the value applied is the one from when the task was
     * built.
     */
    public boolean enabled;

    public SetCancelBtnStateTask(InscriptionCopyActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void safeRun() throws Exception {
        activity.setCancelBtnState_QsThread_2(enabled);
    }

}
