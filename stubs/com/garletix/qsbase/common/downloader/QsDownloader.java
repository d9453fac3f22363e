// Stand-in for QsBase's QsDownloader (no registry serves QsBase), written from the project's
// callers: downloads models over OkHttp into their files, a few at a time, and tells every
// registered listener each state and the progress on the main thread.
package com.garletix.qsbase.common.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class QsDownloader<M extends QsDownloadModel<?>> {
    private static final OkHttpClient client = new OkHttpClient();
    /** Progress is told at most this often, and at the end. */
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final List<DownloadListener<M>> listeners = new CopyOnWriteArrayList<>();
    private final Set<Object>     running  = new HashSet<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler         main     = new Handler(Looper.getMainLooper());

    public void registerGlobalDownloadListener(DownloadListener<M> listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeGlobalDownloadListener(DownloadListener<M> listener) {
        listeners.remove(listener);
    }

    /** Queues the download; one with the same id already queued or running is not started twice. */
    public void enqueueDownload(final M model) {
        if (!claim(model)) return;
        tell(l -> l.onDownloadWait(model));
        executor.execute(() -> download(model));
    }

    /** Starts the download on a thread of its own, not waiting for the queue. */
    public void startDownload(final M model) {
        if (!claim(model)) return;
        new Thread(() -> download(model), "QsDownloader").start();
    }

    private synchronized boolean claim(M model) {
        return running.add(model.getId());
    }

    private synchronized void release(M model) {
        running.remove(model.getId());
    }

    private interface Call<M extends QsDownloadModel<?>> {
        void on(DownloadListener<M> listener);
    }

    private void tell(final Call<M> call) {
        main.post(() -> {
            for (DownloadListener<M> l : listeners) call.on(l);
        });
    }

    private void download(final M model) {
        tell(l -> l.onDownloadStart(model));
        File target = new File(model.getFilePath());
        File temp = new File(target.getPath() + ".download");
        try (Response response = client.newCall(model.getRequest().build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code() + " " + response.message());
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) parent.mkdirs();
            final long total = body.contentLength();
            long done = 0, lastTold = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    long now = System.currentTimeMillis();
                    if (now - lastTold >= PROGRESS_INTERVAL_MS) {
                        lastTold = now;
                        final long progress = done;
                        tell(l -> l.onDownloading(model, progress, total));
                    }
                }
            }
            final long size = done;
            tell(l -> l.onDownloading(model, size, total < 0 ? size : total));
            if (target.exists() && !target.delete()) throw new IOException("cannot replace " + target);
            if (!temp.renameTo(target)) throw new IOException("cannot write " + target);
            release(model);
            tell(l -> l.onDownloadComplete(model));
        } catch (final Exception e) {
            temp.delete();
            release(model);
            final String message = e.getMessage() == null ? e.toString() : e.getMessage();
            tell(l -> l.onDownloadFailed(model, message));
        }
    }
}
