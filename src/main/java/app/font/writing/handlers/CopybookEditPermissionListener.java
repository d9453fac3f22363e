/*
 * Reacts to a permission result by calling doTakeCamera_QsPermission_0 on the edit activity.
 */
package app.font.writing.handlers;

import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.garletix.qsbase.plugin.permission.PermissionCallbackListener;

public class CopybookEditPermissionListener implements PermissionCallbackListener {
    public CreateCopybookEditActivity activity;

    public CopybookEditPermissionListener(CreateCopybookEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionCallback(boolean success, boolean forbid, String[] permissions, int[] result) {
        // Only success is checked; forbid, permissions and result are ignored, so a denied request
        // does nothing here.
        if (success) {
            activity.doTakeCamera_QsPermission_0();
        }
    }
}
