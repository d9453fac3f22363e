/*
 * Wraps a MediaPlayer for one local audio file and reports the play position to a listener from a
 * worker thread. The constructor points a music record at the file and prepares the player at
 * once, saving its duration. State moves to PLAYING through startPlaying, to PAUSE through pause
 * and to DESTROY through release, and after release starts and resumes are refused. Each real
 * start submits a new ProgressRunnable that polls about every 16 ms, reports forward moves and, at
 * the end, sends one final (duration, true) callback and pauses. release and the poll loop share
 * the instance lock, so the player is never read while it is being released.
 */
package com.prinerex.common.widget.game;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Process;
import android.os.SystemClock;

import app.download.db.ModelMusic;
import com.prinerex.common.download.model.DownloadState;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import java.io.File;
import java.io.IOException;

public class GameMediaPlayer implements GameRecyclable {
    public OnMusicPlaybackListener listener;
    public int lastReportedPosition;
    public MediaPlayer mediaPlayer;
    public ModelMusic musicInfo;
    public String tag = "GameMediaPlayer";
    public int duration;
    public MediaState state;
    public boolean completed;
    public volatile ProgressRunnable progressRunnable;

    public GameMediaPlayer(File fontFile) {
        long t1 = System.currentTimeMillis();

        this.musicInfo = new ModelMusic();
        musicInfo.setDownloadState(DownloadState.DOWNLOAD_COMPLETE);
        // The same path serves as the unzip directory and the font path, and initMediaPlayer uses
        // the unzip directory as the data source.
        musicInfo.setUnzipDir(fontFile.getAbsolutePath());
        musicInfo.setFontPath(fontFile.getAbsolutePath());
        this.initMediaPlayer();

        long t2 = System.currentTimeMillis();
        if (L.isEnable()) L.i(tag, "init use time:" + (t2 - t1) + "ms....");
    }


    /**
     * Only sets the flag; the poll loop sees it and sends the final callback.
     */
    private void onCompletion(MediaPlayer mp) {
        if (L.isEnable()) L.i(tag, "onCompletion.........");
        completed = true;
    }

    /**
     * Shows the error codes in a toast. Returning false lets MediaPlayer go on to call the
     * completion listener as well.
     */
    private boolean onError(MediaPlayer mp, int what, int extra) {
        if (L.isEnable()) L.e(tag, "onError.........what:" + what + ", extra:" + extra);
        QsToast.show("音频损坏(" + what + ", " + extra + ")");
        return false;
    }

    /**
     * Runs after a seek made while stopped; it clears the completed flag and starts playback.
     */
    private void onSeekComplete(MediaPlayer player) {
        if (L.isEnable()) L.i(tag, "start .......onSeekComplete");
        completed = false;
        startPlaying(true);
    }

    /**
     * Refused when destroyed or already playing. isOnResume true sends onMediaStart; resume passes
     * false because it has already sent onMediaResume. The current position becomes the baseline,
     * so only later forward moves are reported.
     */
    public final void startPlaying(boolean isOnResume) {
        if (state == MediaState.STATE_DESTROY || state == MediaState.STATE_PLAYING) {
            if (L.isEnable()) L.i(tag, "display .......invalid call, because state:" + state);
            return;
        }

        if (L.isEnable()) L.i(tag, "music~~ <(￣︶￣)> ~~music is started, pre state:" + state);
        this.state = MediaState.STATE_PLAYING;
        completed = false;
        lastReportedPosition = mediaPlayer.getCurrentPosition();
        if (isOnResume && listener != null) listener.onMediaStart();

        // A fresh runnable per start, so a loop left from before a pause exits on its own.
        progressRunnable.running = false;
        progressRunnable = new ProgressRunnable();
        QsThreadPollHelper.runOnWorkThread(progressRunnable);
        try {
            if (!mediaPlayer.isPlaying()) mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int queryPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Errors from setDataSource or prepare are only printed, and the state still becomes INIT.
     */
    public final void initMediaPlayer() {
        progressRunnable = new ProgressRunnable();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(mp -> onCompletion(mp));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> onError(mp, what, extra));
        mediaPlayer.setLooping(false);
        // The constructor always sets the download state to complete, so this path normally loads
        // the file.
        if (musicInfo != null && musicInfo.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) {
            try {
                if (L.isEnable()) L.i(tag, "initMediaPlayer.........path:" + musicInfo.getUnzipDir());
                mediaPlayer.setDataSource(musicInfo.getUnzipDir());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (L.isEnable()) L.e(tag, "initMediaPlayer.........music not exists");
        }
        try {
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        duration = mediaPlayer.getDuration();
        state = MediaState.STATE_INIT;
    }

    public boolean isPlaying() {
        return state == MediaState.STATE_PLAYING;
    }

    /**
     * DESTROY is set first so the poll loop and any later start stop. Clearing running and
     * removing the runnable from the work pool end or cancel polling. The player is then stopped
     * and released under the same lock the loop reads it with. stop may throw
     * IllegalStateException in some player states, which is caught. The listener gets onMediaStop
     * once and is then dropped.
     */
    @Override
    public void release() {
        this.state = MediaState.STATE_DESTROY;
        progressRunnable.running = false;
        QsThreadPollHelper.getWorkThreadPoll().remove(progressRunnable);
        synchronized (this) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        progressRunnable = null;
        if (listener != null) {
            listener.onMediaStop();
            listener = null;
        }
        if (L.isEnable()) L.i(tag, "onDestroy ....... pre state:" + state);
    }


    /**
     * Works only from PLAYING. Clearing running ends the poll loop, and the listener hears
     * onMediaStop before the player itself pauses.
     */
    public void pause() {
        if (state == MediaState.STATE_PLAYING) {
            if (L.isEnable()) L.i(tag, "pause .......pre state:" + state);
            this.state = MediaState.STATE_PAUSE;
            progressRunnable.running = false;
            if (listener != null) listener.onMediaStop();
            if (mediaPlayer.isPlaying()) mediaPlayer.pause();
        } else {
            if (L.isEnable()) L.i(tag, "pause .......invalid call, because state:" + state);
        }
    }


    /**
     * Ignored when destroyed or already playing. Otherwise it sends onMediaResume and starts with
     * isOnResume false, so onMediaStart is not sent as well.
     */
    public void resume() {
        if (state == MediaState.STATE_DESTROY) {
            if (L.isEnable()) L.e(tag, "resume .......pre state:" + state);
            return;
        }
        if (L.isEnable()) L.i(tag, "resume .......pre state:" + state);
        if (state == MediaState.STATE_PLAYING || mediaPlayer.isPlaying()) return;

        if (listener != null) listener.onMediaResume();
        startPlaying(false);
    }


    public void setListener(OnMusicPlaybackListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (L.isEnable()) L.i(tag, "start .......");
        startPlaying(true);
    }

    /**
     * While playing, it seeks at once and moves the baseline to the target, so reports pick up
     * from there even after a backward seek. While stopped, a differing target registers the
     * seek-complete listener, which starts playback once the seek ends. A target equal to the
     * current position starts at once.
     */
    public void seekTo(int currentPosition) {
        int progress = mediaPlayer.getCurrentPosition();
        if (mediaPlayer.isPlaying()) {
            if (L.isEnable()) L.i(tag, "start .......media player is playing");
            if (currentPosition != progress) {
                lastReportedPosition = currentPosition;
                mediaPlayer.seekTo(currentPosition);
            }
        } else {
            if (L.isEnable()) L.i(tag, "start .......media player is not playing");
            if (currentPosition != progress) {
                // The listener stays registered, so later seeks made while playing reach
                // onSeekComplete too, where startPlaying returns early because the state is
                // PLAYING.
                mediaPlayer.setOnSeekCompleteListener(mp -> onSeekComplete(mp));
                mediaPlayer.seekTo(currentPosition);
            } else {
                startPlaying(true);
            }
        }
    }

    /**
     * 音乐播放的一系列状态
     */
    public enum MediaState {
        /**初始化完成*/
        STATE_INIT,
        /**正在播放*/
        STATE_PLAYING,
        /**暂停*/
        STATE_PAUSE,
        /**释放播放器*/
        STATE_DESTROY
    }

    /**
     * One polling pass per start. A runnable that has been replaced by a newer one fails the
     * identity check and exits.
     */
    public class ProgressRunnable implements Runnable {
        public boolean running;

        @Override
        public void run() {
            // Display priority keeps the progress callbacks in step with the screen.
            Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
            running = true;
            // Exits when told to stop, when playback is not PLAYING, when there is no listener or
            // player, or when a newer runnable has replaced this one.
            while (running && state == MediaState.STATE_PLAYING && listener != null && mediaPlayer != null
                    && progressRunnable == this) {
                int progress;
                // Checked again under the lock that release() holds while tearing down the player.
                synchronized (GameMediaPlayer.this) {
                    if (state != MediaState.STATE_PLAYING || mediaPlayer == null) break;
                    progress = queryPosition();
                }
                if (progress < duration && !completed) {
                    // Reports only forward moves. Example: with 1000 last reported, a poll
                    // returning 990 is skipped.
                    if (progress > lastReportedPosition) {
                        lastReportedPosition = progress;
                        listener.onMediaProgress(progress, false);
                    }
                } else {
                    //一个完整的progress回调，必须以duration + true结束
                    lastReportedPosition = duration;
                    listener.onMediaProgress(duration, true);
                    // pause sets the state to PAUSE and clears running, so this loop ends and the
                    // listener gets onMediaStop.
                    pause();
                }
                // 16 ms is about one frame at 60 frames per second.
                SystemClock.sleep(16);
            }
        }
    }


    /**
     * 音乐播放的状态回调
     */
    public interface OnMusicPlaybackListener {
        /**
         * 音乐开始播放时
         */
        void onMediaStart();

        /**
         * 恢复播放
         */
        void onMediaResume();

        /**
         * 音乐结束播放
         */
        void onMediaStop();

        /**
         * 音乐播放进度回调
         * @param completed true 判定播放完成
         */
        void onMediaProgress(int progress, boolean completed);
    }
}
