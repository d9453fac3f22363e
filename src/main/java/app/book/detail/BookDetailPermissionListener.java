/*
 * Permission callback that runs the activity's doShare_QsPermission_0 only when the request was
 * granted; any denial, including never-ask-again, does nothing.
 */
package app.book.detail;

import com.prinerex.bookdetail.BookDetailActivity;
import com.garletix.qsbase.plugin.permission.PermissionCallbackListener;

/**
 * QsPack request permission callback.
 * QsPack 权限申请回调接口
 */
public class BookDetailPermissionListener
implements PermissionCallbackListener {

    public BookDetailActivity activity;

    public BookDetailPermissionListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionCallback(boolean isGranted, boolean isNeverAskAgain, String[] permissions, int[] grantResults) {
        // Only isGranted decides; the permission names and grantResults are not consulted.
        if (isGranted) {
            this.activity.doShare_QsPermission_0();
        }
    }
}
