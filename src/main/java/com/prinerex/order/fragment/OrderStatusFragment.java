/*
 * updateView runs from both onCreateContentView and setData. It first cancels any running
 * countdown, then sets the icon and text for a complete, waiting or canceled order, and hides the
 * banner when there is no order. A waiting order with time left starts a CountDownRunnable that
 * updates the countdown view every second and posts OrderChangedEvent once the time is up. A
 * waiting order with no time left posts that event directly, at most once per fragment instance.
 */
package com.prinerex.order.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;
import com.prinerex.common.base.fragment.SuperFragment;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.core.common.event.OrderChangedEvent;
import app.binding2.OrderStatusBinding;
import app.order.pay.PurchaseSummary;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Status banner for an order. An unpaid order shows a countdown and posts OrderChangedEvent
 * when it runs out.
 */
public class OrderStatusFragment extends SuperFragment {
    private PurchaseSummary     provider;
    private OrderStatusBinding  contentBinding;
    private CountDownRunnable   countDownRunnable;
    /**
     * This is set after the direct post for an expired order and never reset, so later updates
     * with zero time left post nothing more.
     */
    private boolean             hasSendOrderStatusChangedEvent;

    @Nullable
    @Override public View onCreateRootView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }


    @Nullable
    @Override public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        contentBinding = OrderStatusBinding.inflate(inflater, container, false);
        contentBinding.setViewCallback(this);
        updateView();
        return contentBinding.getRoot();
    }

    @Override public void initData(@Nullable Bundle savedInstanceState) {

    }

    public void setData(PurchaseSummary provider) {
        this.provider = provider;
        updateView();
    }

    private void updateView() {
        if (null != contentBinding && null !=provider) {
            // The old countdown is stopped before any branch is chosen, so a new summary never
            // leaves two runnables updating the same view.
            if (null != countDownRunnable) {
                countDownRunnable.removeCountDownCallbacks();
            }
            if (provider.hasOrder()) {
                contentBinding.getRoot().setVisibility(View.VISIBLE);
                // The states are checked in the order complete, waiting, canceled; any other state
                // keeps whatever icon and text the binding already holds.
                if (provider.isOrderComplete()) {
                    contentBinding.setCountdown(R.mipmap.ic_checked_round_white);
                    contentBinding.setStatusText("已完成");
                    contentBinding.countdownView.setVisibility(View.GONE);
                } else if (provider.isWaitingForPay()) {
                    contentBinding.setCountdown(R.mipmap.ic_clock_white);
                    contentBinding.setStatusText("等待支付");
                    contentBinding.countdownView.setVisibility(View.VISIBLE);
                    long duration = provider.getWaitingDuration();
                    // With time left a fresh countdown starts; a duration of zero or less means
                    // the order has already expired, so the change is announced instead.
                    if (duration > 0) {
                        countDownRunnable = new CountDownRunnable(contentBinding.countdownView, duration);
                        countDownRunnable.restartCountDown();
                    } else if (!hasSendOrderStatusChangedEvent) {
                        hasSendOrderStatusChangedEvent = true;
                        QsHelper.eventPost(new OrderChangedEvent(provider.getOrderNum()));
                    }
                } else if (provider.isOrderCanceled()) {
                    contentBinding.setCountdown(R.mipmap.ic_tips_round_white);
                    contentBinding.setStatusText("已取消");
                    contentBinding.countdownView.setVisibility(View.GONE);
                }
            } else {
                contentBinding.getRoot().setVisibility(View.GONE);
            }
        }
    }

    /**
     * This counts down a fixed duration on the given TextView, using the view's own message queue
     * for each one-second tick.
     */
    public class CountDownRunnable implements Runnable {
        private final SimpleDateFormat dateFormat;
        private final TextView         countView;
        /**
         * The start time is fixed when the runnable is built, so the remaining time counts from
         * construction and not from the first run.
         */
        private final long             startTime = System.currentTimeMillis();
        private final long             durationMillis;

        public CountDownRunnable(TextView countView, long durationMillis) {
            this.countView = countView;
            this.durationMillis = durationMillis;
            // The pattern formats elapsed minutes and seconds of a duration followed by fixed
            // text; the UTC zone keeps 125000 ms showing as 02:05.
            dateFormat = new SimpleDateFormat("mm:ss后自动取消", Locale.getDefault());
            // 格式化的是时长而非时刻，不能带时区偏移
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The log reads the provider field of the enclosing fragment.
            L.i(initTag(), "sendAutoRefreshEventDelayed...........orderNum:" + provider.getOrderNum() + ", delayed:" + durationMillis);
        }

        private void removeCountDownCallbacks() {
            countView.removeCallbacks(this);
        }

        private void restartCountDown() {
            // Removing before posting means a restart never leaves two ticks queued.
            removeCountDownCallbacks();
            countView.post(this);
        }

        @Override public void run() {
            long endTime = System.currentTimeMillis();
            // Once more than durationMillis has passed, the event is posted and no further tick is
            // scheduled.
            if (endTime - startTime > durationMillis) {
                QsHelper.eventPost(new OrderChangedEvent(provider.getOrderNum()));
            } else {
                // Example: for a duration of 900000 ms with 1000 ms elapsed, value is 899000 and
                // the text starts with 14:59.
                long value = durationMillis - (endTime - startTime);
                String countText = dateFormat.format(value);
                countView.setText(countText);
                // Each tick reschedules itself one second later until the time runs out or
                // removeCountDownCallbacks is called.
                countView.postDelayed(this, 1000);
            }
        }
    }
}
