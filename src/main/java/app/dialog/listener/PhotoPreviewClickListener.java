/*
 * Forwards clicks to PhotoPreviewDialog.onViewClick with a 500 ms debounce; the clicked view is
 * passed through unchanged, so the dialog can tell its views apart.
 */
package app.dialog.listener;

import android.view.View;

import com.prinerex.common.dialog.PhotoPreviewDialog;

public class PhotoPreviewClickListener implements View.OnClickListener {
    public PhotoPreviewDialog dialog;

    public PhotoPreviewClickListener(PhotoPreviewDialog dialog) {
        this.dialog = dialog;
    }

    public long lastClickTime;

    @Override public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) return;
        lastClickTime = currentTime;
        this.dialog.onViewClick(v);
    }
}
