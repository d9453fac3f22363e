/*
 * Holds only the activity and calls its doZipBefore_QsThread_0 when the task runs.
 */
package app.core.writing.task;

import com.prinerex.function.writing.FontUploadActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * 在工作线程打包、上传作品。
 */
public class DoZipBeforeTask extends SafeRunnable {
    public FontUploadActivity activity;

    public DoZipBeforeTask(FontUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void safeRun() throws Exception {
        // No arguments are passed; the activity works from its own state.
        activity.doZipBefore_QsThread_0();
    }
}
