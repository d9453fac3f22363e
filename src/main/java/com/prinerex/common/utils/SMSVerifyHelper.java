/*
 * Runs a 60-second cooldown around requesting an SMS verification code. requestVerifyCode sets the
 * counter, starts a one-second Timer and sends the request on an HTTP thread. Each timer tick
 * decrements the counter under the instance lock and posts the value to every listener. The timer
 * stops itself at zero, and a failed send resets the counter and stops it early.
 */
package com.prinerex.common.utils;

import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SMSVerifyHelper {
    /**
     * Non-null only while a countdown is running; stopTimer sets it back to null so startTimer can
     * create a new one.
     */
    public Timer                  timer;
    /**
     * Seconds left in the cooldown, where 0 means idle; volatile so isIdle and the toast see the
     * value written by the timer thread.
     */
    public volatile int           countDown;
    public final ArrayList<OnCountDownListener> listeners = new ArrayList<>();

    public void addCountDownListener(OnCountDownListener listener) {
        // Null listeners and duplicates are ignored, so each listener is notified once per tick.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void fireCountDown() {
        // Reads countDown when the posted task runs, so each listener gets the value current at
        // that moment.
        for (OnCountDownListener listener : listeners) {
            listener.onCountDown(countDown);
        }
    }

    public static SMSVerifyHelper create() {
        return new SMSVerifyHelper();
    }

    public final void postCountDown() {
        QsThreadPollHelper.post(this::fireCountDown);
    }

    public boolean isIdle() {
        return countDown == 0;
    }


    public final synchronized void stopTimer() {
        // purge then cancel stops future ticks; the method is synchronized, so it is reentrant
        // from the tick that already holds the lock.
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    public final TimerTask createTimerTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // The lock keeps a tick from interleaving with sendVerifyCode resetting the
                // counter to 0.
                synchronized (SMSVerifyHelper.this) {
                    countDown--;
                    postCountDown();
                    // Starting from 60, the 60th tick reaches 0, stops the timer and clamps any
                    // negative value back to 0.
                    if (countDown <= 0) {
                        countDown = 0;
                        stopTimer();
                    }
                }
            }
        };
    }

    public void requestVerifyCode(final String phone) {
        // While a cooldown runs, the user only gets a toast with the seconds left and no request
        // is sent.
        if (!isIdle()) {
            QsToast.show("请等待" + countDown + "s后再次请求");
            return;
        }
        // Listeners are told 60 at once; the timer then takes over the decrements.
        countDown = 60;
        postCountDown();
        startTimer();
        QsThreadPollHelper.runOnHttpThread(() -> sendVerifyCode(phone));
    }

    public final void startTimer() {
        // An existing timer is reused, so only one task ticks at a time; the first tick comes
        // after one second.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(createTimerTask(), 1000, 1000);
        }
    }

    private void sendVerifyCode(String phone) {
        try {
            BaseModel result = QsHelper.getHttpHelper().create(UserHttp.class).requestVerifyCode(phone);
            // Only a result code of "0" counts as sent; on any other code, a null result or an
            // exception the cooldown is cleared so the user can retry at once.
            if (result != null && "0".equals(result.getResult())) {
                QsToast.show("验证码已发送");
            } else {
                synchronized (this) {
                    countDown = 0;
                }
                postCountDown();
                stopTimer();
                // The server's message is shown when there is a result; otherwise a generic
                // failure text is used.
                String msg = result == null ? "发送验证码失败" : result.getMessage();
                QsToast.show(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            synchronized (this) {
                countDown = 0;
            }
            postCountDown();
            stopTimer();
            QsToast.show("发送验证码失败");
        }
    }

    public interface OnCountDownListener {
        void onCountDown(int countDownSecond);
    }
}
