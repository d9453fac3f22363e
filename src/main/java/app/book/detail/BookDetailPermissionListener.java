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

    public BookDetailPermissionListener(BookDetailActivity obj) {
        this.activity = obj;
    }

    @Override
    public void onPermissionCallback(boolean z, boolean z2, String[] strArr, int[] iArr) {
        // Sharing runs only when z is true. The other arguments are not read, and nothing happens
        // otherwise.
        if (z) {
            this.activity.doShare_QsPermission_0();
        }
    }
}
