package com.prinerex.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Both static fields belong to the class, so every instance of this dialog reads and writes the
 * same layout and progress bar.
 */
@SuppressLint("NewApi")
public class DialogProgressStartExerciseWriting extends Dialog {


    private static LinearLayout mLayoutMain;
    private static ProgressBar mProgressBar;

    public DialogProgressStartExerciseWriting(Context context, int theme) {
        super(context, theme);
        init();
    }

    public int getProgress() {
        return mProgressBar.getProgress();
    }

    /**
     * Delegates unchanged to Dialog.setCancelable.
     */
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

    public interface DialogProgressListener {
        public void onCanceledByBack();
    }

}
