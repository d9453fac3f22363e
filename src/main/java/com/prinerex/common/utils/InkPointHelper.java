/*
 * Keeps a regenerating balance of up to 5 ink points and a daily counter of free additions, both
 * derived from a per-user record in OSS. The record stores the timestamp the balance counts from:
 * one point per 10 minutes elapsed, and 5 once more than 50 minutes have passed.
 * readUserInfoFromOss and uploadUserInfo are the only read and write path, using Gson plus
 * TextReader encoding. The async methods only queue task objects on the HTTP thread, while the
 * synchronous methods load, consume or add points. handleInkPointInfo turns a record into shared
 * count, countdown and free-times fields and starts a one-second Timer that advances the count
 * locally; show listeners receive each change through QsHelper.post.
 */
package com.prinerex.common.utils;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.utils.DateUtil;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.prinerex.common.model.ModelOssUserInfo;
import com.prinerex.common.model.UserConfig;
import com.google.gson.Gson;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.util.AppUtils;
import app.util.InkPointEventAddTask;
import app.util.InkPointRefreshAddTask;
import app.util.InkPointRefreshClearTask;
import app.util.InkPointRefreshPauseTask;
import app.util.InkPointRefreshRemoveTask;
import app.util.InkPointStartTask;
import app.util.InkPointStopTask;
import app.util2.TextReader;
import app.util2.TimeUtil;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class InkPointHelper {
    /**
     * Created lazily by getInstance with no locking; every task object built below receives this
     * same instance.
     */
    public static InkPointHelper instance;
    /**
     * Show listeners get every state change, including one call per timer tick; the list is
     * created lazily in addShowListener under this instance's lock.
     */
    public ArrayList<InkPointShowListener> listeners;
    /**
     * Free additions left today, as last resolved; resolveFreeTimes gives 3 once the stored date
     * is not today.
     */
    public int freeTimes;
    /**
     * Local point count, 0 to 5, advanced by the countdown timer between OSS reads.
     */
    public int inkPointCount;
    /**
     * Milliseconds until the next point, 0 when full; the timer task subtracts 1000 per tick.
     */
    public long countdownMillis;
    /**
     * At most one active Timer: startCountdownTimer replaces it and cancelTimer cancels it and
     * sets it to null.
     */
    public Timer timer;

    public interface InkPointShowListener {
        /**
         * nextInkPointTimeMseconds is 0 when the balance is full, and freeTimes is the number of
         * free additions left today.
         */
        void onInkPointChanged(int inkPointCount, long nextInkPointTimeMseconds, int freeTimes);

        void onInkPointError();
    }

    public interface InkPointEventListener {
        /**
         * success is false when the record could not be read or written; changed is true only when
         * a point was actually consumed and uploaded.
         */
        void onCallback(boolean success, boolean changed);
    }

    public interface InkPointRefreshListener {
        /**
         * @param inkPointCount            当前总的墨点数
         * @param nextInkPointTimeMseconds 下一个墨点需要的时间
         */
        void onInkPointAddFinished(boolean success, int inkPointCount, long nextInkPointTimeMseconds, int freeTimes);
    }

    public static InkPointHelper getInstance() {
        if (instance == null) {
            instance = new InkPointHelper();
        }
        return instance;
    }

    /**
     * Posts an InkPointStopTask through QsThreadPollHelper.post; loadInkPointSync and both reset
     * methods call it only when at least one show listener is registered.
     */
    @ThreadPoint(ThreadType.MAIN)
    public final void notifyErrorOnMain() {
        QsThreadPollHelper.post(new InkPointStopTask(this));
    }

    /**
     * Like the methods below it, this only queues a task object on the HTTP thread and returns at
     * once; the task gets this instance and, where given, the listener.
     */
    @ThreadPoint(ThreadType.HTTP)
    public void loadInkPointInBackground() {
        QsThreadPollHelper.runOnHttpThread(new InkPointStartTask(this));
    }

    /**
     * useInkPoint and addInkPoint call this with a null listener after every change, so only show
     * listeners see that follow-up.
     */
    @ThreadPoint(ThreadType.HTTP)
    public void requestInkPointRefresh(InkPointRefreshListener listener) {
        QsThreadPollHelper.runOnHttpThread(new InkPointRefreshAddTask(this, listener));
    }

    @ThreadPoint(ThreadType.HTTP)
    public void checkInkPointExpiryAsync(InkPointEventListener listener) {
        QsThreadPollHelper.runOnHttpThread(new InkPointEventAddTask(this, listener));
    }

    @ThreadPoint(ThreadType.HTTP)
    public void refreshInkPointAsync(InkPointRefreshListener listener) {
        QsThreadPollHelper.runOnHttpThread(new InkPointRefreshClearTask(this, listener));
    }

    @ThreadPoint(ThreadType.HTTP)
    public void addInkPointAsync(InkPointRefreshListener listener) {
        QsThreadPollHelper.runOnHttpThread(new InkPointRefreshRemoveTask(this, listener));
    }

    @ThreadPoint(ThreadType.HTTP)
    public void addFiveInkPointsAsync(InkPointRefreshListener listener) {
        QsThreadPollHelper.runOnHttpThread(new InkPointRefreshPauseTask(this, listener));
    }

    /**
     * Double-checked creation of the list, so concurrent first registrations share one list.
     */
    public void addShowListener(InkPointShowListener listener) {
        if (listeners == null) {
            synchronized (this) {
                if (listeners == null) {
                    listeners = new ArrayList<>();
                }
            }
        }
        // contains and add run under one lock, so registering the same listener twice (by equals)
        // is a no-op.
        synchronized (this) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeShowListener(InkPointShowListener listener) {
        // If no listener was ever added there is no list and nothing to do.
        if (listeners != null) {
            synchronized (this) {
                listeners.remove(listener);
            }
        }
    }

    public void refreshInkPoint() {
        requestInkPointRefresh(null);
    }

    /**
     * Spends one of today's free additions; addOneInkPoint adds the same point without touching
     * the counter.
     */
    public void addOneFreeInkPoint(InkPointRefreshListener listener) {
        addInkPoint(1, true, listener);
    }

    public void addOneInkPoint(InkPointRefreshListener listener) {
        addInkPoint(1, false, listener);
    }

    /**
     * The count-5 path in addInkPoint fills the balance to 5 whatever it was before.
     */
    public void addFiveInkPoints(InkPointRefreshListener listener) {
        addInkPoint(5, false, listener);
    }

    public int getInkPointCount() {
        return inkPointCount;
    }

    public int getFreeTimes() {
        return freeTimes;
    }

    public long getCountdownMillis() {
        return countdownMillis;
    }

    /**
     * Calls onInkPointError directly on the calling thread, unlike notifyInkPointChanged, which
     * posts.
     */
    public void notifyInkPointError() {
        if (listeners != null && !listeners.isEmpty()) {
            for (final InkPointShowListener listener : listeners) {
                listener.onInkPointError();
            }
        }
    }

    /**
     * Stores count and free times but not the countdown; callers set countdownMillis themselves
     * where it matters. Listeners are notified only if some are registered.
     */
    public final void setInkPointState(int inkPointCount, long nextInkPointTimeMseconds, int freeTimes) {
        this.inkPointCount = inkPointCount;
        this.freeTimes = freeTimes;

        if (listeners != null && listeners.size() > 0) {
            notifyInkPointChanged(inkPointCount, nextInkPointTimeMseconds, freeTimes);
        }
    }

    public final void notifyInkPointChanged(final int inkPointCount, final long nextInkPointTimeMseconds, final int freeTimes) {
        // The Runnable reads listeners when it runs, not when posted, so the list at delivery time
        // decides who is called.
        QsHelper.post(new Runnable() {
            @Override
            public void run() {
                if (listeners != null && listeners.size() > 0) {
                    for (InkPointShowListener listener : listeners) {
                        listener.onInkPointChanged(inkPointCount, nextInkPointTimeMseconds, freeTimes);
                    }
                }
            }
        });
    }

    /**
     * A null listener is allowed; the callback goes through QsHelper.post, not straight to the
     * calling thread.
     */
    public final void postEventCallback(final InkPointEventListener listener, final boolean success, final boolean changed) {
        QsHelper.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCallback(success, changed);
                }
            }
        });
    }

    /**
     * Performs the OSS read on the calling thread; on success handleInkPointInfo reports to the
     * listener, and on errors it gets (false, 0, 0, 0).
     */
    public void loadInkPointSync(InkPointRefreshListener listener) {
        // Logs the OSS SDK's skew-adjusted clock beside the device clock; every point calculation
        // here uses the former.
        L.i("InkPointHelper", "ali yun time=" + DateUtil.getFixedSkewedTimeMillis() + "    phone time=" + System.currentTimeMillis());
        try {
            handleInkPointInfo(readUserInfoFromOss(), listener);
        } catch (ClientException e) {
            e.printStackTrace();
            //网络连接出问题
            if (listeners != null && !listeners.isEmpty()) {
                notifyErrorOnMain();
            }
            if (listener != null) {
                listener.onInkPointAddFinished(false, 0, 0, 0);
            }
        } catch (ServiceException e) {
            e.printStackTrace();
            String errorDetail = "message=" + e.toString() + "   " + e.getErrorCode() + "   " + e.getStatusCode();
            L.i("InkPointHelper", errorDetail);
            String errorcode = e.getErrorCode();
            // NoSuchKey means the user has no stored record yet, so one is created with 5 points
            // and 3 free additions; the listener is not called here, and show listeners learn the
            // state through setInkPointState.
            if ("NoSuchKey".equals(errorcode)) {
                //当前用户不存在，初始一个用户
                resetInkPointsToFive();
            } else {
                //服务端出问题
                if (listeners != null && !listeners.isEmpty()) {
                    notifyErrorOnMain();
                }
                if (listener != null) {
                    listener.onInkPointAddFinished(false, 0, 0, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            //未知错误
            if (listeners != null && !listeners.isEmpty()) {
                notifyErrorOnMain();
            }
            if (listener != null) {
                listener.onInkPointAddFinished(false, 0, 0, 0);
            }
        }
    }

    /**
     * 超过10分钟时消耗一个墨点：满格时回拨到40分钟前，否则时间戳后移10分钟
     */
    public void useInkPoint(InkPointEventListener listener) {
        try {
            ModelOssUserInfo modelOssUserInfo = readUserInfoFromOss();
            if (modelOssUserInfo != null && !TextUtils.isEmpty(modelOssUserInfo.inkPointTime)) {
                // A point is consumed only when more than 600000 ms have elapsed; for example, 25
                // minutes elapsed counts as 2 points.
                if (DateUtil.getFixedSkewedTimeMillis() - AppUtils.parseLongSafe(modelOssUserInfo.inkPointTime) > 600000L) {
                    L.i("InkPointHelper", "墨点时间大于10分钟" +
                            "   servert=" + DateUtil.getFixedSkewedTimeMillis() +
                            "   savedt=" + AppUtils.parseLongSafe(modelOssUserInfo.inkPointTime));
                    try {
                        // At 50 minutes or more the balance is full, and any extra time is dropped
                        // by restarting 40 minutes back, leaving exactly 4 points; for example, 70
                        // minutes elapsed becomes 40, which gives 4.
                        if (DateUtil.getFixedSkewedTimeMillis() - AppUtils.parseLongSafe(modelOssUserInfo.inkPointTime) >= 3000000L) {
                            modelOssUserInfo.inkPointTime = String.valueOf(DateUtil.getFixedSkewedTimeMillis() - 2400000L);
                        } else {
                            // Moving the start 10 minutes later removes one point; for example, 25
                            // minutes elapsed becomes 15, dropping 2 points to 1.
                            modelOssUserInfo.inkPointTime = String.valueOf(AppUtils.parseLongSafe(modelOssUserInfo.inkPointTime) + 600000L);
                        }
                        // Uploads before reporting, so if the write throws the listener gets
                        // (false, false) and local state is left unchanged.
                        uploadUserInfo(modelOssUserInfo);
                        postEventCallback(listener, true, true);
                        // Refreshes local state and the timer from the edited record without
                        // re-reading OSS.
                        handleInkPointInfo(modelOssUserInfo, null);
                        requestInkPointRefresh(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        postEventCallback(listener, false, false);
                    }
                } else {
                    // 10 minutes or less elapsed: nothing is uploaded and the callback reports
                    // success with no change.
                    postEventCallback(listener, true, false);
                }
            } else {
                // The record is missing, failed to parse (readUserInfoFromOss returned null) or
                // has no timestamp.
                postEventCallback(listener, false, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            postEventCallback(listener, false, false);
        }
    }

    /**
     * 5个墨点、10分一次的计时器，墨点数不得大于5或小于0
     *
     * @param info OSS上的用户信息
     * @param listener {@link InkPointHelper.InkPointRefreshListener}
     */
    public final void handleInkPointInfo(ModelOssUserInfo info, InkPointRefreshListener listener) {
        try {
            if (info != null && !TextUtils.isEmpty(info.inkPointTime)) {
                int leftFreeTimes = resolveFreeTimes(info);
                int inkPointCount = calcInkPointCount(info);
                // Full balance: the countdown is 0 and no timer is started here.
                if (inkPointCount >= 5) {//五个墨点，计时器为0
                    L.i("InkPointHelper", "墨点时间大于50分钟" +
                            "   servert=" + DateUtil.getFixedSkewedTimeMillis() +
                            "   savedt=" + AppUtils.parseLongSafe(info.inkPointTime));
                    countdownMillis = 0;
                    setInkPointState(5, countdownMillis, leftFreeTimes);
                    if (listener != null) {
                        listener.onInkPointAddFinished(true, 5, countdownMillis, leftFreeTimes);
                    }
                } else if (inkPointCount < 0) {
                    L.i("InkPointHelper", "墨点时间大于当前时间，重置为0个墨点");
                    resetInkPointsToZero();
                    if (listener != null) {
                        listener.onInkPointAddFinished(true, 0, 0, 0);
                    }
                } else {
                    // Time left in the current 10-minute slot; for example, 1,500,000 ms elapsed
                    // gives 2 points and a remainder of 300,000, so the countdown is 300,000.
                    countdownMillis = 600000L - (DateUtil.getFixedSkewedTimeMillis() - AppUtils.parseLongSafe(info.inkPointTime)) % 600000L;
                    setInkPointState(inkPointCount, countdownMillis, leftFreeTimes);
                    // Restarts the one-second timer so the local count keeps rising without
                    // another OSS read.
                    startCountdownTimer();
                    if (listener != null) {
                        listener.onInkPointAddFinished(true, inkPointCount, countdownMillis, leftFreeTimes);
                    }
                }
            } else {
                // This branch does not call the listener.
                resetInkPointsToZero();
                L.i("InkPointHelper", "墨点解析失败，墨点数清零");
            }
        } catch (Exception e) {
            // Any failure, including the upload inside a reset, ends with a zero state, yet the
            // listener is told success with zeros.
            e.printStackTrace();
            resetInkPointsToZero();
            if (listener != null) {
                listener.onInkPointAddFinished(true, 0, 0, 0);
            }
        }
    }

    /**
     * Writes a fresh record starting now, with 0 points and 0 free additions. The free-add date is
     * set to now, so resolveFreeTimes keeps 0 for the rest of the day. No timer is started.
     */
    public final void resetInkPointsToZero() {
        try {
            ModelOssUserInfo modelOssUserInfo = new ModelOssUserInfo();
            modelOssUserInfo.inkPointTime = String.valueOf(DateUtil.getFixedSkewedTimeMillis());
            modelOssUserInfo.lastFreeAddDate = String.valueOf(DateUtil.getFixedSkewedTimeMillis());
            modelOssUserInfo.leftFreeTimes = 0;
            uploadUserInfo(modelOssUserInfo);

            L.i("InkPointHelper", "初始化0个墨点、0次机会结束，回调更新");
            inkPointCount = 0;
            freeTimes = 0;
            setInkPointState(0, 600000L, 0);
        } catch (Exception e) {
            e.printStackTrace();
            if (listeners != null && !listeners.isEmpty()) {
                notifyErrorOnMain();
            }
        }
    }

    /**
     * Starting 3000000 ms (50 minutes) back makes calcInkPointCount return 5; the countdown is 0
     * and 3 free additions are stored for today.
     */
    public final void resetInkPointsToFive() {
        try {
            ModelOssUserInfo modelOssUserInfo = new ModelOssUserInfo();
            modelOssUserInfo.inkPointTime = String.valueOf(DateUtil.getFixedSkewedTimeMillis() - 3000000L);
            modelOssUserInfo.lastFreeAddDate = String.valueOf(DateUtil.getFixedSkewedTimeMillis());
            modelOssUserInfo.leftFreeTimes = 3;
            uploadUserInfo(modelOssUserInfo);

            L.i("InkPointHelper", "初始化5个墨点结束和3次机会，回调更新");
            inkPointCount = 5;
            freeTimes = 3;
            setInkPointState(5, 0, 3);
        } catch (Exception e) {
            e.printStackTrace();
            if (listeners != null && !listeners.isEmpty()) {
                notifyErrorOnMain();
            }
        }
    }

    /**
     * A cancelled Timer cannot take new tasks, so a new one is built; the first tick comes after 1
     * s and then every 1 s, with only one countdown task alive.
     */
    public final void startCountdownTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(createCountdownTask(), 1000, 1000);
        } else {
            timer.purge();
            timer.cancel();
            timer = new Timer();
            timer.schedule(createCountdownTask(), 1000, 1000);
        }
    }

    /**
     * Runs on the Timer's own thread and changes the shared fields without a lock.
     */
    public final TimerTask createCountdownTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // Example: a countdown of 2500 ticks to 1500, then 500, then -500, which adds a
                // point and starts a new 600000 ms slot.
                countdownMillis -= 1000;
                if (countdownMillis > 0) {
                    setInkPointState(inkPointCount, countdownMillis, freeTimes);
                } else {
                    // The count never goes above 5.
                    if (inkPointCount < 5) {
                        inkPointCount += 1;
                    }
                    setInkPointState(inkPointCount, 0, freeTimes);
                    if (inkPointCount < 5) {
                        countdownMillis = 600000L;
                    } else {
                        // At 5 the ticking stops; it restarts only when handleInkPointInfo finds
                        // fewer than 5.
                        cancelTimer();
                    }
                }
            }
        };
    }

    /**
     * Does nothing when no timer exists, and clears the field so startCountdownTimer builds a new
     * one.
     */
    public final void cancelTimer() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * If the record is missing or has no timestamp, nothing is uploaded and the listener is not
     * called.
     */
    public final void addInkPoint(int count, boolean useFreeTime, InkPointRefreshListener listener) {
        try {
            ModelOssUserInfo modelOssUserInfo = readUserInfoFromOss();
            if (modelOssUserInfo != null && !TextUtils.isEmpty(modelOssUserInfo.inkPointTime)) {
                L.i("InkPointHelper", "加墨点");
                // 增加墨点  通过把当前时间的时间戳往回拨
                if (count == 5) {
                    // Sets the start to 50 minutes back, which is a full balance whatever the
                    // previous count.
                    modelOssUserInfo.inkPointTime = String.valueOf(DateUtil.getFixedSkewedTimeMillis() - 3000000L);
                } else {
                    long last = AppUtils.parseLongSafe(modelOssUserInfo.inkPointTime);
                    // Each point moves the start 600000 ms earlier; for example, 2 points (25
                    // minutes) becomes 35 minutes, so 3 points. calcInkPointCount caps the
                    // reported count at 5.
                    last = last - count * 10 * 60000;
                    modelOssUserInfo.inkPointTime = String.valueOf(last);
                }
                // Resolved before the decrement, so on a new day the stored count resets to 3 and
                // a free addition leaves 2.
                int leftFreeTimes = resolveFreeTimes(modelOssUserInfo);
                if (useFreeTime) {
                    modelOssUserInfo.leftFreeTimes = (leftFreeTimes -= 1);
                    modelOssUserInfo.lastFreeAddDate = String.valueOf(DateUtil.getFixedSkewedTimeMillis());
                }
                uploadUserInfo(modelOssUserInfo);

                // Only the freeTimes and countdownMillis fields change here; show listeners are
                // not notified directly, and the queued refresh task follows instead.
                freeTimes = leftFreeTimes;
                int inkPointCount = calcInkPointCount(modelOssUserInfo);
                long countdownMillis;
                // A count of -1 (start in the future) or 5 (full) both give a countdown of 0.
                if (inkPointCount >= 0 && inkPointCount < 5) {
                    countdownMillis = 600000L - (DateUtil.getFixedSkewedTimeMillis() - AppUtils.parseLongSafe(modelOssUserInfo.inkPointTime)) % 600000L;
                } else {
                    countdownMillis = 0;
                }
                this.countdownMillis = countdownMillis;

                if (listener != null) {
                    listener.onInkPointAddFinished(true, inkPointCount, countdownMillis, leftFreeTimes);
                }
                requestInkPointRefresh(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onInkPointAddFinished(false, 0, 0, 0);
            }
        }
    }

    /**
     * Compares the calendar dates TimeUtil formats for the last free addition and for now; a
     * record last used on an earlier day yields 3.
     */
    public final int resolveFreeTimes(ModelOssUserInfo modelOssUserInfo) {
        int leftFreeTimes;
        if (!TextUtils.isEmpty(modelOssUserInfo.lastFreeAddDate) &&
                (TimeUtil.formatDateFromString(modelOssUserInfo.lastFreeAddDate) + "")
                        .equals(TimeUtil.formatDate(DateUtil.getFixedSkewedTimeMillis()))) {
            leftFreeTimes = modelOssUserInfo.leftFreeTimes;
        } else {
            leftFreeTimes = 3;
        }
        return leftFreeTimes;
    }

    /**
     * Examples: 599,999 ms elapsed gives 0, and 3,000,000 ms gives 5 by division. Anything above
     * that returns 5 directly, and a start in the future returns -1.
     */
    public final int calcInkPointCount(ModelOssUserInfo modelOssUserInfo) {
        if (DateUtil.getFixedSkewedTimeMillis() - AppUtils.parseLongSafe(modelOssUserInfo.inkPointTime) > 3000000L) {
            return 5;
        }
        if (DateUtil.getFixedSkewedTimeMillis() < AppUtils.parseLongSafe(modelOssUserInfo.inkPointTime)) {
            return -1;
        }
        return (int) ((DateUtil.getFixedSkewedTimeMillis() - AppUtils.parseLongSafe(modelOssUserInfo.inkPointTime)) / 600000L);
    }

    /**
     * OSS fetch and stream errors are thrown, so callers can tell ClientException from
     * ServiceException, while decode or JSON failures return null instead.
     */
    public final ModelOssUserInfo readUserInfoFromOss() throws Exception {
        GetObjectResult result = OSSHelper.fetchObject(UserConfig.getInstance().getUserOssInfoFilePath());
        // The server's Date header is parsed only for the log line below; its value is not used
        // elsewhere.
        long time1 = DateUtil.parseRfc822Date(result.getResponseHeader().get("Date")).getTime();
        long time2 = DateUtil.getFixedSkewedTimeMillis();
        L.i("InkPointHelper", "t1=" + time1 + "    t2=" + time2);

        StringBuilder content = new StringBuilder();
        InputStream inputStream = result.getObjectContent();
        byte[] readBuf = new byte[2048];
        int readLen;
        // Reads the whole object in 2048-byte chunks and decodes each chunk with the default
        // charset.
        while ((readLen = inputStream.read(readBuf)) != -1) {
            content.append(new String(readBuf, 0, readLen, Charset.defaultCharset()));
        }
        try {
            String contentText = content.toString();
            // Reverses the TextReader.encodeText step applied in uploadUserInfo.
            contentText = TextReader.decodeText(contentText);
            L.i("InkPointHelper", "content=" + contentText);
            Gson gson = new Gson();
            return gson.fromJson(contentText, ModelOssUserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Overwrites the whole record at the user's OSS path, so every field must be filled in before
     * calling.
     */
    public final void uploadUserInfo(ModelOssUserInfo modelOssUserInfo) throws Exception {
        Gson gson = new Gson();
        String content = gson.toJson(modelOssUserInfo);
        content = TextReader.encodeText(content);
        // getBytes uses the default charset, the same one readUserInfoFromOss decodes with.
        boolean success = OSSHelper.uploadBytes(UserConfig.getInstance().getUserOssInfoFilePath(), content.getBytes());
        // A false result becomes an exception, so each caller's catch block handles a failed write
        // the same way as a thrown one.
        if (!success) {
            throw new IllegalStateException("put data to oss failed");
        }
    }
}
