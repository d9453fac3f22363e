/*
 * Shows a progress dialog whose window spans the full width and the screen height minus the
 * navigation bar, with the dim amount set to zero. initData sizes the window, applies any stored
 * message, and makes a tap anywhere on the root view dismiss the dialog when it is cancelable.
 * setMessage updates the bound text view or leaves the text to initData.
 */
package com.prinerex.common.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.garletix.annotation.bind.Bind;
import com.garletix.qsbase.common.widget.dialog.QsProgressDialog;

import app.util.AppUtils;

public class CommonProgressDialogNoDimAmout extends QsProgressDialog {
    @Bind(android.R.id.message) public TextView message;

    @Override public int layoutId() {
        return R.layout.progress_custom;
    }

    @Override public int getDialogTheme() {
        return R.style.FW_Dialog_NoDim;
    }

    @Override public void initData() {
        Window window = getDialog().getWindow();
        if (window != null) {
            // For example, 2340 minus 126 gives a height of 2214. A result of 0 falls back to
            // MATCH_PARENT.
            int height = AppUtils.getScreenHeight() - AppUtils.getNavigationBarHeight();
            if (0 == height) {
                height = LinearLayout.LayoutParams.MATCH_PARENT;
            }
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, height);
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // A dim amount of 0.0 leaves the content behind the dialog at full brightness.
            windowParams.dimAmount = 0.0f;
            window.setAttributes(windowParams);
        }

        if (!TextUtils.isEmpty(getMessage())) {
            message.setText(getMessage());
        }
        // Cancelability is checked once here, so a later change does not add or remove the
        // tap-to-dismiss listener.
        if (isCancelable() && getView() != null) {
            getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
        }
    }

    @Override public void setMessage(CharSequence message) {
        super.setMessage(message);
        if (this.message != null) {
            this.message.setText(message);
        }
    }

    /**
     * Only the message view is looked up here. Dismissal is wired in initData, not through a click
     * listener class.
     */
    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        View temp;
        temp = view.findViewById(android.R.id.message);
        if (temp != null) {
            this.message = (TextView) temp;
        }
    }

}
