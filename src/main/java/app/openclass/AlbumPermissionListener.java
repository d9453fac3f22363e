/*
 * Receives the result of a permission request and calls the homework edit activity's
 * startAlbum_QsPermission_0 only when it succeeded; a denial, with or without the never flag, does
 * nothing.
 */
package app.openclass;

import com.prinerex.openclass.OpenClassHomeworkEditActivity;
import com.garletix.qsbase.plugin.permission.PermissionCallbackListener;

public class AlbumPermissionListener implements PermissionCallbackListener {
    public OpenClassHomeworkEditActivity activity;

    public AlbumPermissionListener(OpenClassHomeworkEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionCallback(boolean success, boolean never, String[] permissions, int[] grantResults) {
        if (success) activity.startAlbum_QsPermission_0();
    }
}
