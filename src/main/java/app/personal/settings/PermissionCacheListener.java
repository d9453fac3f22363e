/*
 * Passes a permission result back to the settings activity: clearCache_QsPermission_0 is called
 * only when the callback's requestPermission flag is true.
 */
package app.personal.settings;

import com.prinerex.function.settings.SettingsActivity;
import com.garletix.qsbase.plugin.permission.PermissionCallbackListener;

public class PermissionCacheListener implements PermissionCallbackListener {
    public SettingsActivity activity;

    public PermissionCacheListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionCallback(boolean requestPermission, boolean neverAskChecked, String[] permissions, int[] results) {
        // The neverAskChecked, permissions and results arguments are not read; only this flag
        // decides.
        if (requestPermission){
            activity.clearCache_QsPermission_0();
        }
    }
}
