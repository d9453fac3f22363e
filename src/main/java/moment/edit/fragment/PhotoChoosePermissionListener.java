/*
 * Permission callback that calls MomentEditFragment.startPhotoChoose_QsPermission_0 once the
 * requested permission is granted.
 */
package moment.edit.fragment;

import com.prinerex.moment.edit.fragment.MomentEditFragment;
import com.garletix.qsbase.plugin.permission.PermissionCallbackListener;

public class PhotoChoosePermissionListener implements PermissionCallbackListener {
    public MomentEditFragment fragment;

    public PhotoChoosePermissionListener(MomentEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionCallback(boolean granted, boolean isAlwaysDenied, String[] permission, int[] grantResult) {
        // A denial does nothing, whether or not isAlwaysDenied is set, and the permission and
        // grant-result arrays are never inspected.
        if (granted) {
            fragment.startPhotoChoose_QsPermission_0();
        }
    }
}
