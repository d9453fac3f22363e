/*
 * Downloads one model's zip archive over HTTP and carries it through start, progress, completion
 * or failure. start runs beforeDownload on a worker thread. startDownload then queues an OkHttp
 * call, and writeResponse streams its body to model.getZipPath() and ends in finishDownload and
 * the subclass's handleDownloaded. Each state change is written to the model and handed to the
 * optional callback, while the listener receives start, progress, completion and failure notices
 * and is told to remove the task. The failed flag is shared by every step, so only the first
 * failure is reported and later progress or completion is dropped.
 */
package app.font.dao.base;

import com.prinerex.common.download.base.BaseDownloadModel;
import com.prinerex.common.download.model.DownloadState;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.util.ServerUrls;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@SuppressWarnings({"WeakerAccess", "unchecked", "rawtypes"})
public abstract class DownloadTask<T extends BaseDownloadModel, D> {
    // May be null, since notifyCallback checks it; listener has no such check and must be
    // non-null.
    public final BaseDao<T, D>            callback;
    public final BaseDownloadHelper<T, D> listener;
    public final T                        model;
    // Set in start; before that, getElapsedTime measures from the epoch.
    public long startTime;

    // Last value sent to listener.notifyDownloading, kept so an unchanged value is not sent again.
    public int     progress;
    // Running total of bytes written by writeResponse, copied into model.setTempZipSize after each
    // read.
    public int     downloadedSize;
    // Set by fail and never cleared; updateProgress, notifyStart, finishDownload and fail all
    // return early once it is true.
    public boolean failed;

    public DownloadTask(BaseDownloadHelper<T, D> listener, BaseDao<T, D> callback, T model) {
        this.listener = listener;
        this.callback = callback;
        this.model = model;
    }

    public T getModel() {
        return model;
    }

    public String getTag() {
        return this.getClass().getSimpleName();
    }

    public String getElapsedTime() {
        return (System.currentTimeMillis() - startTime) + "ms";
    }

    public final int getProgress() {
        // A zero or unknown total gives 0 instead of dividing by zero; the 100L makes the product
        // a long, e.g. 512 of 1024 bytes gives 50.
        if (model.getTotalZipSize() > 0) {
            return (int) (downloadedSize * 100L / model.getTotalZipSize());
        }
        return 0;
    }

    public int getMaxProgress() {
        return 100;
    }

    public void updateProgress() {
        if (failed) return;
        // the download counts for 70% of the reported progress, the remaining 30% come from getMaxProgress()
        int newProgress = (int) ((getProgress() * 0.7f) + (getMaxProgress() * 0.3f));
        // Example: getProgress 50 gives 35 + 30 = 65, and at 0 bytes the value is already 30; a
        // read that moves less than a whole point sends nothing.
        if (progress != newProgress) {
            progress = newProgress;
            listener.notifyDownloading(model.getId(), newProgress);
        }
    }

    public void start() {
        startTime = System.currentTimeMillis();
        // start returns at once; beforeDownload, including any network work a subclass does there,
        // runs off the calling thread.
        QsThreadPollHelper.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                boolean isAllowDownload = beforeDownload();
                if (!isAllowDownload) {
                    fail("return false when execute 'beforeDownload(model)' method, id:" + model.getId());
                    return;
                }
                // Passes on whatever beforeDownload filled into the model, such as the URL, before
                // the request is built.
                notifyCallback();
                startDownload();
            }
        });
    }

    public final void startDownload() {
        try {
            notifyStart();
            model.setTempZipSize(0);
            model.setDownloadState(DownloadState.DOWNLOAD_ING);
            notifyCallback();

            L.i(getTag(), ".............download start............id:" + model.getId() + ", time gone:" + getElapsedTime());
            Request request = new Request.Builder()
                    .url(model.getDownloadUrl())
                    .addHeader("Referer", ServerUrls.getImageHost(false))
                    .build();
            // enqueue returns immediately; both callbacks run on an OkHttp thread, where the whole
            // body is then written synchronously.
            listener.getHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail(e.getMessage());
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        L.i(getTag(), "onResponse, id:" + model.getId() + ", time gone:" + getElapsedTime());
                        ResponseBody body = response.body();
                        if (body != null) {
                            long length = body.contentLength();
                            // OkHttp reports -1 for an unknown length, so a body without
                            // Content-Length fails like an empty one; the length is needed for
                            // progress and the final size check.
                            if (length <= 0) {
                                fail("content length is 0");
                                closeQuietly(response);
                                return;
                            }
                            model.setTotalZipSize(length);
                            notifyCallback();
                            writeResponse(response);
                        } else {
                            fail(response.message());
                            closeQuietly(response);
                        }
                    } else {
                        fail(response.message());
                        closeQuietly(response);
                    }
                }
            });
        } catch (Exception e) {
            fail(e.getMessage());
            e.printStackTrace();
        }
    }

    public final void writeResponse(Response response) {
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            if (!response.isSuccessful()) {
                fail(response.message());
                return;
            }
            ResponseBody responseBody = response.body();
            if (responseBody == null || responseBody.contentLength() < 1) {
                fail((responseBody == null ? "response body is null or content length is 0, id:" : "content length is 0, id:") + model.getId());
                return;
            }
            File zipFile = new File(model.getZipPath());
            // An existing archive is deleted first and the result is only logged; otherwise
            // missing parent folders are created, and failing that ends the task before any byte
            // is read.
            if (zipFile.exists()) {
                boolean success = zipFile.delete();
                L.i(getTag(), "delete old success:" + success + ", file:" + zipFile.getAbsolutePath());
            } else {
                File parent = zipFile.getParentFile();
                if (!parent.exists() && !parent.mkdirs()) {
                    fail("创建文件夹失败");
                    return;
                }
            }
            fos = new FileOutputStream(zipFile);
            is = responseBody.byteStream();
            int len;
            // Reads in 102,400-byte chunks; each chunk updates both byte counts and may send one
            // progress notice.
            byte[] buffer = new byte[1024 * 100];

            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                downloadedSize += len;
                model.setTempZipSize(downloadedSize);
                if (L.isEnable()) {
                    L.i(getTag(), "read......len:" + len + ", " + downloadedSize + "/" + model.getTotalZipSize());
                }
                updateProgress();
            }
            L.i(getTag(), "part stream write complete, id:" + model.getId() + ", time gone:" + getElapsedTime());
            finishDownload();
        } catch (Exception e) {
            fail(e.getMessage());
            e.printStackTrace();
        } finally {
            // Both are closed whatever the outcome; closing the Response also releases its body.
            closeQuietly(fos);
            closeQuietly(response);
        }
    }

    public final void finishDownload() {
        if (failed) return;
        // Bytes written must equal the Content-Length exactly; e.g. 900 of 1000 fails with both
        // numbers in the message.
        if (model.getTempZipSize() == model.getTotalZipSize()) {
            model.setDownloadState(DownloadState.DOWNLOAD_COMPLETE);
            boolean isFont = false;
            // If this throws, fail runs first, so the fail in the else branch below returns early
            // and the exception's message is the one reported.
            try {
                isFont = handleDownloaded(model);
            } catch (Exception e) {
                fail(e.getMessage());
                e.printStackTrace();
            }
            if (isFont) {
                notifyCallback();
                listener.removeTask(model.getId());
                listener.notifyDownloadComplete(model.getId());
                if (L.isEnable())
                    L.i(getTag(), "................download complete................." + "id:" + model.getId() + ", total time gone:" + getElapsedTime());
            } else {
                fail("执行'" + "onDownloadComplete(model)" + "'方法时返回值为false，false表示该方法执行失败");
            }
        } else {
            fail("下载完成后检测到文件大小和contentLength不一致:" + model.getTempZipSize() + "/" + model.getTotalZipSize());
        }
    }

    public final void notifyCallback() {
        // Called after each state change; a null callback skips it.
        if (callback != null) callback.replace(model);
    }

    public final void notifyStart() {
        if (failed) return;
        listener.notifyDownloadStart(model.getId());
    }

    public final void fail(String msg) {
        if (failed) return;
        failed = true;
        model.setDownloadState(DownloadState.DOWNLOAD_ERROR);
        notifyCallback();
        listener.removeTask(model.getId());
        // The listener gets the raw percent from getProgress at the moment of failure, not the
        // 70/30 value.
        listener.notifyDownloadFailed(model.getId(), getProgress(), msg);
    }

    // Close errors are printed, never thrown, so cleanup in finally cannot replace the download's
    // own outcome.
    public final void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Runs on the worker thread before any request; a subclass may fill in the model here, or
    // return false to end the task as failed.
    public boolean beforeDownload() {
        return true;
    }

    // Called after the size check with the archive on disk; returning true completes the task, and
    // returning false or throwing fails it.
    public abstract boolean handleDownloaded(T model) throws Exception;
}
