// Stand-in for the QsBase framework (no registry serves it): the main-thread handler and the thread
// pools (HTTP, work, single, LIFO) that @ThreadPoint and the app's tasks run on.
package com.garletix.qsbase.plugin.threadpoll;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class QsThreadPollHelper {
    private static Handler            mainHandler;
    private static ThreadPoolExecutor httpPool;
    private static ThreadPoolExecutor workPool;
    private static ThreadPoolExecutor singlePool;
    private static ThreadPoolExecutor lifoPool;

    private QsThreadPollHelper() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static synchronized Handler handler() {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }

    public static void post(Runnable r) {
        handler().post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        handler().postDelayed(r, delayMillis);
    }

    public static void removeCallbacks(Runnable r) {
        handler().removeCallbacks(r);
    }

    public static void runOnHttpThread(Runnable r) {
        getHttpThreadPoll().execute(r);
    }

    public static void runOnWorkThread(Runnable r) {
        getWorkThreadPoll().execute(r);
    }

    public static void runOnSingleThread(Runnable r) {
        getSingleThreadPoll().execute(r);
    }

    /**
     * The newest task runs first.
     */
    public static void runOnLIFOThread(Runnable r) {
        getLIFOThreadPoll().execute(r);
    }

    public static synchronized ThreadPoolExecutor getHttpThreadPoll() {
        if (httpPool == null) httpPool = pool("qs-http", 4, new LinkedBlockingQueue<Runnable>());
        return httpPool;
    }

    public static synchronized ThreadPoolExecutor getWorkThreadPoll() {
        if (workPool == null) workPool = pool("qs-work", 4, new LinkedBlockingQueue<Runnable>());
        return workPool;
    }

    public static synchronized ThreadPoolExecutor getSingleThreadPoll() {
        if (singlePool == null) singlePool = pool("qs-single", 1, new LinkedBlockingQueue<Runnable>());
        return singlePool;
    }

    public static synchronized ThreadPoolExecutor getLIFOThreadPoll() {
        if (lifoPool == null) {
            lifoPool = pool("qs-lifo", 1, new LinkedBlockingDeque<Runnable>() {
                @Override public boolean offer(Runnable r) {
                    return super.offerFirst(r);
                }
            });
        }
        return lifoPool;
    }

    private static ThreadPoolExecutor pool(final String name, int size, java.util.concurrent.BlockingQueue<Runnable> queue) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS, queue, new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
