/*
 * Camera permission callback created by PhotoChooser.requestCamera: once the grant arrives, it
 * calls openCamera on that chooser, and a refusal leaves the chooser untouched.
 */
package app.photo;

import com.garletix.qsbase.plugin.permission.PermissionCallbackListener;

public class CameraPermissionListener implements PermissionCallbackListener {
    public PhotoChooser chooser;

    public CameraPermissionListener(PhotoChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onPermissionCallback(boolean isGranted, boolean isDenied, String[] deniedPermissions, int[] grantResults) {
        if (isGranted) {
            chooser.openCamera();
        }
    }
}
