/*
 * Resumes the album action of FeedbackEditActivity after a permission request answers, calling
 * startAlbum_QsPermission_0 only when permission was granted; otherwise nothing happens.
 */
package app.feedback.ui;

import com.prinerex.feedback.FeedbackEditActivity;
import com.garletix.qsbase.plugin.permission.PermissionCallbackListener;

public class AlbumPermissionCallback implements PermissionCallbackListener {
  public FeedbackEditActivity activity;

  public AlbumPermissionCallback(FeedbackEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPermissionCallback(boolean hasPermission, boolean isUnnecessary, String[] permissions, int[] grantResults) {
    if (hasPermission) activity.startAlbum_QsPermission_0();
  }
}
