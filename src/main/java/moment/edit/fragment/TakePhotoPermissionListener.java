/*
 * Calls MomentEditFragment.startTakePhoto_QsPermission_1 only when the permission callback reports
 * that the permission was granted.
 */
package moment.edit.fragment;

import com.prinerex.moment.edit.fragment.MomentEditFragment;
import com.garletix.qsbase.plugin.permission.PermissionCallbackListener;

public class TakePhotoPermissionListener implements PermissionCallbackListener {
    public MomentEditFragment fragment;

    public TakePhotoPermissionListener(MomentEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionCallback(boolean granted, boolean isAlwaysDenied, String[] permission, int[] grantResult) {
        // On denial nothing is called, even when isAlwaysDenied is true, and the permission names
        // and grant results are not inspected.
        if (granted) {
            fragment.startTakePhoto_QsPermission_1();
        }
    }
}
