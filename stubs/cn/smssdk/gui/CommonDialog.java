// Stand-in for SMSSDK's GUI dialogs (cn.smssdk.gui.CommonDialog): the waiting dialog shown while
// a code is checked.
package cn.smssdk.gui;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class CommonDialog {
    public static Dialog ProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }
}
