/*
 * Wraps one MediaPlayer that plays a file path at a time, looping by default, and reports prepared
 * and error events to an optional listener. playFile releases the player and creates a new one for
 * each new path, preparing it synchronously. stop releases the player, after which play and pause
 * do nothing until playFile runs again. Player failures are mostly caught and printed instead of
 * thrown.
 */
package com.prinerex.common.widget.level;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.garletix.qsbase.common.log.L;

public class LevelMusic {
    public static String TAG = "LevelMusic";
    public MediaPlayer mediaPlayer;
    public String currentPath;
    public MusicEventListener listener;

    public String name;

    public LevelMusic() {
        initPlayer();
    }

    /**
     * Reuses an existing player. Listeners read currentPath when an event arrives, and onError
     * passes the extra code, not what, as its message.
     */
    public final void initPlayer() {
        if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override public boolean onError(MediaPlayer mp, int what, int extra) {
                if (L.isEnable()) L.e(TAG, "onError..........code:" + what + ", msg:" + extra);
                if (listener != null) listener.onError(currentPath, String.valueOf(extra));
                return false;
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override public void onPrepared(MediaPlayer mp) {
                if (L.isEnable()) L.i(TAG, "onPrepared..........filePath:" + currentPath);
                if (listener != null) listener.onStart(currentPath);
            }
        });
    }

    public String getName() {
        return name;
    }

    /**
     * Reports false when there is no player or isPlaying throws.
     */
    public boolean isPlaying() {
        boolean isPlaying = false;
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                isPlaying = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPlaying;
    }

    public void pause() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void play() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases rather than stopping, so the loaded file is lost and play needs playFile first.
     */
    public void stop() {
        releasePlayer();
    }

    public final void releasePlayer() {
        if (mediaPlayer != null) {
            // stop() can throw in some player states. That is caught here so the player is
            // still reset and released.
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setLooping(boolean isLooping) {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(isLooping);
        }
    }

    public void setListener(MusicEventListener listener) {
        this.listener = listener;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A null or empty path is reported through onError. The same path already playing is left
     * alone; the same path paused is reloaded from the start. currentPath is set before loading,
     * so errors and prepared events carry it. The new player loops even if setLooping(false) was
     * called on the old one.
     */
    public void playFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            if (listener != null) listener.onError(filePath, "file path is empty");
            return;
        }
        try {
            if (filePath.equals(currentPath) && isPlaying()) {
                L.i(TAG, "start.....same file path and music is playing");
                return;
            }
            currentPath = filePath;
            releasePlayer();
            if (mediaPlayer == null) {
                initPlayer();
            }
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            if (listener != null) listener.onError(filePath, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * releasePlayer already catches stop failures; this also swallows exceptions from reset and
     * release.
     */
    public void releaseQuietly() {
        if (mediaPlayer != null) {
            try {
                releasePlayer();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * onStart fires on the prepared event; onError gets the path and a message, which may be null
     * when it comes from an exception.
     */
    public interface MusicEventListener {
        void onStart(String filePath);

        void onError(String filePath, String msg);
    }
}
