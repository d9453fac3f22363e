/*
 * Plays the recorded PCM file through a streaming AudioTrack on the manager's handler thread.
 * startPlay and stopPlay may be called from any thread; they only change the volatile playing and
 * resetRequested flags under the audioTrack lock, and startPlay also queues this runnable. run
 * reads the file in bufferSize chunks from the saved position, writes each chunk to the track, and
 * updates RecordData and the listener until the file ends or playing is cleared. At the end it
 * reports onReset or onStopPlay according to resetRequested.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Handler;

import com.prinerex.common.audio.EventListener;
import com.garletix.qsbase.common.log.L;

import java.io.Closeable;
import java.io.FileInputStream;

/**
 * des: 音频播放流程简易实现
 * 1.使用AudioTrack实例播放，参数取自录音时的采样率等设置
 * 2.建立缓冲区分块读取pcm文件，将读到的数据写入AudioTrack实例
 * 3.停止播放时停止读取，并记录是否由重置触发
 */
public class SimplePlayer implements Runnable {

    public final Handler  handler;
    public final RecordData     recordData;
    public final AudioTrack     audioTrack;
    public final EventListener listener;

    public volatile boolean playing;
    public volatile boolean resetRequested;
    public final int     bufferSize;

    public SimplePlayer(Handler handler, RecordData recordData, EventListener listener) {
        this.handler = handler;
        this.recordData = recordData;
        this.listener = listener;

        int sampleRate = recordData.getSampleRate();
        int channels = recordData.getChannels();
        // The same size serves as the track buffer, the read chunk in run and the step that seekTo
        // rounds positions to.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_DEFAULT, channels);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_DEFAULT,
                channels, bufferSize, AudioTrack.MODE_STREAM);
        audioTrack.setStereoVolume(1.0F, 1.0F);
    }

    public final void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public boolean isTrackInitialized() {
        return audioTrack.getState() == AudioTrack.STATE_INITIALIZED;
    }

    public boolean isTrackPlaying() {
        return audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    public void release() {
        stopPlay(true);
        audioTrack.release();
        if (L.isEnable()) L.i(getLogTag(), "release...........");
    }

    /**
     * Shares the audioTrack lock with stopPlay so the two flags change together. removeCallbacks
     * keeps at most one pending run queued.
     */
    public void startPlay() {
        synchronized (audioTrack) {
            // Requires an initialized track, no current playback and some recorded data.
            if (isTrackInitialized() && !isTrackPlaying() && recordData.getTotalBytes() > 0) {
                if (L.isEnable()) L.i(getLogTag(), "startPlay(request start)...........");
                playing = true;
                resetRequested = false;
                handler.removeCallbacks(this);
                handler.post(this);
            }
        }
    }

    public void stopPlay(boolean reset) {
        synchronized (audioTrack) {
            // The track reports PLAYING only after the first play() call in run, so a stop
            // requested before the first chunk is written has no effect.
            if (isTrackInitialized() && isTrackPlaying()) {
                if (L.isEnable()) L.i(getLogTag(), "stopPlay(request stop)...........");
                playing = false;
                // Read by run after the loop to choose between onReset and onStopPlay.
                resetRequested = reset;
            }
        }
    }

    @Override
    public void run() {
        if (L.isEnable()) L.i(getLogTag(), "startPlay(start now)..........." + recordData.toString());
        if (listener != null) {
            listener.onStartPlay(recordData);
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(recordData.getPcmFile());
            long skip = 0;
            // Resumes from a saved position strictly inside the file; a position of 0 or one at
            // the end reads from the start.
            if (recordData.getPlayedBytes() > 0 && recordData.getPlayedBytes() < recordData.getTotalBytes()) {
                skip = inputStream.skip(recordData.getPlayedBytes());
                L.i(getLogTag(), "startPlay.......skip " + skip + " bytes");
            }

            long totalTime = recordData.getTotalTime();
            long totalBytes = recordData.getTotalBytes();
            long playedBytes = recordData.getPlayedBytes();
            long lastPlayedTime = recordData.getPlayedTime();
            long playedTime = lastPlayedTime;

            if (listener != null) {
                listener.onPlaying(recordData);
            }

            byte[] bytes = new byte[bufferSize];
            int len = 0;
            // playing is checked before each read, so a stop takes effect after the chunk in
            // progress. play() follows write, so the track has data when it starts.
            while (playing && (len = inputStream.read(bytes)) > 0) {
                audioTrack.write(bytes, 0, len);
                audioTrack.play();

                playedBytes += len;
                // For example, totalBytes 64000, totalTime 2000 and playedBytes 3200 give 100 ms.
                playedTime = (long) (((float) playedBytes / (float) totalBytes) * totalTime);
                recordData.updateProgress(playedBytes);

                // Reports progress only after more than 100 ms of audio since the last report,
                // plus once before and once after the loop.
                if (playedTime - lastPlayedTime > 100) {
                    if (L.isEnable()) L.i(getLogTag(), "playing..........." + recordData.toString());
                    if (listener != null) {
                        listener.onPlaying(recordData);
                    }
                    lastPlayedTime = playedTime;
                }
            }

            if (listener != null) {
                listener.onPlaying(recordData);
            }

            // read returns -1 only at end of file, so a finished playback rewinds to 0 while a
            // stopped one keeps its position for the next startPlay.
            if (len < 0) {
                recordData.updateProgress(0);
            }
            audioTrack.stop();
            if (listener != null) {
                if (resetRequested) {
                    if (L.isEnable()) L.i(getLogTag(), "stopPlay(stopped by reset)...........");
                    listener.onReset(recordData);
                } else {
                    if (L.isEnable()) L.i(getLogTag(), "stopPlay(stopped)..........." + recordData.toString());
                    listener.onStopPlay(recordData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clears the flag and stops the track so a failure ends like a normal stop, raising
            // the same reset or stop event.
            playing = false;
            if (isTrackPlaying()) {
                audioTrack.stop();
            }
            if (listener != null) {
                if (resetRequested) {
                    listener.onReset(recordData);
                } else {
                    listener.onStopPlay(recordData);
                }
            }
        } finally {
            // inputStream stays null if opening failed, and closeQuietly skips null.
            closeQuietly(inputStream);
        }
    }

    public final String getLogTag() {
        return "AudioRecordManager_SimplePlayer";
    }
}
