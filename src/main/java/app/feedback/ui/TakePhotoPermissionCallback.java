/*
 * Resumes the photo-taking action of FeedbackEditActivity after a permission request answers,
 * calling startTakePhoto_QsPermission_1 only when permission was granted; otherwise nothing
 * happens.
 */
package app.feedback.ui;

import com.prinerex.feedback.FeedbackEditActivity;
import com.garletix.qsbase.plugin.permission.PermissionCallbackListener;

public class TakePhotoPermissionCallback implements PermissionCallbackListener {
  public FeedbackEditActivity activity;

  public TakePhotoPermissionCallback(FeedbackEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPermissionCallback(boolean hasPermission, boolean isUnnecessary, String[] permissions, int[] grantResults) {
    if (hasPermission) activity.startTakePhoto_QsPermission_1();
  }
}
