/*
 * Debounces clicks for a GetCopybookDialog: a click less than 500 ms after the last accepted one
 * is dropped, otherwise its time is stored and the view goes to the dialog's onViewClick.
 */
package app.listener.dialog;

import android.view.View;

import com.prinerex.openvideo.dialog.GetCopybookDialog;

public class CopybookDialogClickListener implements View.OnClickListener {
    public long lastClickTime;

    public GetCopybookDialog dialog;

    public CopybookDialogClickListener(GetCopybookDialog fragment) {
        this.dialog = fragment;
    }

    @Override
    public void onClick(View v) {
        long curr = System.currentTimeMillis();
        if ((curr - lastClickTime) < 500) {
            return;
        }
        lastClickTime = curr;
        dialog.onViewClick(v);
    }
}
