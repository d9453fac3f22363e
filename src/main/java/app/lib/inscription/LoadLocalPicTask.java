/*
 * Keeps the word detail activity with two strings, local and what, and safeRun hands them in that
 * order to loadLocalPic_QsThread_0; neither string is checked here, so null or empty values pass
 * straight through.
 */
package app.lib.inscription;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.inscription.InscriptionWordDetailActivity;

/**
 * Runs InscriptionWordDetailActivity.loadLocalPic_QsThread_0 on the thread that loadLocalPic chose.
 */
public class LoadLocalPicTask extends SafeRunnable {
    public InscriptionWordDetailActivity host;
    public String local;
    public String what;

    public LoadLocalPicTask(InscriptionWordDetailActivity host, String local, String what) {
        this.host = host;
        this.local = local;
        this.what = what;
    }

    @Override public void safeRun() throws Exception {
        host.loadLocalPic_QsThread_0(local, what);
    }
}
