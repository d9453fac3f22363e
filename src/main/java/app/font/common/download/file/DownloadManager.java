/*
 * Runs each download as a task on a two-thread pool, streaming the HTTP body into a .part file
 * beside the target and then renaming it into place. Start, progress and outcome reach listeners
 * through post, which switches to the main looper and calls every registered callback in turn, so
 * callbacks must tell downloads apart by tag. The lazily created singleton owns the client, the
 * pool and the callback list that all downloads share.
 */
package app.font.common.download.file;

import android.os.Handler;
import android.os.Looper;

import com.prinerex.common.download.simple.SimpleDownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads single files (backgrounds, templates, middle layers of a copybook) into a path; each
 * download is known by its tag. Every registered callback hears of every download, on the main
 * thread.
 */
public class DownloadManager {
    private static DownloadManager instance;

    private final OkHttpClient                 client    = new OkHttpClient();
    /**
     * At most two downloads run at once; further calls wait in the pool's queue.
     */
    private final ExecutorService              executor  = Executors.newFixedThreadPool(2);
    private final Handler                      main      = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so registering from any thread does not disturb iteration in post on the main
     * thread.
     */
    private final List<SimpleDownloadCallback> callbacks = new CopyOnWriteArrayList<>();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) instance = new DownloadManager();
        return instance;
    }

    public void registerCallback(SimpleDownloadCallback callback) {
        // Null and duplicate callbacks are ignored, so each callback hears each event once.
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void unregisterCallback(SimpleDownloadCallback callback) {
        callbacks.remove(callback);
    }

    public void addCallback(SimpleDownloadCallback callback) {
        registerCallback(callback);
    }

    public void removeCallback(SimpleDownloadCallback callback) {
        unregisterCallback(callback);
    }

    public void download(final String tag, final String url, final String path) {
        executor.execute(() -> {
            post(c -> c.onDownloadStarted(tag, url));
            File file = new File(path);
            // Data first goes to a separate .part file, so path only ever holds a finished
            // download.
            File part = new File(path + ".part");
            try {
                if (file.getParentFile() != null) file.getParentFile().mkdirs();
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) throw new IllegalStateException("HTTP " + response.code());
                    long total = response.body().contentLength();
                    long done = 0;
                    int lastProgress = -1;
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // Percent done from bytes read: 4096 of 16384 bytes gives 25; with an
                            // unknown length, where contentLength is -1, progress stays 0.
                            final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            // Only a change in percentage is posted, so a download sends at most
                            // 101 progress updates instead of one for each 8 KB buffer.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                post(c -> c.onDownloading(tag, url, progress));
                            }
                        }
                    }
                }
                // Any existing file at path is removed first, since renameTo may not replace an
                // existing target.
                if (file.exists()) file.delete();
                if (!part.renameTo(file)) throw new IllegalStateException("rename failed");
                post(c -> c.onDownloadComplete(tag, url, path));
            } catch (Exception e) {
                // Any failure, including a bad HTTP status or a failed rename, removes the partial
                // file and reports failure for this tag.
                part.delete();
                post(c -> c.onDownloadFailed(tag, url, path));
            }
        });
    }

    private interface Call {
        void on(SimpleDownloadCallback callback);
    }

    private void post(final Call call) {
        main.post(() -> {
            // The lambda runs once per callback registered at the moment the posted runnable
            // executes.
            for (SimpleDownloadCallback c : callbacks) call.on(c);
        });
    }
}
