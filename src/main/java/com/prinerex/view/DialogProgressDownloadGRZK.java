/*
 * A full-screen progress dialog whose views are wired only by its nested Builder. create()
 * inflates the progress layout, sizes the main container to the screen, starts the bar at 0, and
 * uses one cancelable flag for three things: whether the close icon shows, whether its caption
 * word shows, and whether the back key cancels. Tapping the close icon dismisses the dialog and
 * then calls the listener. When the context's class is exactly PersonalFontCreateDetailActivity,
 * one of three tip strings is picked at random. Callers then drive the returned dialog through
 * setProgress, getProgress, setTipText and showHideCloseButton.
 */
package com.prinerex.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.utils.ScreenUtils;
import com.prinerex.personalfont.PersonalFontCreateDetailActivity;

import java.util.Random;

@SuppressLint("NewApi")
public class DialogProgressDownloadGRZK extends Dialog {
    /**
     * These views belong to each instance and are set by Builder.create(). All but setTipText
     * throw a NullPointerException if this dialog was not built by create().
     */
    private LinearLayout mLayoutMain;
    private ProgressBar mProgressBar;
    private ImageView close;
    private TextView mTextTip;

    /**
     * Only forwards to Dialog; create() calls it last with the Builder's flag, so the back key
     * cancels exactly when the close icon was made visible.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    /**
     * create() uses this constructor with R.style.dialog_fullscreen.
     */
    public DialogProgressDownloadGRZK(Context context, int theme) {
        super(context, theme);
        init();
    }

    public DialogProgressDownloadGRZK(Context context) {
        super(context);
        init();
    }

    /**
     * Runs from both constructors before create() assigns any view, so it could not reach the view
     * fields even if it had a body.
     */
    private void init() {

    }


    /**
     * ProgressBar clamps the value into its own range, so out-of-range input does not throw here;
     * with the default maximum of 100, setProgress(150) shows 100.
     */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    public int getProgress() {
        return mProgressBar.getProgress();
    }

    /**
     * Replaces any randomly chosen tip that create() set.
     */
    public void setTipText(String text) {
        if (mTextTip != null) {
            mTextTip.setText(text);
        }
    }

    /**
     * INVISIBLE keeps the icon's space, so hiding it does not shift the layout. The caption is
     * searched for only under the icon's parent view and is given the icon's resulting visibility.
     */
    public void showHideCloseButton(boolean show) {
        if (show) {
            close.setVisibility(View.VISIBLE);
        } else {
            close.setVisibility(View.INVISIBLE);
        }
        ((View) close.getParent()).findViewById(R.id.text_dialog_progress_close_word).setVisibility(close.getVisibility());
    }

    /**
     * Called from the close icon's click handler, after the dialog has been dismissed.
     */
    public static interface DialogProgressListener {
        public void onCanceledByBack();
    }

    public static class Builder {
        private Context context;
        private int gravityH = 17;
        private int gravityV = 17;
        /**
         * Defaults to false: no close button and no cancel on back unless setCancelable(true) is
         * called.
         */
        private boolean cancelable;
        /**
         * Read when the close icon is clicked, not when create() runs, so setting a new listener
         * on this Builder after create() still reaches an existing dialog.
         */
        public DialogProgressListener listener;

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setProgressListener(DialogProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The result has all four view fields set, so every instance method is usable on it.
         */
        public DialogProgressDownloadGRZK create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final DialogProgressDownloadGRZK dialog = new DialogProgressDownloadGRZK(context, R.style.dialog_fullscreen);// 创建自定义样式dialog

            View layout = inflater.inflate(R.layout.dialog_progress, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.mLayoutMain = (LinearLayout) layout.findViewById(R.id.layout_dialog_progress);

            // Width and height are set to the screen size reported by ScreenUtils, in place of
            // whatever the layout declared.
            ViewGroup.LayoutParams params = dialog.mLayoutMain.getLayoutParams();
            params.width = ScreenUtils.getScreenWidth();
            params.height = ScreenUtils.getScreenHeight();
            dialog.mLayoutMain.setLayoutParams(params);

            dialog.mProgressBar = (ProgressBar) layout.findViewById(R.id.roundProgressBar);
            // Every new dialog starts from 0, whatever the layout file sets.
            dialog.mProgressBar.setProgress(0);
            dialog.close = (ImageView) layout.findViewById(R.id.img_dialog_progress_close);

            // 设置是否显示关闭按钮
            if (cancelable) {
                dialog.close.setVisibility(View.VISIBLE);
            } else {
                dialog.close.setVisibility(View.INVISIBLE);
            }
            // The caption word takes the icon's resulting visibility, so the two are shown or
            // hidden together.
            layout.findViewById(R.id.text_dialog_progress_close_word).setVisibility(dialog.close.getVisibility());

            dialog.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means the listener always runs with the dialog already
                    // closed.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onCanceledByBack();
                    }
                }
            });

            dialog.mTextTip = (TextView) layout.findViewById(R.id.text_roundProgressBar);
            // 练字创作阶段进度
            if (context.getClass().equals(PersonalFontCreateDetailActivity.class)) {
                Random random = new Random();
                // nextInt(3) returns 0, 1 or 2, and each has a case, so one of the three tips is
                // always set.
                switch (random.nextInt(3)) {
                    case 0:
                        dialog.mTextTip.setText(R.string.view_dialogprogress_aliyun_upload_tipone);
                        break;
                    case 1:
                        dialog.mTextTip.setText(R.string.view_dialogprogress_aliyun_upload_tiptwo);
                        break;
                    case 2:
                        dialog.mTextTip.setText(R.string.view_dialogprogress_aliyun_upload_tipthree);
                        break;
                }
            }

            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            return dialog;
        }


    }
}
