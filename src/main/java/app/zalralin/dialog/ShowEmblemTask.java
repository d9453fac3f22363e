/*
 * A runnable task with no arguments. When run, it calls showEmblem_QsThread_0 on the EmblemDialog
 * it holds.
 */
package app.zalralin.dialog;

import com.prinerex.zalralin.dialog.EmblemDialog;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ShowEmblemTask extends SafeRunnable {
    public EmblemDialog dialog;

    public ShowEmblemTask(EmblemDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void safeRun() throws Exception {
        dialog.showEmblem_QsThread_0();
    }

}
