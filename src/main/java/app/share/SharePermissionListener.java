/*
 * Permission callback that resumes sharing. Only when every requested permission is granted does
 * it hand the stored ShareBuilder to the presenter's onSharePermissionGranted. Any denial,
 * including never-ask-again, does nothing, and the permission and result arrays go unused.
 */
package app.share;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.dialog.share.ShareBuilder;
import com.garletix.qsbase.plugin.permission.PermissionCallbackListener;

public class SharePermissionListener implements PermissionCallbackListener {
    public FontWriterPresenter presenter;
    public ShareBuilder        shareBuilder;

    public SharePermissionListener(FontWriterPresenter presenter, ShareBuilder shareBuilder) {
        this.presenter = presenter;
        this.shareBuilder = shareBuilder;
    }

    @Override
    public void onPermissionCallback(boolean allGranted, boolean deniedAndClickedNeverAskAgain, String[] permissions, int[] grantResults) {
        if (allGranted) presenter.onSharePermissionGranted(shareBuilder);
    }
}
