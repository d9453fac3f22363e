/*
 * Stores an error message when built, then passes it to afterUploadError_QsThread_1 when the task
 * runs.
 */
package app.core.writing.task;

import com.prinerex.function.writing.FontUploadActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * 在主线程告诉发布页上传失败了。
 */
public class AfterUploadErrorTask extends SafeRunnable {
    public FontUploadActivity activity;
    public String msg;

    public AfterUploadErrorTask(FontUploadActivity activity, String msg) {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public void safeRun() throws Exception {
        // msg is passed as given, which may be null.
        activity.afterUploadError_QsThread_1(msg);
    }
}
