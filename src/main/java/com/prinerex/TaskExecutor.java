/*
 * Hands each task to one shared cached thread pool, which reuses idle threads and starts new ones,
 * so tasks may run at the same time.
 */
package com.prinerex;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务：提交的任务在工作线程上依次执行。
 */
public class TaskExecutor {

    private static TaskExecutor instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) instance = new TaskExecutor();
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
