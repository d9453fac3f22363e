/*
 * Reacts to a permission result by calling doTakeCamera_QsPermission_0 on the old-font edit
 * activity.
 */
package app.font.writing.handlers;

import com.prinerex.function.writing.CreateCopybookEditActivityOldFont;
import com.garletix.qsbase.plugin.permission.PermissionCallbackListener;

public class OldFontPermissionListener implements PermissionCallbackListener {
    public CreateCopybookEditActivityOldFont activity;

    public OldFontPermissionListener(CreateCopybookEditActivityOldFont activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionCallback(boolean success, boolean forbid, String[] permissions, int[] result) {
        // Only success is checked; forbid, permissions and result are ignored, so a refused
        // request leaves the activity untouched.
        if (success) {
            activity.doTakeCamera_QsPermission_0();
        }
    }
}
