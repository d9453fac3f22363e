/*
 * A runnable task that carries a favourite flag to an InscriptionDetailActivity. When run, it
 * hands the flag to favourState_QsThread_1.
 */
package app.inscription;

import com.prinerex.inscription.InscriptionDetailActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class FavourStateTask extends SafeRunnable {
    public InscriptionDetailActivity activity;
    /**
     * This is passed unchanged; the task itself neither reads nor changes it.
     */
    public boolean favourite;

    public FavourStateTask(InscriptionDetailActivity activity, boolean favourite) {
        this.activity = activity;
        this.favourite = favourite;
    }

    @Override
    public void safeRun() throws Exception {
        activity.favourState_QsThread_1(favourite);
    }

}
