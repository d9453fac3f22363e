/*
 * Coordinates recording, playback of the recorded PCM and its conversion to MP3 around one
 * RecordData. The constructor starts a HandlerThread and gives its handler to the player and to
 * the recorder, which is created on first use, so their queued work runs on that thread. Both
 * report to the inner dispatcher, which updates state and forwards each event to the outer
 * listener, directly on the main thread or else through QsThreadPollHelper.post. Recording is
 * refused while the track plays and playback is refused while recording. Call release last, since
 * it quits the thread the player posts to.
 */
package app.audio;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.prinerex.common.audio.AudioState;
import com.prinerex.common.audio.EventListener;
import com.prinerex.common.audio.TransformListener;
import com.garletix.annotation.permission.Permission;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.plugin.permission.PermissionHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

/**
 * 录音、播放管理，录音和播放都在同一个handler线程中执行，并可将pcm转换为mp3
 */
public class AudioRecordManager {

    public final Handler  handler;
    public final HandlerThread recordThread;

    public final RecordData         recordData;
    public final RecordEventDispatcher eventDispatcher;

    public final SimplePlayer      player;
    public final PcmToMp3Transformer transformer;

    /**
     * Written only by the dispatcher's callbacks, so it follows reported events rather than start
     * and stop requests.
     */
    public AudioState   state;
    public EventListener listener;
    /**
     * Null until the first startRecording or createRecorder call, hence the null checks before
     * each use.
     */
    public AudioRecorder     recorder;

    public AudioRecordManager(Context context) {
        // Both files have fixed names in the external cache directory, so each new recording and
        // conversion reuses and overwrites the same two files.
        String pcmPath = context.getExternalCacheDir() + "/record_original.pcm";
        String mp3Path = context.getExternalCacheDir() + "/record_result.mp3";
        recordData = new RecordData(pcmPath, mp3Path);

        recordThread = new HandlerThread("AUDIO_RECORD_THREAD");
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        recordThread.start();
        handler = new Handler(recordThread.getLooper());
        eventDispatcher = new RecordEventDispatcher();
        // The player and the recorder share the dispatcher as their listener, which is how their
        // events reach state and listener.
        player = new SimplePlayer(handler, recordData, eventDispatcher);
        transformer = new PcmToMp3Transformer();
        state = AudioState.STATE_INIT;
    }

    public RecordData getRecordData() {
        return recordData;
    }

    @NonNull
    public AudioState getState() {
        return state;
    }

    public final void createRecorder() {
        recorder = new AudioRecorder(handler, recordData, eventDispatcher);
    }

    public boolean isPlaying() {
        return state == AudioState.STATE_PLAYING;
    }

    public boolean isRecording() {
        return state == AudioState.STATE_RECORDING;
    }

    public final boolean isOnMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public final void postRunnable(Runnable runnable) {
        QsThreadPollHelper.post(runnable);
    }

    /**
     * Recorder, FFmpeg and player are stopped before the thread they post to is quit. One try
     * block covers every step, so an exception is printed and the remaining steps are skipped.
     */
    public void release() {
        try {
            if (recorder != null) recorder.release();
            transformer.killRunningProcesses();
            player.release();
            recordThread.quit();
            listener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reset() {
        L.i(getLogTag(), "reset.....");
        // An active recorder or player is stopped with reset set to true, so the player reports
        // onReset instead of onStopPlay when its loop ends. With nothing active, onReset is raised
        // here at once. Either way the dispatcher's onReset sets STATE_INIT.
        if ((recorder != null && recorder.isRecordingState()) || player.isTrackPlaying()) {
            if (recorder != null && recorder.isRecordingState()) {
                recorder.stopRecord(true);
            }
            if (player.isTrackPlaying()) {
                player.stopPlay(true);
            }
        } else {
            eventDispatcher.onReset(recordData);
        }
        // Clears the counters and deletes both files right away, without waiting for the
        // asynchronous stop on the handler thread.
        recordData.reset();
    }

    public void seekTo(long milliSeconds) {
        long bufferSize = player.getBufferSize();
        // Integer division rounds down to a multiple of the player's buffer size, e.g. 5000 with a
        // buffer of 1280 gives 3 * 1280 = 3840. The result is stored as playedBytes through
        // updateProgress, which ignores it when nothing is recorded or it exceeds totalBytes.
        long interval = milliSeconds / bufferSize * bufferSize;
        if (L.isEnable()) L.i(getLogTag(), "seekTo........" + milliSeconds + ", realPosition:" + interval);
        recordData.updateProgress(interval);
    }

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    public void startPlay() {
        // Playback is ignored while recording.
        if (recorder != null && recorder.isRecordingState()) return;
        player.startPlay();
    }

    public void startRecording(long maxDuration) {
        // Recording is ignored while the track is playing; maxDuration goes to the recorder
        // unchanged.
        if (player.isTrackPlaying()) return;
        if (recorder == null) {
            createRecorder();
        }
        recorder.startRecord(maxDuration);
    }

    public void stopPlay() {
        player.stopPlay(false);
    }

    public void stopRecord() {
        if (recorder != null) {
            recorder.stopRecord(false);
        }
    }

    public void transform(float volume, final TransformListener transformListener) {
        // The volume stays on the shared transformer and applies to this conversion and to later
        // ones.
        transformer.setVolume(volume);
        transformer.transformToMp3(recordData, transformListener);
    }

    public final String getLogTag() {
        return "AudioRecordManager";
    }

    @Permission(value = Manifest.permission.RECORD_AUDIO, showToastWhenReject = true, toastText = "未授权录音权限")
    public void requestRecordAndStart(long maxDuration) {
        // Records at once if the permission is already granted. Otherwise it asks through
        // PermissionHelper, and the callback starts recording with the same maxDuration only when
        // the request succeeds.
        String[] permission = {Manifest.permission.RECORD_AUDIO};
        if (PermissionHelper.isPermissionGranted(permission)) {
            startRecording(maxDuration);
        } else {
            PermissionHelper.getInstance()
                    .startRequestPermission(new RecordPermissionCallback(this, maxDuration), true, "未授权录音权限", permission);
        }
    }

    /**
     * Updates state before checking listener, so state changes even with no listener attached.
     * Posted tasks go through the dispatch methods, which re-check listener because release may
     * have cleared it before they run.
     */
    public class RecordEventDispatcher implements EventListener {

        @Override
        public void onStartPlay(@NonNull final RecordData data) {
            state = AudioState.STATE_PLAYING;
            if (listener == null) return;
            if (isOnMainThread()) {
                listener.onStartPlay(data);
            } else {
                postRunnable(() -> dispatchStartPlay(data));
            }
        }

        private void dispatchStartPlay(@NonNull RecordData data) {
            if (listener != null) listener.onStartPlay(data);
        }

        @Override
        public void onPlaying(@NonNull final RecordData data) {
            if (listener == null) return;
            if (isOnMainThread()) {
                listener.onPlaying(data);
            } else {
                postRunnable(() -> dispatchPlaying(data));
            }
        }

        private void dispatchPlaying(@NonNull RecordData data) {
            if (listener != null) listener.onPlaying(data);
        }

        @Override
        public void onStopPlay(@NonNull final RecordData data) {
            // The end of playback and the end of recording both leave a finished recording, so
            // either one sets STATE_RECORDED.
            state = AudioState.STATE_RECORDED;
            if (listener == null) return;
            if (isOnMainThread()) {
                listener.onStopPlay(data);
            } else {
                postRunnable(() -> dispatchStopPlay(data));
            }
        }

        private void dispatchStopPlay(@NonNull RecordData data) {
            if (listener != null) listener.onStopPlay(data);
        }

        @Override
        public void onStartRecord(@NonNull final RecordData data) {
            state = AudioState.STATE_RECORDING;
            if (listener == null) return;
            if (isOnMainThread()) {
                listener.onStartRecord(data);
            } else {
                postRunnable(() -> dispatchStartRecord(data));
            }
        }

        private void dispatchStartRecord(@NonNull RecordData data) {
            if (listener != null) listener.onStartRecord(data);
        }

        @Override
        public void onRecording(@NonNull final RecordData data) {
            if (listener == null) return;
            if (isOnMainThread()) {
                listener.onRecording(data);
            } else {
                postRunnable(() -> dispatchRecording(data));
            }
        }

        private void dispatchRecording(@NonNull RecordData data) {
            if (listener != null) listener.onRecording(data);
        }

        @Override
        public void onStopRecord(@NonNull final RecordData data) {
            state = AudioState.STATE_RECORDED;
            if (listener == null) return;
            if (isOnMainThread()) {
                listener.onStopRecord(data);
            } else {
                postRunnable(() -> dispatchStopRecord(data));
            }
        }

        private void dispatchStopRecord(@NonNull RecordData data) {
            if (listener != null) listener.onStopRecord(data);
        }

        @Override
        public void onReset(@NonNull final RecordData data) {
            state = AudioState.STATE_INIT;
            // Clears the counters and deletes the files here as well, which covers resets reported
            // by the player after stopPlay(true).
            getRecordData().reset();
            if (listener == null) return;
            if (isOnMainThread()) {
                listener.onReset(data);
            } else {
                postRunnable(() -> dispatchReset(data));
            }
        }

        private void dispatchReset(@NonNull RecordData data) {
            if (listener != null) listener.onReset(data);
        }
    }
}
