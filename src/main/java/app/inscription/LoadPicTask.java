/*
 * A runnable task that holds a picture URL for an InscriptionDetailActivity. When run, it calls
 * that activity's loadPicInThread_QsThread_2 with the URL.
 */
package app.inscription;

import com.prinerex.inscription.InscriptionDetailActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class LoadPicTask extends SafeRunnable {
    public InscriptionDetailActivity activity;
    /**
     * Stored as given; the task never checks it for null or empty.
     */
    public String picUrl;

    public LoadPicTask(InscriptionDetailActivity activity, String picUrl) {
        this.activity = activity;
        this.picUrl = picUrl;
    }

    @Override
    public void safeRun() throws Exception {
        activity.loadPicInThread_QsThread_2(picUrl);
    }

}
