/*
 * Carries an upload error's content string in a SafeRunnable, delivering it to
 * FeedbackEditActivity.onUploadError_QsThread_1 when the task runs.
 */
package app.feedback.ui;

import com.prinerex.feedback.FeedbackEditActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UploadErrorTask extends SafeRunnable {
  public FeedbackEditActivity activity;
  public String content;

  public UploadErrorTask(FeedbackEditActivity activity, String content) {
    this.activity = activity;
    this.content = content;
  }

  @Override
  public void safeRun() throws Exception {
    activity.onUploadError_QsThread_1(content);
  }
}
