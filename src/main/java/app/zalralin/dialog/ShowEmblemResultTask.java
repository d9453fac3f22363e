/*
 * A runnable task that carries a boolean result to an EmblemDialog. When run, it calls
 * showEmblemResult_QsThread_1 with that result.
 */
package app.zalralin.dialog;

import com.prinerex.zalralin.dialog.EmblemDialog;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ShowEmblemResultTask extends SafeRunnable {
    public EmblemDialog dialog;
    /**
     * This is captured at construction and passed as is.
     */
    public boolean result;

    public ShowEmblemResultTask(EmblemDialog dialog, boolean result) {
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public void safeRun() throws Exception {
        dialog.showEmblemResult_QsThread_1(result);
    }

}
