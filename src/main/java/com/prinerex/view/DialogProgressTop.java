package com.prinerex.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public class DialogProgressTop extends Dialog {


    /**
     * Static fields are shared by every DialogProgressTop instance rather than held per dialog.
     */
    private static LinearLayout mLayoutMain;
    private static RoundProgressBar mProgressBar;

    public DialogProgressTop(Context context, int theme) {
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

    public DialogProgressTop(Context context) {
        super(context);
        init();
    }

    private void init() {
    }

}
