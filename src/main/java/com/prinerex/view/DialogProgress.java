/*
 * Full-screen dialog whose progress bar first plays a fixed run from 0 to 29 and then accepts only
 * progress above 30. showAnim starts a background thread that posts one message every 100 ms to
 * the handler, which writes those steps to the bar until the run is marked done; after the last
 * step, setProgress starts applying values. Builder.build is the only code here that sets the
 * progress bar, so a dialog made directly with a constructor cannot show progress. The close
 * button, and the back key when the dialog is not cancelable, dismiss the dialog and notify the
 * listener.
 */
package com.prinerex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinerex.R;

import app.util.AppUtils;

import java.util.Random;

/**
 * 进度对话框
 */
public class DialogProgress extends Dialog {

    /**
     * Told when the dialog is closed with its close button or, when not cancelable, the back key.
     */
    public interface DialogProgressListener {
        void onCanceledByBack();
    }

    /**
     * Both the number of animation steps and the value that real progress must exceed.
     */
    private static final int PROGRESS_ANIM = 30;
    private ProgressBar mProgressBar;
    private Handler mHandler;
    /**
     * Set after the last animation step or by a finishing setProgress; gates both the handler and
     * setProgress.
     */
    private boolean mIsAnimOK;
    private LinearLayout mLayoutMain; // 对话框布局
    private boolean mIsProgressOK;

    public DialogProgress(Context context) {
        super(context);
        init();
    }

    public DialogProgress(Context context, int theme) {
        super(context, theme);
        init();
    }

    private void init() {
        // The no-argument Handler constructor binds to the constructing thread's looper, so the
        // dialog must be created on a thread that has one.
        mHandler = new ProgressHandler();
    }

    private void showProgressAnim() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each step waits 100 ms, so the run takes about three seconds; the steps go
                // through the handler so the bar is updated on the handler's thread.
                for (int i = 0; i < PROGRESS_ANIM; i++) {
                    try {
                        Thread.sleep(100);
                        mHandler.sendEmptyMessage(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * 获取进度
     *
     * @return
     */
    public int getProgress() {
        return mProgressBar.getProgress();
    }

    /**
     * 初始化进度条
     */
    public void initProgress() {
        // A run still in progress keeps sending steps, and its last step sets the flag again.
        mIsAnimOK = false;
        mProgressBar.setProgress(0);
    }

    public boolean isAinmOk() {
        return mIsAnimOK;
    }

    public class ProgressHandler extends Handler {
        public ProgressHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Steps stop writing once the flag is set, so a finishing value is not overwritten.
            if (msg.what < PROGRESS_ANIM) {
                if (!mIsAnimOK) {
                    mProgressBar.setProgress(msg.what);
                }
            }
            // Step 29, the last one, marks the run done.
            if (msg.what == PROGRESS_ANIM - 1) {
                mIsAnimOK = true;
            }
        }
    }


    @Override
    public void setCancelable(boolean flag) {
        if (flag) {
            super.setCancelable(true);
        } else {
            super.setCancelable(false);
        }

    }

    public void setProgress(int progress, boolean finish) {
        // finish forces the value and ends the run. Otherwise a value is dropped before the run
        // ends or if it is 30 or less; after the run, 25 is dropped and 45 is shown.
        if (finish) {
            mIsAnimOK = true;
            mProgressBar.setProgress(progress);
        } else {
            if (mIsAnimOK) {
                if (progress > PROGRESS_ANIM) {
                    mProgressBar.setProgress(progress);
                }
            }
        }
    }

    /**
     * Same rule as the non-finishing path above.
     */
    public void setProgress(int progress) {
        if (mIsAnimOK) {
            if (progress > PROGRESS_ANIM) {
                mProgressBar.setProgress(progress);
            }
        }
    }

    public void showAnim() {
        // Does nothing on a dialog not made by build, where the bar is null.
        if (mHandler != null && mProgressBar != null) {
            showProgressAnim();
        }
    }

    public static class Builder {

        public Context context;
        /**
         * Defaults to false, so build installs the back-key listener unless setCancelable(true) is
         * called.
         */
        public boolean cancelable;
        public DialogProgressListener listener;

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

        public Builder cancelable(boolean cancelable) {
            return setCancelable(cancelable);
        }

        public DialogProgress create() {
            return build();
        }

        public DialogProgress build() {
            // The layout is added, sized to the full screen and then set again as the content view
            // below.
            final DialogProgress dialogProgress = new DialogProgress(context, R.style.dialog_fullscreen);
            View layout = View.inflate(dialogProgress.getContext(), R.layout.dialog_progress, null);
            dialogProgress.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            dialogProgress.mLayoutMain = (LinearLayout) layout.findViewById(R.id.layout_dialog_progress);
            ViewGroup.LayoutParams lParams = dialogProgress.mLayoutMain.getLayoutParams();
            lParams.width = AppUtils.getScreenWidth();
            lParams.height = AppUtils.getScreenHeight();
            dialogProgress.mLayoutMain.setLayoutParams(lParams);

            // 进度条
            dialogProgress.mProgressBar = (ProgressBar) layout.findViewById(R.id.roundProgressBar);
            dialogProgress.mProgressBar.setProgress(0);

            ImageView imageView = (ImageView) layout.findViewById(R.id.img_dialog_progress_close);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogProgress.dismiss();
                    if (listener != null) {
                        listener.onCanceledByBack();
                    }
                }
            });
            // 提示tip
            TextView textView = (TextView) layout.findViewById(R.id.text_roundProgressBar);
            Random random = new Random();
            // Picks one of three tip strings at random on each build.
            int i = random.nextInt(3);
            if (i == 0) {
                textView.setText(R.string.view_dialognormal_tipone);
            } else if (i == 1) {
                textView.setText(R.string.view_dialognormal_tiptwo);
            } else if (i == 2) {
                textView.setText(R.string.view_dialognormal_tipthree);
            }
            dialogProgress.setContentView(layout);
            dialogProgress.setCancelable(cancelable);
            if (!cancelable) {
                // When cancelable, the platform handles back and the listener is not called; here
                // back dismisses and notifies, and returning false lets the key continue to
                // default handling.
                dialogProgress.setOnKeyListener(new OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialogInterface.dismiss();
                            if (listener != null) {
                                listener.onCanceledByBack();
                            }
                        }
                        return false;
                    }
                });
            }
            return dialogProgress;
        }
    }
}
