/*
 * Called back with the result of a permission request, it makes the homework edit activity run
 * startTakePhoto_QsPermission_1 only on success; on denial nothing happens, whatever the never
 * flag says.
 */
package app.openclass;

import com.prinerex.openclass.OpenClassHomeworkEditActivity;
import com.garletix.qsbase.plugin.permission.PermissionCallbackListener;

public class TakePhotoPermissionListener implements PermissionCallbackListener {
    public OpenClassHomeworkEditActivity activity;

    public TakePhotoPermissionListener(OpenClassHomeworkEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionCallback(boolean success, boolean never, String[] permissions, int[] grantResults) {
        if (success) {
            activity.startTakePhoto_QsPermission_1();
        }
    }
}
