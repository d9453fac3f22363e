/*
 * Shows a modal progress dialog for starting a writing exercise whose views come only from the
 * nested Builder. create inflates the layout, stores its progress bar in this dialog's fields,
 * shows or hides the close control by the cancelable flag, and reports both a close tap and a Back
 * cancel to one listener. getProgress and setProgress read and write that bar, so they work only
 * on a dialog returned by create, because both constructors leave the fields unset.
 */
package com.prinerex.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

@SuppressLint("NewApi")
public class DialogProgressStartExerciseWriting extends Dialog {


    private LinearLayout mLayoutMain;
    private ProgressBar mProgressBar;

    public DialogProgressStartExerciseWriting(Context context, int theme) {
        super(context, theme);
        init();
    }

    public int getProgress() {
        return mProgressBar.getProgress();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }


    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }


    public DialogProgressStartExerciseWriting(Context context) {
        super(context);
        init();
    }

    private void init() {
    }

    /**
     * Receives one call when the user leaves the dialog, either by the close control or by Back
     * while the dialog is cancelable.
     */
    public interface DialogProgressListener {
        public void onCanceledByBack();
    }

    /**
     * Builds the full-screen progress dialog of the exercise start (R.layout.dialog_progress, at
     * 0): the close button shows and Back cancels only when cancelable; both tell the listener.
     */
    public static class Builder {
        private final Context context;
        /**
         * Defaults to false, so unless it is set the close control stays hidden and Back does not
         * cancel.
         */
        private boolean cancelable;
        private DialogProgressListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setListener(DialogProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public DialogProgressStartExerciseWriting create() {
            final DialogProgressStartExerciseWriting dialog = new DialogProgressStartExerciseWriting(context, com.prinerex.R.style.dialog_fullscreen);
            android.view.View layout = android.view.LayoutInflater.from(context).inflate(com.prinerex.R.layout.dialog_progress, null);
            dialog.mLayoutMain = (LinearLayout) layout.findViewById(com.prinerex.R.id.layout_dialog_progress);
            dialog.mProgressBar = (ProgressBar) layout.findViewById(com.prinerex.R.id.roundProgressBar);
            dialog.mProgressBar.setProgress(0);
            android.view.View close = layout.findViewById(com.prinerex.R.id.img_dialog_progress_close);
            // INVISIBLE rather than GONE keeps the close control's space in the layout. The label
            // on the next line copies this visibility, so that line must run after this one.
            close.setVisibility(cancelable ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
            layout.findViewById(com.prinerex.R.id.text_dialog_progress_close_word).setVisibility(close.getVisibility());
            close.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) listener.onCanceledByBack();
            });
            // Back cancels through this listener. The close tap uses dismiss, which does not fire
            // an OnCancelListener, so each way out reports once.
            dialog.setOnCancelListener(d -> {
                if (listener != null) listener.onCanceledByBack();
            });
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }

}
