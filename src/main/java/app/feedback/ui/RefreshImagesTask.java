/*
 * Wraps FeedbackEditActivity.refreshImages_QsThread_0 in a SafeRunnable task whose safeRun does
 * nothing but forward that call.
 */
package app.feedback.ui;

import com.prinerex.feedback.FeedbackEditActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class RefreshImagesTask extends SafeRunnable {
  public FeedbackEditActivity activity;

  public RefreshImagesTask(FeedbackEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void safeRun() throws Exception {
    activity.refreshImages_QsThread_0();
  }
}
