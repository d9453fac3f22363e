package com.prinerex.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file (a book's zip, a background library) into a folder under a given name. The
 * bytes go to name + "_temp" first, which is renamed when the download is complete, so a broken
 * download never stands under the real name. {@link #download} works on the caller's thread and
 * tells the listener there that it finished or failed; the progress, which screens show, is told on
 * the main thread. {@link #start} runs it on a thread of its own.
 */
public class DownLoad {

    public interface FontDownloadListener {
        void updateProgress(int progress);

        void downLoadFinished();

        void downloadFailed();
    }

    /** Cleared while a download runs, the listener is no more told. */
    public static volatile boolean call_back = true;
    /** Cleared while a download runs, the download stops (each screen clears its own name). */
    public volatile boolean downloading = true;
    public volatile boolean running = true;
    public volatile boolean isRunning = true;

    private String saveDir;
    private String fileName;

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public void setSavePath(String saveDir) {
        setSaveDir(saveDir);
    }

    public void setFileDir(String saveDir) {
        setSaveDir(saveDir);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void start(final String url, final FontDownloadListener listener) {
        new Thread(() -> download(url, listener), "DownLoad").start();
    }

    public void downLoad(String url, FontDownloadListener listener) {
        download(url, listener);
    }

    public void download(String url, FontDownloadListener listener) {
        call_back = true;
        downloading = running = isRunning = true;
        File dir = new File(saveDir);
        if (!dir.exists()) dir.mkdirs();
        File target = new File(dir, fileName);
        File temp = new File(dir, fileName + "_temp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() / 100 != 2) throw new java.io.IOException("HTTP " + connection.getResponseCode());
            long total = connection.getContentLengthLong();
            long done = 0;
            int lastProgress = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (!downloading || !running || !isRunning) throw new java.io.IOException("download stopped");
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        final int shown = progress;
                        if (listener != null && call_back) new Handler(Looper.getMainLooper()).post(() -> listener.updateProgress(shown));
                    }
                }
            }
            if (target.exists()) target.delete();
            if (!temp.renameTo(target)) throw new java.io.IOException("rename failed: " + target);
            if (listener != null && call_back) listener.downLoadFinished();
        } catch (Exception e) {
            e.printStackTrace();
            temp.delete();
            if (listener != null && call_back) listener.downloadFailed();
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
