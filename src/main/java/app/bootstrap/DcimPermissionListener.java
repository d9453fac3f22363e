/*
 * Permission callback that calls AppConfig.getDCIMPath_QsPermission_1 only when isGranted is true;
 * when it is false, the callback does nothing.
 */
package app.bootstrap;

import com.prinerex.common.model.AppConfig;
import com.garletix.qsbase.plugin.permission.PermissionCallbackListener;

public class DcimPermissionListener implements PermissionCallbackListener {

    @Override
    public void onPermissionCallback(boolean isGranted, boolean isDenied, String[] permissions, int[] grantResults) {
        if (isGranted) {
            AppConfig.getDCIMPath_QsPermission_1();
        }
    }
}
