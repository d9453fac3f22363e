/*
 * Holds one eagerly created ThreadPoolExecutor that starts at three threads and has an unbounded
 * queue, so tasks beyond the thread count wait instead of being refused.
 */
package app.font.download.dao.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The one thread pool that downloads run on; its size is the number of downloads that may run at
 * once.
 */
public class DownloadExecutorManager {
    private static final int DEFAULT_THREAD_COUNT = 3;
    private static final DownloadExecutorManager INSTANCE = new DownloadExecutorManager();

    private final ThreadPoolExecutor executor;

    private DownloadExecutorManager() {
        executor = new ThreadPoolExecutor(DEFAULT_THREAD_COUNT, DEFAULT_THREAD_COUNT, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Idle core threads end after 60 seconds, so the pool holds no threads once downloads
        // stop.
        executor.allowCoreThreadTimeOut(true);
    }

    public static DownloadExecutorManager getInstance() {
        return INSTANCE;
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public void setMaxThreadCount(int count) {
        // A count of zero or less is ignored.
        if (count <= 0) return;
        // The core size may not exceed the maximum, so growing raises the maximum first and
        // shrinking lowers the core first; going from 3 to 5 sets the maximum to 5, then the core
        // to 5.
        if (count > executor.getMaximumPoolSize()) {
            executor.setMaximumPoolSize(count);
            executor.setCorePoolSize(count);
        } else {
            executor.setCorePoolSize(count);
            executor.setMaximumPoolSize(count);
        }
    }
}
