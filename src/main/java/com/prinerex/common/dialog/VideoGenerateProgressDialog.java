/*
 * Centered progress box for video generation, with a message and a circular progress bar. Callers
 * may set the message and progress at any time: the setters store the values and update the views
 * only once they are bound, and initData pushes the stored values into the views when they are
 * created, so early updates are not lost.
 */
package com.prinerex.common.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.widget.CircleProgressBar;
import com.garletix.annotation.bind.Bind;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

public class VideoGenerateProgressDialog extends QsDialogFragment {
    @Bind(R.id.tv_message) public TextView             message;
    @Bind(R.id.cpb_progress) public CircleProgressBar cpb_progress;

    private int progress;
    private CharSequence text;

    @Override public int layoutId() {
        return R.layout.progress_generate_video;
    }

    @Override public void initData() {
        message.setText(text);
        cpb_progress.setProgress(progress);
    }

    @Override public void setAttribute(WindowManager.LayoutParams layoutParams) {
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
    }

    @Override public int getDialogTheme() {
        return R.style.FW_Dialog;
    }

    public void setMessage(CharSequence text) {
        this.text = text;
        if (message != null) {
            message.setText(text);
        }
    }

    public void setProgress(int progress) {
        // Stores the value before the null check, so a value set before the view exists is still
        // shown by initData.
        this.progress = progress;
        if (cpb_progress != null) {
            cpb_progress.setProgress(progress);
        }
    }
}
