/*
 * Keeps one lazily created instance holding the listener list, the MediaPlayer in use and the URL
 * of the clip in progress. play stops the previous clip and records the new URL, then either plays
 * the file at once or downloads it on a work thread and posts back, starting it only if that URL
 * is still current. stop releases the player, clears the URL and reports onStop for it. Each
 * listener loop walks a copy of the list, so a listener may add or remove listeners during a
 * callback.
 */
package app.core.openclass.audio;

import android.media.MediaPlayer;

import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;
import com.prinerex.openclass.widget.VoiceDisplayListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one player of the open-class replays: plays one audio at a time, downloading it to its
 * path first when it is not there yet, and tells the voice bubbles (VoiceDisplayListener) on the
 * main thread when an audio starts, is downloaded, plays and stops.
 */
public class AudioPlayerManager {
    private static AudioPlayerManager instance;

    /**
     * Holds no nulls and no duplicates, because addListener checks both before adding.
     */
    private final List<VoiceDisplayListener> listeners = new ArrayList<>();
    private MediaPlayer player;
    /**
     * Null when nothing is downloading or playing; play sets it and stop clears it.
     */
    private String      currentUrl;

    public static synchronized AudioPlayerManager getInstance() {
        if (instance == null) instance = new AudioPlayerManager();
        return instance;
    }

    public void addListener(VoiceDisplayListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(VoiceDisplayListener listener) {
        listeners.remove(listener);
    }

    /**
     * Stops what plays now and plays url, kept in the file path.
     */
    public void play(String id, final String url, final String path) {
        // Stopping first means listeners get onStop for the previous URL before onStart for this
        // one.
        stop();
        currentUrl = url;
        notifyStart(url);
        final File file = new File(path);
        // A zero-length file counts as absent, so an empty leftover is downloaded again.
        if (file.exists() && file.length() > 0) {
            startPlayer(url, path);
            return;
        }
        QsThreadPollHelper.runOnWorkThread(() -> {
            boolean ok = download(url, file);
            QsThreadPollHelper.post(() -> {
                if (ok) {
                    for (VoiceDisplayListener l : new ArrayList<>(listeners)) l.onDownloaded(url);
                }
                // If another play or a stop ran meanwhile, currentUrl no longer matches and this
                // late result neither starts nor stops anything, though onDownloaded has already
                // fired.
                if (url.equals(currentUrl)) {
                    if (ok) startPlayer(url, path);
                    else stop();
                }
            });
        });
    }

    /**
     * Whether url is the clip being downloaded or played now.
     */
    public boolean isCurrent(String url) {
        return url != null && url.equals(currentUrl);
    }

    /**
     * Stops the audio that plays now, if any.
     */
    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception ignored) {
            }
            player.release();
            player = null;
        }
        // The URL is cleared before listeners run, so isCurrent is false inside onStop, and a
        // second stop reports nothing.
        String url = currentUrl;
        currentUrl = null;
        if (url != null) {
            for (VoiceDisplayListener l : new ArrayList<>(listeners)) l.onStop(url);
        }
    }

    private void notifyStart(String url) {
        for (VoiceDisplayListener l : new ArrayList<>(listeners)) l.onStart(url);
    }

    private void startPlayer(String url, String path) {
        try {
            MediaPlayer mp = new MediaPlayer();
            // Set before prepare so that if preparing fails, the stop in the catch block releases
            // this instance.
            player = mp;
            mp.setDataSource(path);
            mp.setOnCompletionListener(m -> {
                // Only the player still held in the field may stop playback, so a completion from
                // an old player cannot end a newer clip.
                if (player == m) stop();
            });
            mp.prepare();
            mp.start();
            player = mp;
            for (VoiceDisplayListener l : new ArrayList<>(listeners)) l.onPlaying(url);
        } catch (Exception e) {
            L.e("AudioPlayerManager", "play failed: " + url + "  " + e);
            stop();
        }
    }

    private static boolean download(String url, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        // The body goes to a .tmp file and is renamed into place only after it is fully read, so a
        // failed transfer leaves no partial file that the size check in play would accept.
        File temp = new File(file.getPath() + ".tmp");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // A failed status or a missing body returns false before any temp file is created.
            if (!response.isSuccessful() || response.body() == null) return false;
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            }
            return temp.renameTo(file);
        } catch (Exception e) {
            L.e("AudioPlayerManager", "download failed: " + url + "  " + e);
            // On an exception the partial temp file is removed and the download reports failure.
            temp.delete();
            return false;
        }
    }
}
