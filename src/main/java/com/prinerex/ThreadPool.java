package com.prinerex;

import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

/**
 * Runs the copybook screens' background work (downloads, file copies) on QsBase's work pool.
 */
public class ThreadPool {
    public static ThreadPool instance;

    public static ThreadPool getInstance() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        QsThreadPollHelper.runOnWorkThread(runnable);
    }
}
