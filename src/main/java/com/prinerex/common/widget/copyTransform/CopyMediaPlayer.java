/*
 * Wraps a MediaPlayer for one local music file and reports playback to a single listener. The file
 * comes either from a download record looked up by id or from a given File, and it is prepared
 * synchronously in the constructor. While playing, a ProgressTask on a worker thread polls the
 * position about 60 times a second. It reports each forward move, and it reports completion and
 * pauses once the position reaches the duration or the completion callback has fired. The state
 * field guards the calls: after release, start and resume do nothing. release and the polling step
 * lock the same instance, so the poller sees the player either whole or already nulled.
 */
package com.prinerex.common.widget.copyTransform;

import com.prinerex.common.widget.game.GameRecyclable;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import app.font.dao.MusicDao;
import app.download.db.ModelMusic;
import com.prinerex.common.download.model.DownloadState;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import java.io.File;
import java.io.IOException;

public class CopyMediaPlayer implements GameRecyclable {
    public ProgressTask progressTask;
    public MediaPlayer mediaPlayer;
    public String      logTag = "GameMediaPlayer";
    /**
     * Highest position reported so far. Progress is reported only when it passes this value. It is
     * reset to the current position on each start and set to the target on a seek made while
     * playing.
     */
    public int         lastProgress;
    public int         duration;
    public ModelMusic  downloadInfo;
    /**
     * Set by the completion callback and read by the polling thread. It is cleared on each start
     * and after a paused seek completes.
     */
    public boolean     completed;
    public MediaState  state;
    public OnMusicPlaybackListener listener;

    public CopyMediaPlayer(String musicID) {
        long time = System.currentTimeMillis();

        // With an empty id, downloadInfo stays null, so initMediaPlayer sets no data source.
        if (!TextUtils.isEmpty(musicID)) {
            downloadInfo = MusicDao.getInstance().queryById(musicID);
        }

        initMediaPlayer();

        long time2 = System.currentTimeMillis();
        if (L.isEnable()) L.i(logTag, "init use time:" + (time2 - time) + "ms....");
    }

    public CopyMediaPlayer(File file) {
        long time = System.currentTimeMillis();

        // A record marked complete that points at the file, so initMediaPlayer takes the same path
        // as for a downloaded track. Only the unzip dir is read as the data source.
        downloadInfo = new ModelMusic();
        downloadInfo.setDownloadState(DownloadState.DOWNLOAD_COMPLETE);
        downloadInfo.setUnzipDir(file.getAbsolutePath());
        downloadInfo.setFontPath(file.getAbsolutePath());
        initMediaPlayer();

        long time2 = System.currentTimeMillis();
        if (L.isEnable()) L.i(logTag, "init use time:" + (time2 - time) + "ms....");
    }


    public final void startPlayback(boolean isCallBack) {
        // Ignoring a call while already playing stops a second start callback from firing.
        if (state == MediaState.STATE_DESTROY || state == MediaState.STATE_PLAYING) {
            if (L.isEnable()) L.i(logTag, "display .......invalid call, because state:" + state);
            return;
        }
        if (L.isEnable()) L.i(logTag, "music~~ <(￣︶￣)> ~~music is started, pre state:" + state);

        state = MediaState.STATE_PLAYING;
        // Progress counts from the current position, so the first report comes only after playback
        // moves forward.
        lastProgress = mediaPlayer.getCurrentPosition();
        completed = false;
        if (isCallBack && listener != null) listener.onMediaStart();
        // A new polling task is submitted only when none is flagged running. The flag is set
        // before submission, so a quick second start does not submit another one.
        if (!progressTask.running) {
            progressTask = new ProgressTask();
            progressTask.running = true;
            QsThreadPollHelper.runOnWorkThread(progressTask);
        }
        try {
            if (!mediaPlayer.isPlaying()) mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int readPlayerPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Called by both constructors. It builds a fresh player and task and sets the state to INIT.
     */
    public final void initMediaPlayer() {
        progressTask = new ProgressTask();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer mp) {
                if (L.isEnable()) L.i(logTag, "onCompletion.........");
                completed = true;
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (L.isEnable()) L.e(logTag, "onError.........what:" + what + ", extra:" + extra);
                // Returning false makes MediaPlayer call the completion listener next, so
                // completed turns true and the poller reports the end.
                QsToast.show("音频损坏(" + what + ", " + extra + ")");
                return false;
            }
        });
        mediaPlayer.setLooping(false);

        // Only a completed download supplies a data source. Otherwise prepare runs with none, and
        // its exception is caught and printed.
        if (downloadInfo != null && downloadInfo.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) {
            try {
                if (L.isEnable()) L.i(logTag, "initMediaPlayer.........path:" + downloadInfo.getUnzipDir());
                mediaPlayer.setDataSource(downloadInfo.getUnzipDir());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (L.isEnable()) L.e(logTag, "initMediaPlayer.........music not exists");
        }
        try {
            // This call blocks the calling thread until the file is ready.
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

    public void pause() {
        if (state == MediaState.STATE_PLAYING) {
            if (L.isEnable()) L.i(logTag, "pause .......pre state:" + state);

            state = MediaState.STATE_PAUSE;
            // Clearing the flag lets the poller exit at its next check. onMediaStop fires before
            // the player itself pauses.
            progressTask.running = false;
            if (listener != null) listener.onMediaStop();
            if (mediaPlayer.isPlaying()) mediaPlayer.pause();
        } else {
            if (L.isEnable()) L.i(logTag, "pause .......invalid call, because state:" + state);
        }
    }

    public void resume() {
        if (state == MediaState.STATE_DESTROY) {
            if (L.isEnable()) L.e(logTag, "resume .......pre state:" + state);
            return;
        }
        if (L.isEnable()) L.i(logTag, "resume .......pre state:" + state);

        // The resume callback fires only when playback is not already running. Passing false to
        // startPlayback keeps onMediaStart from firing as well.
        boolean alreadyStarted = state == MediaState.STATE_PLAYING || mediaPlayer.isPlaying();
        if (!alreadyStarted) {
            if (listener != null) listener.onMediaResume();
            startPlayback(false);
        }
    }

    @Override
    public synchronized void release() {
        state = MediaState.STATE_DESTROY;
        progressTask.running = false;
        // Removes the task from the pool queue in case it has not started yet.
        QsThreadPollHelper.getWorkThreadPoll().remove(progressTask);
        try {
            // stop throws IllegalStateException on a player that never prepared. Catching it lets
            // the release go ahead.
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        mediaPlayer.release();
        // release must be the last call on this object, since most methods dereference
        // mediaPlayer.
        mediaPlayer = null;
        progressTask = null;

        if (listener != null) {
            // The listener gets a final stop and is then dropped, so no further callbacks arrive.
            listener.onMediaStop();
            listener = null;
        }
        if (L.isEnable()) L.i(logTag, "onDestroy ....... pre state:" + state);
    }

    public void setListener(OnMusicPlaybackListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (L.isEnable()) L.i(logTag, "start .......");
        startPlayback(true);
    }

    /**
     * While playing, the player seeks in place, and lastProgress is set to the target so reports
     * continue from there even after a backward seek. While not playing, playback starts once the
     * seek completes, or at once if the position is unchanged. The seek-complete listener stays
     * registered, so a later seek during playback fires it too, where startPlayback returns early.
     */
    public void seekTo(final int position) {
        final int pre = mediaPlayer.getCurrentPosition();
        final boolean playing = mediaPlayer.isPlaying();
        if (playing) {
            if (L.isEnable()) L.i(logTag, "start .......media player is playing");
            if (position != pre) {
                lastProgress = position;
                mediaPlayer.seekTo(position);
            }
        } else {
            if (L.isEnable()) L.i(logTag, "start .......media player is not playing");
            if (position != pre) {
                mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        if (L.isEnable()) L.i(logTag, "start .......onSeekComplete");
                        completed = false;
                        startPlayback(true);
                    }
                });
                mediaPlayer.seekTo(position);
            } else {
                startPlayback(true);
            }
        }
    }

    public enum MediaState {
        STATE_INIT, STATE_PLAYING, STATE_PAUSE, STATE_DESTROY
    }

    /**
     * onMediaProgress runs on the worker thread. The other callbacks run on whichever thread
     * called start, pause, resume, seekTo or release.
     */
    public interface OnMusicPlaybackListener {
        void onMediaStart();

        void onMediaProgress(int progress, boolean completed);

        void onMediaStop();

        void onMediaResume();
    }

    /**
     * 在工作线程中轮询播放进度并回调
     */
    public class ProgressTask implements Runnable {
        /**
         * Cleared by pause and release to end the loop. The task also clears it on exit, so the
         * next start submits a new task.
         */
        public boolean running;

        @Override
        public void run() {
            // -4 is a higher priority than the default of 0, since lower values are favoured on
            // Android.
            Process.setThreadPriority(-4);
            while (running && state == MediaState.STATE_PLAYING && listener != null && mediaPlayer != null) {
                synchronized (CopyMediaPlayer.this) {
                    // The conditions are checked again under the lock, because release may have
                    // run since the loop test.
                    if (state != MediaState.STATE_PLAYING || listener == null || mediaPlayer == null) break;
                    int progress = readPlayerPosition();
                    // At the end, exactly the duration is reported once with completed set to
                    // true. pause then changes the state, which ends the loop and also fires
                    // onMediaStop.
                    if (progress >= duration || completed) {
                        lastProgress = duration;
                        listener.onMediaProgress(duration, true);
                        pause();
                    } else if (progress > lastProgress) {
                        lastProgress = progress;
                        listener.onMediaProgress(progress, false);
                    }
                }
                // 1000 / 60 is 16 ms in integer division, so the loop polls at roughly 60 Hz.
                SystemClock.sleep(1000 / 60);
            }
            running = false;
        }
    }
}
