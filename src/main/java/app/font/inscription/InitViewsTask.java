/*
 * Holds an activity and an outcome (a success flag, an error flag and an error text), and safeRun
 * later passes them unchanged, in that order, to the activity's initViews_QsThread_0.
 */
package app.font.inscription;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.inscription.InscriptionDetailActivity;

/**
 * Runs InscriptionDetailActivity.initViews_QsThread_0 on the thread that initViews chose.
 */
public class InitViewsTask extends SafeRunnable {
    public InscriptionDetailActivity host;
    public boolean success;
    public boolean error;
    public String errorInfo;

    public InitViewsTask(InscriptionDetailActivity host, boolean success, boolean error, String errorInfo) {
        this.host = host;
        this.success = success;
        this.error = error;
        this.errorInfo = errorInfo;
    }

    @Override public void safeRun() throws Exception {
        host.initViews_QsThread_0(success, error, errorInfo);
    }
}
