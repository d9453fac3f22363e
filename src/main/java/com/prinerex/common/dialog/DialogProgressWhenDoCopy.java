/*
 * Shows a copy-preparation dialog whose progress bar counts up and which, in challenge type,
 * offers a choice between normal and challenge copy modes. A Builder sets the type, cancelability,
 * whether progress animates and a DialogProgressListener, and create attaches that Builder to a
 * new fragment. initData picks the layout variant and starts a ProgressRunnable that steps the bar
 * on the UI thread. Once the bar reads 100 in challenge type, tapping the progress area calls
 * doCopy with the selected mode and closes the dialog a second later. The close button, back
 * cancel and view destruction are reported through the listener.
 */
package com.prinerex.common.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.dialog.listener.CopyProgressClickListener;
import app.util.AppUtils;

import com.prinerex.R;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

public class DialogProgressWhenDoCopy extends QsDialogFragment {

    /**
     * Values stored in Builder.type. Layout switching checks only for TYPE_CHALLENGE, while
     * updateProgress gives every type other than TYPE_NORMAL the start label at 100.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_CHALLENGE = 2;//展示挑战模式

    @Bind(R.id.pb_progress)
    public ProgressBar pb_progress;
    @Bind(R.id.tv_progress)
    public TextView tv_progress;
    @Bind(R.id.vg_challenge_mode)
    public View vg_challenge_mode;
    @Bind(R.id.vg_normal_mode)
    public View vg_normal_mode;
    @Bind(R.id.pb_drink_tea)
    public View pb_drink_tea;
    @Bind(R.id.vg_mode_select)
    public View vg_mode_select;
    /**
     * Created in initData and required by setProgress, so progress can only be set after initData
     * has run with a Builder.
     */
    private ProgressRunnable progressRunnable;
    /**
     * Set only by Builder.create; showCopyMode changes its type in place.
     */
    private Builder          mBuilder;

    /**
     * The one-second delay is posted on the progress bar. If pb_progress is null, nothing is
     * posted and the dialog stays open.
     */
    private void close() {
        if (pb_progress != null) {
            L.i(initTag(), "wait 1000ms............");
            pb_progress.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissAllowingStateLoss();
                    L.i(initTag(), "closed after 1000ms..........");
                }
            }, 1000);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.dialog_challenge_loading_normal;
    }

    public int getProgress() {
        return pb_progress.getProgress();
    }

    @Override
    public void bindViewByQsPlugin(@Nullable View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) return;
        // Looks each view up again by id, keeping the annotation-bound value whenever a lookup
        // finds nothing.
        View pb = view.findViewById(R.id.pb_progress);
        if (pb != null) this.pb_progress = (ProgressBar) pb;
        View tv = view.findViewById(R.id.tv_progress);
        if (tv != null) this.tv_progress = (TextView) tv;
        View vg_challenge_mode = view.findViewById(R.id.vg_challenge_mode);
        if (vg_challenge_mode != null) this.vg_challenge_mode = vg_challenge_mode;
        View vg_normal_mode = view.findViewById(R.id.vg_normal_mode);
        if (vg_normal_mode != null) this.vg_normal_mode = vg_normal_mode;
        View pb_drink_tea = view.findViewById(R.id.pb_drink_tea);
        if (pb_drink_tea != null) this.pb_drink_tea = pb_drink_tea;
        View vg_mode_select = view.findViewById(R.id.vg_mode_select);
        if (vg_mode_select != null) this.vg_mode_select = vg_mode_select;
        // One listener instance is shared by the four clickable views listed in onViewClick's
        // @OnClick.
        CopyProgressClickListener clickListener = new CopyProgressClickListener(this);
        if (vg_normal_mode != null) vg_normal_mode.setOnClickListener(clickListener);
        if (vg_challenge_mode != null) vg_challenge_mode.setOnClickListener(clickListener);
        View iv_close = view.findViewById(R.id.iv_close);
        if (iv_close != null) iv_close.setOnClickListener(clickListener);
        View vg_progress = view.findViewById(R.id.vg_progress);
        if (vg_progress != null) vg_progress.setOnClickListener(clickListener);
    }

    @Override
    public void initData() {
        // A dialog not made by Builder.create skips all setup, which leaves the bar untouched and
        // progressRunnable null.
        if (mBuilder == null) return;
        L.i(initTag(), "initData.... " + mBuilder.toString());
        if (mBuilder.type == TYPE_CHALLENGE) {
            pb_drink_tea.setVisibility(View.GONE);
            vg_mode_select.setVisibility(View.VISIBLE);
        } else {
            pb_drink_tea.setVisibility(View.VISIBLE);
            vg_mode_select.setVisibility(View.GONE);

        }
        // Must exist before the setProgress calls below.
        this.progressRunnable = new ProgressRunnable();
        // An animated start climbs one point per step from the bar's current value to 20. Without
        // progress the bar jumps straight to 100, which in challenge type makes the progress area
        // tappable at once.
        if (mBuilder.mShowProgress) {
            setProgress(20, true);
        } else {
            setProgress(100, false);
        }
        // Challenge mode is the default selection each time initData runs.
        vg_challenge_mode.setSelected(true);
        vg_normal_mode.setSelected(false);

    }

    public boolean isShowing() {
        // False before the dialog is created and after it is gone.
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public int getDialogTheme() {
        return R.style.FW_Dialog;
    }

    @Override
    @OnClick({R.id.vg_normal_mode, R.id.vg_challenge_mode, R.id.iv_close, R.id.vg_progress})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Reports onCanceledByBack here; onDismiss follows separately from onDestroyView.
                dismissAllowingStateLoss();
                if (mBuilder != null && mBuilder.listener != null) {
                    mBuilder.listener.onCanceledByBack();
                }
                break;
            case R.id.vg_normal_mode:
                vg_normal_mode.setSelected(true);
                vg_challenge_mode.setSelected(false);

                break;
            case R.id.vg_challenge_mode:
                vg_normal_mode.setSelected(false);
                vg_challenge_mode.setSelected(true);
                break;
            case R.id.vg_progress:
                // All conditions must hold: challenge type, bar at exactly 100, and both Builder
                // and listener present. Taps for which AppUtils.isFastClick returns true are
                // ignored.
                if (mBuilder != null && mBuilder.type == TYPE_CHALLENGE && pb_progress.getProgress() == 100 && mBuilder.listener != null) {
                    if (!AppUtils.isFastClick()) {
                        L.i("DialogProgressWhenDoCopy", "onViewClick..... challenge type:" + vg_challenge_mode.isSelected());
                        // The argument is the current selection state of the challenge view, so
                        // true means challenge mode was chosen.
                        mBuilder.listener.doCopy(vg_challenge_mode.isSelected());
                        close();
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Fires whenever the view is destroyed, whether the dialog was closed by the button, by
        // back, or after doCopy.
        if (mBuilder != null && mBuilder.listener != null) {
            mBuilder.listener.onDismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mBuilder != null && mBuilder.listener != null) {
            mBuilder.listener.onCanceledByBack();
        }
    }

    /**
     * Jumps without animation; a target at or below the current value leaves the bar unchanged.
     */
    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    public void showCopyMode(int type) {
        // Needs a Builder from create. Changing the shared type also decides whether 100 shows the
        // start label and whether the progress area can start a copy.
        mBuilder.setType(type);
        if (mBuilder.type == TYPE_CHALLENGE) {
            pb_drink_tea.setVisibility(View.GONE);
            vg_mode_select.setVisibility(View.VISIBLE);
        } else {
            pb_drink_tea.setVisibility(View.VISIBLE);
            vg_mode_select.setVisibility(View.GONE);
        }
    }

    public void setProgress(int progress, boolean animation) {
        // Cancels any pending step of an earlier animation so only one chain runs; start then
        // reads the bar's current value as the new origin.
        pb_progress.removeCallbacks(progressRunnable);
        progressRunnable.start(progress, animation);
        pb_progress.post(progressRunnable);
    }

    /**
     * Defaults are challenge type, animated progress and not cancelable, since mCancelable starts
     * false. create does not show the dialog; the caller shows the returned fragment.
     */
    public static class Builder {
        private boolean          mCancelable;
        private int              type = TYPE_CHALLENGE;
        private DialogProgressListener listener;
        private boolean          mShowProgress = true;

        public DialogProgressWhenDoCopy create() {
            DialogProgressWhenDoCopy dialog = new DialogProgressWhenDoCopy();
            dialog.mBuilder = this;
            dialog.setCancelable(mCancelable);
            return dialog;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }


        public Builder setListener(DialogProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setShowProgress(boolean show) {
            this.mShowProgress = show;
            return this;
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "mCancelable=" + mCancelable +
                    ", mShowProgress=" + mShowProgress +
                    ", mType=" + type +
                    "}";
        }
    }

    public interface DialogProgressListener {
        void onDismiss();

        void onCanceledByBack();

        void doCopy(boolean isChallenge);
    }

    private class ProgressRunnable implements Runnable {
        private boolean animated;
        private int     currentProgress;
        private int     targetProgress;

        void start(int progress, boolean animation) {
            targetProgress = progress;
            // Starts from what the bar shows now, so a new target continues from where the last
            // animation stopped.
            currentProgress = pb_progress.getProgress();
            animated = animation;
        }

        @Override
        public void run() {
            // Progress never moves backwards: a target at or below the current value does nothing.
            // Example: animating from 0 to 20 takes 20 steps posted 16 ms apart, about 320 ms.
            if (currentProgress < targetProgress) {
                if (animated) {
                    currentProgress++;
                    updateProgress(currentProgress);
                    pb_progress.postDelayed(this, 16);
                } else {
                    updateProgress(targetProgress);
                }
            }
        }

        private void updateProgress(int progress) {
            // Values above 100 are clamped, so setProgress(150) shows 100.
            if (progress > 100) progress = 100;
            pb_progress.setProgress(progress);
            tv_progress.setText(String.valueOf(progress + "%"));
            // At 100, every type except TYPE_NORMAL replaces the percentage text with the fixed
            // start label.
            if (progress == 100 && mBuilder.type != TYPE_NORMAL) {
                tv_progress.setText("开始");
            }
        }
    }
}
