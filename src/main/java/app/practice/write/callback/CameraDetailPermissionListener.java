/*
 * Receives the outcome of a permission request and calls the camera practice detail fragment's
 * doInit_QsPermission_0 only when every permission was granted.
 */
package app.practice.write.callback;

import com.prinerex.practice.write.fragment.FontBookCameraPracticeDetailFragment;
import com.garletix.qsbase.plugin.permission.PermissionCallbackListener;

public class CameraDetailPermissionListener implements PermissionCallbackListener {
    public FontBookCameraPracticeDetailFragment fragment;

    public CameraDetailPermissionListener(FontBookCameraPracticeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionCallback(boolean isAllGranted, boolean secondaryFlag, String[] permissions, int[] grantResults) {
        // On any denial nothing is called; the other three arguments are ignored.
        if (isAllGranted) {
            fragment.doInit_QsPermission_0();
        }
    }
}
