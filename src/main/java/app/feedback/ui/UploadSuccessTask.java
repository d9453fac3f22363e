/*
 * Carries an upload's content string in a SafeRunnable, delivering it to
 * FeedbackEditActivity.onUploadSuccess_QsThread_2 when the task runs.
 */
package app.feedback.ui;

import com.prinerex.feedback.FeedbackEditActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UploadSuccessTask extends SafeRunnable {
  public FeedbackEditActivity activity;
  public String content;

  public UploadSuccessTask(FeedbackEditActivity activity, String content) {
    this.activity = activity;
    this.content = content;
  }

  @Override
  public void safeRun() throws Exception {
    activity.onUploadSuccess_QsThread_2(content);
  }
}
