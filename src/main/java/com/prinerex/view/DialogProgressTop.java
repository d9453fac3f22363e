/*
 * Shows a full-screen, non-cancelable dialog holding one round progress bar built in code.
 * Builder.create wraps a square RoundProgressBar in a centring LinearLayout that fills the window
 * and stores both in this dialog's fields. getProgress and setProgress pass through to that bar,
 * so they need a dialog that came from create.
 */
package com.prinerex.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prinerex.R;

@SuppressLint("NewApi")
public class DialogProgressTop extends Dialog {


    private LinearLayout mLayoutMain;
    private RoundProgressBar mProgressBar;

    public DialogProgressTop(Context context, int theme) {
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

    public DialogProgressTop(Context context) {
        super(context);
        init();
    }

    private void init() {
    }

    /** Builds the dialog: a round progress bar of the given width, centred over the screen. */
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * width sets both sides of the bar in pixels; for example, 200 gives a 200 by 200 bar.
         */
        public DialogProgressTop create(int width) {
            DialogProgressTop dialog = new DialogProgressTop(context, R.style.dialog_fullscreen);
            dialog.mLayoutMain = new LinearLayout(dialog.getContext());
            dialog.mLayoutMain.setGravity(Gravity.CENTER);
            dialog.mProgressBar = new RoundProgressBar(dialog.getContext());
            dialog.mLayoutMain.addView(dialog.mProgressBar, new LinearLayout.LayoutParams(width, width));
            // Filling the window lets the centre gravity place the bar in the middle of the
            // screen.
            dialog.setContentView(dialog.mLayoutMain, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Back cannot close it, so the caller has to dismiss it.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
