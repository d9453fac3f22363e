/*
 * Forwards clicks to the dialog's onViewClick, dropping any click that comes less than 500 ms
 * after the last click it let through.
 */
package app.dialog.certificate;

import android.view.View;

import com.prinerex.common.dialog.sirCertificate.SirCertificationUploadInfoCompleteDialog;

public class UploadInfoCompleteClickListener implements View.OnClickListener {
    public SirCertificationUploadInfoCompleteDialog dialog;

    public UploadInfoCompleteClickListener(SirCertificationUploadInfoCompleteDialog dialog) {
        this.dialog = dialog;
    }

    public long lastClickTime;

    @Override public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click always passes; for example, if a click is
        // accepted at 1000, one at 1300 is dropped and one at 1600 passes.
        if (currentTime - lastClickTime < 500) return;
        lastClickTime = currentTime;
        this.dialog.onViewClick(v);
    }
}
