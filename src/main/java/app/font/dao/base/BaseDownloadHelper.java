/*
 * Drives downloads for one kind of BaseDownloadModel: requestDownload validates the request,
 * prepares the zip location, records the model as downloading, registers a DownloadTask under the
 * model id and starts it. Subclasses supply the DAO, the per-type checks and the task. The tasks
 * map is what rejects duplicate downloads, while the callbacks list holds global observers that
 * the inner CallbackDispatcher fans each event out to. Notify methods reach the dispatcher
 * directly on the main thread or through QsThreadPollHelper, and the executor and OkHttpClient are
 * exposed for tasks to use.
 */
package app.font.dao.base;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.download.base.BaseDownloadModel;
import com.prinerex.common.download.callback.DownloadCallback;
import com.prinerex.common.download.model.DownloadState;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.font.download.dao.executor.DownloadExecutorManager;
import okhttp3.OkHttpClient;

public abstract class BaseDownloadHelper<T extends BaseDownloadModel, D> {
    /**
     * Running tasks keyed by model id; an entry makes isTaskExists reject new requests for that id
     * until removeTask drops it.
     */
    public final HashMap<String, DownloadTask> tasks = new HashMap<>();
    public final List<DownloadCallback>        callbacks;
    public       CallbackDispatcher            dispatcher;
    public       LinkedBlockingQueue<Runnable> taskQueue;
    public       OkHttpClient                  httpClient;
    public       int                           maxTaskCount;

    public BaseDownloadHelper() {
        callbacks = new ArrayList<>();
        maxTaskCount = 3;
        // The limit of three is pushed into DownloadExecutorManager each time a helper is
        // constructed.
        DownloadExecutorManager.getInstance().setMaxThreadCount(maxTaskCount);
        if (taskQueue == null) {
            // The cast requires the executor's queue to be a LinkedBlockingQueue; any other queue
            // type throws ClassCastException here.
            taskQueue = (LinkedBlockingQueue<Runnable>) getExecutor().getQueue();
        }
        if (dispatcher == null) {
            dispatcher = new CallbackDispatcher();
        }
        if (httpClient == null) {
            // One client with 45-second connect, read and write timeouts is built per helper and
            // handed out by getHttpClient.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(45, TimeUnit.SECONDS);
            builder.readTimeout(45, TimeUnit.SECONDS);
            builder.writeTimeout(45, TimeUnit.SECONDS);
            httpClient = builder.build();
        }
    }

    @Nullable
    public abstract BaseDao<T, D> getDao();

    public void addGlobalObserver(DownloadCallback callback) {
        // Null and already-registered callbacks are ignored, so an observer added twice is still
        // notified once per event.
        if (callback != null && !callbacks.contains(callback)) {
            L.i(getLogTag(), "addGlobeDownloadObserver......" + callback.getClass().getSimpleName());
            synchronized (callbacks) {
                callbacks.add(callback);
            }
        }
    }

    public void removeGlobalObserver(DownloadCallback callback) {
        L.i(getLogTag(), "removeGlobeDownloadObserver......" + callback.getClass().getSimpleName());
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    /**
     * Removes only runnables still waiting in the executor queue; tasks already running continue,
     * and their entries in the tasks map stay.
     */
    public void clearQueue() {
        taskQueue.clear();
    }

    public String getLogTag() {
        return QsHelper.isDebug() ? getClass().getSimpleName() : "BaseDownloadHelper";
    }

    /**
     * Returns silently if the id already has a task or no activity is in front. The activity check
     * comes before checkNetwork because that method shows its dialog in the current activity.
     */
    public void requestDownload(T model) {
        if (isTaskExists(model)) {
            return;
        }
        if (QsHelper.getScreenHelper().currentActivity() == null) {
            return;
        }
        if (!checkNetwork()) {
            notifyDownloadFailed(model.getId(), 0, "network not available..");
            return;
        }
        if (isTaskExists(model)) {
            return;
        }
        L.i(getLogTag(), "requestDownload.... model:" + model.toString());
        boolean can = checkBeforeDownload(model);
        L.i(getLogTag(), "requestDownload execute  checkBeforeDownload logic, can download:" + can + ", model:" + model.toString());
        if (!can) return;
        // checkBeforeDownload is expected to fill the zip path; if it is still empty, the request
        // ends without any notification.
        if (TextUtils.isEmpty(model.getZipPath())) {
            L.e(getLogTag(), "zip Path is empty..........");
            return;
        }
        File file = new File(model.getZipPath());
        // A leftover zip from an earlier attempt is deleted so the new download starts from an
        // empty file. Otherwise the parent directories are created, and a failure to create them
        // is reported with the model's current progress.
        if (file.exists()) {
            boolean delete = file.delete();
            L.i(getLogTag(), "delete old file..........delete:" + delete);
        } else {
            File path = file.getParentFile();
            if (!path.exists() && !path.mkdirs()) {
                notifyDownloadFailed(model.getId(), model.getDownloadProgress(), "创建文件夹失败");
                L.e(getLogTag(), "创建文件夹失败...path=" + path.getPath());
                return;
            }
        }
        //设置下载模式并进行创建
        model.setDownloadState(DownloadState.DOWNLOAD_INIT);
        notifyDownloadStart(model.getId());
        // This check only logs: it runs before the new task is added and does not stop it. With
        // maxTaskCount 3, a fourth request sees 3 tasks and passes silently, while a fifth sees 4
        // > 3 and logs.
        if (isQueueFull()) {
            L.e(getLogTag(), "download task is full....... current task size=" + getExecutor().getTaskCount() + ",  max task size:" + getMaxTaskCount());
        }
        model.setDownloadState(DownloadState.DOWNLOAD_ING);
        // The DOWNLOAD_ING state is written to the database before the task starts; with a null
        // DAO nothing is persisted and the task receives null.
        BaseDao<T, D> dao = getDao();
        if (dao != null) dao.replace(model);
        notifyDownloading(model.getId(), model.getDownloadProgress());
        DownloadTask task = createTask(this, dao, model);
        // Registering before start() means a request that arrives while the task runs is rejected
        // by isTaskExists.
        tasks.put(model.getId(), task);
        task.start();
    }

    @NonNull
    public abstract DownloadTask createTask(BaseDownloadHelper<T, D> helper, BaseDao<T, D> dao, T model);

    /**
     * When the network is down, this shows a dialog with a single OK button in the current
     * activity and returns false.
     */
    public final boolean checkNetwork() {
        if (!QsHelper.isNetworkAvailable()) {
            CommonDialog.Builder builder = CommonDialog.createBuilder();
            builder.setMessage(R.string.network_bad);
            builder.setThirdButton(1, R.string.ok);
            builder.showInCurrentActivity();
            return false;
        }
        return true;
    }

    public abstract boolean checkBeforeDownload(T model);

    public ThreadPoolExecutor getExecutor() {
        return DownloadExecutorManager.getInstance().getExecutor();
    }

    public final int getMaxTaskCount() {
        return maxTaskCount;
    }

    /**
     * Empty or null ids are ignored; after removal the same id can be requested again.
     */
    public void removeTask(String id) {
        if (TextUtils.isEmpty(id)) return;
        tasks.remove(id);
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public final boolean isTaskExists(T model) {
        return containsTask(model.getId());
    }

    public final boolean containsTask(String id) {
        return tasks.get(id) != null;
    }

    public final boolean isQueueFull() {
        return tasks.size() > maxTaskCount;
    }

    public void notifyDownloadFailed(final String id, final int progress, final String error) {
        // Each notify method calls the dispatcher inline when already on the main looper's thread.
        // Otherwise it wraps the same call in a Runnable for QsThreadPollHelper.post; the
        // parameters are final so the Runnable can capture them.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            dispatcher.onDownloadFailed(id, progress, error);
        } else {
            QsThreadPollHelper.post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.onDownloadFailed(id, progress, error);
                }
            });
        }
    }

    public void notifyDownloadComplete(final String id) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            dispatcher.onDownloadComplete(id);
        } else {
            QsThreadPollHelper.post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.onDownloadComplete(id);
                }
            });
        }
    }

    public void notifyDownloadStart(final String id) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            dispatcher.onDownloadStart(id);
        } else {
            QsThreadPollHelper.post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.onDownloadStart(id);
                }
            });
        }
    }

    public void notifyDownloading(final String id, final int progress) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            dispatcher.onDownloading(id, progress);
        } else {
            QsThreadPollHelper.post(new Runnable() {
                @Override
                public void run() {
                    dispatcher.onDownloading(id, progress);
                }
            });
        }
    }

    /**
     * Logs each event, failures at error level and the rest at info level, then forwards it to
     * every registered observer.
     */
    public class CallbackDispatcher implements DownloadCallback {
        @Nullable
        public final Object[] copyCallbacks() {
            synchronized (callbacks) {
                return callbacks.size() > 0 ? callbacks.toArray() : null;
            }
        }

        @Override
        public void onDownloadComplete(String id) {
            L.i(getLogTag(), "onDownloadComplete......  id=" + id);
            Object[] objects = copyCallbacks();
            if (objects != null) {
                for (Object object : objects) {
                    ((DownloadCallback) object).onDownloadComplete(id);
                }
            }
        }

        @Override
        public void onDownloadFailed(String id, int progress, String error) {
            L.e(getLogTag(), "onDownloadFailed......  id=" + id + "  progress:" + progress + "  message:" + error);
            Object[] objects = copyCallbacks();
            if (objects != null) {
                for (Object object : objects) {
                    ((DownloadCallback) object).onDownloadFailed(id, progress, error);
                }
            }
        }

        @Override
        public void onDownloadStart(String id) {
            L.i(getLogTag(), "onDownloadStart......  id=" + id);
            Object[] objects = copyCallbacks();
            if (objects != null) {
                for (Object object : objects) {
                    ((DownloadCallback) object).onDownloadStart(id);
                }
            }
        }

        @Override
        public void onDownloading(String id, int progress) {
            L.i(getLogTag(), "onDownloading......  id=" + id + "  progress:" + progress);
            // Unlike the other events, progress updates walk the live list while holding the
            // callbacks lock, skipping null entries, instead of using a snapshot.
            synchronized (callbacks) {
                for (DownloadCallback callback : callbacks) {
                    if (callback != null) callback.onDownloading(id, progress);
                }
            }
        }
    }
}
