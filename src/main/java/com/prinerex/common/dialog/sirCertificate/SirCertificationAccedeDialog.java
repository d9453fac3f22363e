/*
 * Shows a non-cancelable dialog with the user's round, framed photo, a colour ribbon flash and a
 * seconds countdown that closes the dialog by itself. initData starts two flows. One is a 600 ms
 * pause on a work thread that hands off to the main thread for the ribbon alpha animation. The
 * other is a Timer that ticks each second on its own thread and posts label updates to the main
 * thread. maxCount and timer are shared by the Timer thread, the main thread and onDestroy.
 */
package com.prinerex.common.dialog.sirCertificate;

import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.model.UserConfig;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.dialog.certificate.ColorRibbonDelayRunnable;
import app.dialog.certificate.ColorRibbonMainThreadRunnable;
import app.dialog.certificate.CountDownRunnable;

import java.util.Timer;
import java.util.TimerTask;

public class SirCertificationAccedeDialog extends QsDialogFragment {

    @Bind(R.id.iv_user_header) public ImageView iv_user_header;
    @Bind(R.id.iv_color_ribbon) public ImageView iv_color_ribbon;
    @Bind(R.id.tv_count_down) public TextView tv_count_down;

    private int maxCount = 3;

    private Timer timer;

    @Override public int layoutId() {
        return R.layout.dialog_sir_certification_accede;
    }

    @Override public int getDialogTheme() {
        return R.style.FW_Dialog_ScaleUp;
    }

    @Override public void initData() {
        setCancelable(false);
        QsHelper.getImageHelper().load(UserConfig.getInstance().userPhotoUrl).circleCrop().addFrame(UserConfig.getHeaderFrame()).into(iv_user_header);
        displayColorRibbonAnimationDelay();
        applyCountDown();
    }

    private void applyCountDown() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override public void run() {
                // Starting from maxCount 3, the ticks at 1 s and 2 s show 2s and 1s. The 3 s tick
                // reaches 0 and leaves 1s on screen. The 4 s tick cancels the task and the Timer
                // and dismisses; the decrement and post below still run on that tick.
                if (maxCount <= 0) {
                    cancel();
                    timer.cancel();
                    dismissAllowingStateLoss();
                }
                maxCount--;
                updateCountDown();
            }
        }, 1000, 1000);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // timer is null if initData never ran; cancelling stops further ticks from touching a
        // destroyed dialog.
        if (timer != null) {
            timer.cancel();
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void updateCountDown() {
        QsThreadPollHelper.post(new CountDownRunnable(this));
    }

    // Runs on the main thread, posted by updateCountDown
    public void updateCountDown_QsThread_0() {
        // Skips zero and below, which the 3 s and 4 s ticks post, so the label keeps its last
        // value.
        if (maxCount > 0) {
            tv_count_down.setText(maxCount + "s");
        }
    }

    @ThreadPoint(ThreadType.WORK)
    private void displayColorRibbonAnimationDelay() {
        QsThreadPollHelper.runOnWorkThread(new ColorRibbonDelayRunnable(this));
    }

    // Runs on a work thread, started by displayColorRibbonAnimationDelay
    public void displayColorRibbonAnimationDelay_QsThread_1() {
        SystemClock.sleep(600);
        displayColorRibbonAnimationInMainThread();
    }

    @ThreadPoint(ThreadType.MAIN)
    private void displayColorRibbonAnimationInMainThread() {
        QsThreadPollHelper.post(new ColorRibbonMainThreadRunnable(this));
    }

    // Runs on the main thread, posted by displayColorRibbonAnimationInMainThread
    public void displayColorRibbonAnimationInMainThread_QsThread_2() {
        // Alpha runs from 0.5 to 1, then from 1 to 0, over 500 ms. With the default symmetric
        // easing the peak falls at 250 ms, and the ribbon ends fully transparent.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(.5f, 1f, 0);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new RibbonAlphaListener(this));
        valueAnimator.start();
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        // Each lookup is kept only if found, so a layout missing an id leaves that field as it
        // was. A view of another type under the same id throws ClassCastException.
        if (view == null) {
            return;
        }
        View headerView = view.findViewById(R.id.iv_user_header);
        if (headerView != null) {
            iv_user_header = (ImageView) headerView;
        }
        View ribbonView = view.findViewById(R.id.iv_color_ribbon);
        if (ribbonView != null) {
            iv_color_ribbon = (ImageView) ribbonView;
        }
        View countDownView = view.findViewById(R.id.tv_count_down);
        if (countDownView != null) {
            tv_count_down = (TextView) countDownView;
        }
    }
}
