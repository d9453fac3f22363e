/*
 * Keeps one process-wide loading dialog tied to the last context passed in; asking with a
 * different context dismisses the old dialog and makes a new holder. The Dialog is built on first
 * show from progress_custom, whose android.R.id.message TextView carries the text. It is then
 * reused, and later shows only update the text, cancelability and listeners. with, get and create
 * all make the same getInstance call.
 */
package com.prinerex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.prinerex.R;

/**
 * 加载中的提示框：每个页面一个，show 显示、dismiss 关闭。
 */
public class LoadingDialog {

    private static LoadingDialog instance;

    private final Context context;
    private Dialog dialog;

    private LoadingDialog(Context context) {
        this.context = context;
    }

    /** The dialog of that page; a new page gets a new one. */
    public static synchronized LoadingDialog getInstance(Context context) {
        // Contexts are compared by identity, so each screen gets its own holder. synchronized
        // keeps two threads from each building one.
        if (instance == null || instance.context != context) {
            if (instance != null) instance.dismiss();
            instance = new LoadingDialog(context);
        }
        return instance;
    }

    public static LoadingDialog with(Context context) { return getInstance(context); }

    public static LoadingDialog get(Context context) { return getInstance(context); }

    public static LoadingDialog create(Context context) { return getInstance(context); }

    public void show(CharSequence message, boolean indeterminate, boolean cancelable,
                     DialogInterface.OnCancelListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
        // A finishing activity cannot host the window, so the call is dropped before any dialog is
        // created.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progress_custom);
        }
        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
        messageView.setText(message);
        // A null or empty message hides the text view, leaving the rest of the layout.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.setOnDismissListener(dismissListener);
        // Calling show while the dialog is visible only updates its content, so repeated calls
        // never stack dialogs.
        if (!dialog.isShowing()) dialog.show();
    }

    public void show(int messageResId, boolean indeterminate, boolean cancelable,
                     DialogInterface.OnCancelListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
        show(context.getString(messageResId), indeterminate, cancelable, cancelListener, dismissListener);
    }

    /** As show(message, ...), in a window of the given width (px). */
    public void show(int width, CharSequence message, boolean indeterminate, boolean cancelable,
                     DialogInterface.OnCancelListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
        show(message, indeterminate, cancelable, cancelListener, dismissListener);
        // The width is set after the shared show path; the dialog is still null only when that
        // path returned early for a finishing activity.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void showProgressDialog(CharSequence message, boolean indeterminate, boolean cancelable,
                                   DialogInterface.OnCancelListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
        show(message, indeterminate, cancelable, cancelListener, dismissListener);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            try {
                // dismiss can throw when the page's window is already gone; that error is
                // swallowed so teardown code can call dismiss freely.
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the page's window is gone already
            }
        }
    }
}
