/*
 * A runnable task with no arguments. When run, it calls tagPic_QsThread_4 on the
 * InscriptionDetailActivity it was built with.
 */
package app.inscription;

import com.prinerex.inscription.InscriptionDetailActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class TagPicTask extends SafeRunnable {
    public InscriptionDetailActivity activity;

    public TagPicTask(InscriptionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void safeRun() throws Exception {
        activity.tagPic_QsThread_4();
    }

}
