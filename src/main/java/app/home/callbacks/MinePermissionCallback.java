/*
 * Turns a permission result into a call to MineFragment.myWorkspace_QsPermission_0, made only when
 * grantedAll is true.
 */
package app.home.callbacks;

import com.prinerex.home.fragment.MineFragment;
import com.garletix.qsbase.plugin.permission.PermissionCallbackListener;

public class MinePermissionCallback implements PermissionCallbackListener {

    public MineFragment fragment;

    public MinePermissionCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * When grantedAll is false nothing happens; alwaysDeniedPermission, permissions and
     * grantResults are never read.
     */
    @Override public void onPermissionCallback(boolean grantedAll, boolean alwaysDeniedPermission, String[] permissions, int[] grantResults) {
        if (grantedAll) {
            fragment.myWorkspace_QsPermission_0();
        }
    }
}
