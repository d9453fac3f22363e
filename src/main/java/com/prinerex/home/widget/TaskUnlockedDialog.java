/*
 * Shows a centered, full-width dialog for an unlocked task. setTaskInfo stores the task model, the
 * coin-award flag and the OK callback, and initData later copies them into the bound views,
 * filling two progress bars through setProgress. onResume starts the frame animation on img_anim.
 * The close and OK views both dismiss the dialog, and OK also notifies the stored listener.
 * setTaskInfo has to run before initData, because initData reads mInfo directly.
 */
package com.prinerex.home.widget;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelGameTask;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

import app.home.widget.listener.TaskUnlockedClickListener;

/**
 * 任务解锁成功dialog
 */
public class TaskUnlockedDialog extends QsDialogFragment {
    @Bind(R.id.tv_task_name) public TextView    tv_task_name;
    @Bind(R.id.tv_task_desc) public TextView    tv_task_desc;
    @Bind(R.id.pb_task) public     ProgressBar  pb_task;
    @Bind(R.id.tv_task_progress) public     TextView tv_task_progress;
    @Bind(R.id.pb_score) public ProgressBar  pb_score;
    @Bind(R.id.tv_score_progress) public TextView     tv_score_progress;
    @Bind(R.id.img_task_logo) public     ImageView   img_task_logo;
    @Bind(R.id.tv_coin_award) public     TextView    tv_coin_award;
    @Bind(R.id.img_anim) public ImageView   img_anim;

    /**
     * Task shown by initData; it is set only through setTaskInfo.
     */
    private ModelGameTask          mInfo;
    /**
     * Optional callback; when it is null, the OK button only dismisses the dialog.
     */
    private TaskUnlockedDialogListener mListener;
    /**
     * Chooses VISIBLE or INVISIBLE for the coin-award text, so the hidden text still keeps its
     * layout space.
     */
    private boolean                mShowCoinAward;

    @Override
    public int layoutId() {
        return R.layout.dialog_task_unlocked;
    }

    @Override
    public void bindViewByQsPlugin(View rootView) {
        // Views are looked up again after the plugin binding, and a field is overwritten only when
        // its id is found, so a missing view keeps whatever the plugin bound.
        super.bindViewByQsPlugin(rootView);
        if (rootView == null) return;
        View taskNameText = rootView.findViewById(R.id.tv_task_name);
        if (taskNameText != null) tv_task_name = (TextView) taskNameText;
        View taskDescText = rootView.findViewById(R.id.tv_task_desc);
        if (taskDescText != null) tv_task_desc = (TextView) taskDescText;
        View taskProgressText = rootView.findViewById(R.id.tv_task_progress);
        if (taskProgressText != null) tv_task_progress = (TextView) taskProgressText;
        View scoreProgressText = rootView.findViewById(R.id.tv_score_progress);
        if (scoreProgressText != null) tv_score_progress = (TextView) scoreProgressText;
        View taskProgressBar = rootView.findViewById(R.id.pb_task);
        if (taskProgressBar != null) pb_task = (ProgressBar) taskProgressBar;
        View scoreProgressBar = rootView.findViewById(R.id.pb_score);
        if (scoreProgressBar != null) pb_score = (ProgressBar) scoreProgressBar;
        View taskLogoImage = rootView.findViewById(R.id.img_task_logo);
        if (taskLogoImage != null) img_task_logo = (ImageView) taskLogoImage;
        View coinAwardText = rootView.findViewById(R.id.tv_coin_award);
        if (coinAwardText != null) tv_coin_award = (TextView) coinAwardText;
        View animImage = rootView.findViewById(R.id.img_anim);
        if (animImage != null) img_anim = (ImageView) animImage;
        // One listener instance is shared by the close and OK views.
        TaskUnlockedClickListener listener = new TaskUnlockedClickListener(this);
        View closeImage = rootView.findViewById(R.id.img_close);
        if (closeImage != null) closeImage.setOnClickListener(listener);
        View okImage = rootView.findViewById(R.id.img_ok);
        if (okImage != null) okImage.setOnClickListener(listener);
    }

    @Override public void setAttribute(WindowManager.LayoutParams params) {
        // Places the window in the center at full width, with its height sized to the content.
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void initData() {
        // Any exception here, such as mInfo still being null because setTaskInfo was not called,
        // is caught and printed, and the views after the failing line stay unfilled.
        try {
            tv_task_name.setText(mInfo.name);
            // A null desc leaves the description blank rather than failing.
            tv_task_desc.setText(mInfo.desc);
            setProgress(pb_task, tv_task_progress, mInfo.currOrder, mInfo.childNum);
            // The score bar runs against three times the child count; with startNum 7 and childNum
            // 5 it gets max 15 and the label "7/15".
            setProgress(pb_score, tv_score_progress, mInfo.startNum, mInfo.childNum * 3);
            tv_coin_award.setVisibility(mShowCoinAward ? View.VISIBLE : View.INVISIBLE);
            if (!TextUtils.isEmpty(mInfo.logo)) {
                QsHelper.getImageHelper().load(mInfo.logo).into(img_task_logo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    private void setProgress(ProgressBar progressBar, TextView tipView, int currentProgress, int total) {
        // Max is set only for positive progress; zero or a negative value resets the bar to 0 and
        // keeps its previous max, yet the label still prints the raw value, so 0 of 4 shows "0/4".
        if (currentProgress > 0) {
            progressBar.setMax(total);
            progressBar.setProgress(currentProgress);
        } else {
            progressBar.setProgress(0);
        }
        tipView.setText(currentProgress + "/" + total);
    }

    public void setTaskInfo(boolean showCoinAward, ModelGameTask info, TaskUnlockedDialogListener listener) {
        mInfo = info;
        mListener = listener;
        mShowCoinAward = showCoinAward;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        L.i(initTag(), "onDestroy.....");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; if the drawable is null or not an AnimationDrawable, the cast
        // throws, the exception is caught and the image stays static.
        try {
            ((AnimationDrawable) img_anim.getDrawable()).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface TaskUnlockedDialogListener {
        void onOk();
    }

    @OnClick({R.id.img_close, R.id.img_ok}) @Override public void onViewClick(View v) {
        if (v.getId() == R.id.img_close) {
            // dismissAllowingStateLoss closes the dialog even after the host's state has been
            // saved, where a plain dismiss would throw.
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.img_ok) {
            // The dialog is dismissed before onOk runs, so the callback sees the dialog already
            // closing.
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onOk();
            }
        }
    }
}
