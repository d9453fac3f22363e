/*
 * Packs a feedback upload (image list, text content and feedback type) into a SafeRunnable; when
 * run, it passes all three unchanged to FeedbackEditActivityPresenter.uploadFeedback_QsThread_0.
 */
package app.feedback.upload;

import com.prinerex.feedback.presenter.FeedbackEditActivityPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

import java.util.ArrayList;

public class UploadFeedbackTask extends SafeRunnable {
  public FeedbackEditActivityPresenter presenter;
  /**
   * Stored by reference, not copied, so caller changes made before the task runs are seen.
   */
  public ArrayList images;
  public String content;
  public int feedbackType;

  public UploadFeedbackTask(FeedbackEditActivityPresenter presenter, ArrayList images, String content, int feedbackType) {
    this.presenter = presenter;
    this.images = images;
    this.content = content;
    this.feedbackType = feedbackType;
  }

  @Override
  public void safeRun() throws Exception {
    presenter.uploadFeedback_QsThread_0(images, content, feedbackType);
  }
}
