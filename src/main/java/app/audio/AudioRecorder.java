/*
 * Records mono PCM audio from the microphone into a file that the RecordData task creates, with
 * the capture loop running on the given Handler's thread. startRecord and stopRecord only change
 * flags under the audioRecord lock, and startRecord also posts this Runnable. run then reads and
 * writes until a flag, the time limit or a read error ends the capture, reporting progress to the
 * listener as it goes. run holds the instance lock for its whole length, and release relies on
 * that.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.prinerex.common.audio.EventListener;
import com.garletix.qsbase.common.log.L;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;

public class AudioRecorder implements Runnable {
    public final AudioRecord audioRecord;
    public final Handler     handler;
    public final int         bufferSize;
    public final EventListener listener;
    public final RecordData    task;
    /**
     * Set by stopRecord(true) and read after the loop ends to choose onReset over onStopRecord;
     * each start clears it.
     */
    public       boolean       resetRequested;
    public       boolean       isRecording;
    /**
     * Capture limit in wall-clock milliseconds; a negative value means no limit.
     */
    public long maxDurationMillis = Long.MAX_VALUE;

    public AudioRecorder(Handler handler, RecordData task, EventListener listener) {
        this.handler = handler;
        this.task = task;
        this.listener = listener;
        int sampleRate = task.getSampleRate();
        int audioFormat = task.getChannels();
        // The minimum buffer size serves both as the AudioRecord's buffer and as the chunk size
        // for each read in run; the value from getChannels fills the encoding argument.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, audioFormat);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, audioFormat, bufferSize);
    }


    /**
     * Null is ignored, and close failures are only printed.
     */
    public final void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isInitialized() {
        return audioRecord.getState() == AudioRecord.STATE_INITIALIZED;
    }

    public boolean isRecordingState() {
        return audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
    }

    public void release() {
        // Stopping first lets the loop exit. The lock on this then blocks until run, which is
        // synchronized on the same object, has returned, so the AudioRecord is not released in the
        // middle of a read.
        stopRecord(true);
        synchronized (this) {
            audioRecord.release();
        }
        if (L.isEnable()) L.i(getTag(), "release...........");
    }

    public void startRecord(long maxDurationMillis) {
        synchronized (audioRecord) {
            // The guard makes repeat calls do nothing while a capture is pending or running.
            if (isInitialized() && !isRecordingState() && !isRecording) {
                if (L.isEnable()) L.i(getTag(), "startRecord (request start).........");
                isRecording = true;
                resetRequested = false;
                this.maxDurationMillis = maxDurationMillis;
                // Removing any pending post keeps at most one queued run.
                handler.removeCallbacks(this);
                handler.post(this);// 启动录音线程
            }
        }
    }

    public void stopRecord(boolean immediately) {
        synchronized (audioRecord) {
            // Only flags change here; the loop in run sees isRecording false after its current
            // read and exits.
            if (isInitialized() && isRecording) {
                if (L.isEnable()) L.i(getTag(), "stopRecord (request stop)...........");
                isRecording = false;
                resetRequested = immediately;
            }
        }
    }

    @Override
    public synchronized void run() {
        if (!isInitialized() || isRecordingState()) return;
        task.reset();
        if (listener != null) listener.onStartRecord(task);
        File outFile = task.createPcmFile();
        // Without a file, isRecording is cleared so that a later startRecord is accepted again.
        if (outFile == null) {
            synchronized (audioRecord) {
                isRecording = false;
            }
            return;
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(outFile);
            audioRecord.startRecording();
            long currentTime = System.currentTimeMillis();
            byte[] audioData = new byte[bufferSize];
            int readSize;
            long lastUpdateTime = 0;
            long totalBytes = 0;
            long totalTime = 0;
            if (L.isEnable()) L.i(getTag(), "startRecord (start now)........." + task.toString());
            if (listener != null) listener.onRecording(task);

            // Example: with a limit of 60000, the loop ends after the first read whose elapsed
            // time reaches 60000 or more.
            while (isRecording && (maxDurationMillis < 0 || totalTime < maxDurationMillis) && isRecordingState()) {
                readSize = audioRecord.read(audioData, 0, bufferSize);
                // A non-positive count, as AudioRecord.read gives on error, ends the capture.
                if (readSize <= 0) break;
                outputStream.write(audioData, 0, readSize);
                totalBytes += readSize;
                totalTime = System.currentTimeMillis() - currentTime;
                task.setTotalBytes(totalBytes);
                task.setTotalTime(totalTime);

                // Progress is reported at most about once per second of elapsed time: reads at 980
                // and 1020 ms fire only at 1020, and the next report comes at 2020 or later.
                if (totalTime - lastUpdateTime >= 1000) {
                    lastUpdateTime = totalTime;
                    if (L.isEnable()) L.i(getTag(), "recording..........." + task.toString());
                    if (listener != null) listener.onRecording(task);
                }
            }
            if (listener != null) listener.onRecording(task); //添加最后一帧的数据
            audioRecord.stop();

            if (listener != null) {
                if (resetRequested) {
                    if (L.isEnable()) L.i(getTag(), "stopRecord(stopped by reset)...........");
                    listener.onReset(task);
                } else {
                    if (L.isEnable()) L.i(getTag(), "stopRecord(stopped)..........." + task.toString());
                    listener.onStopRecord(task);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(outputStream);
            // Stops the hardware if an exception skipped the stop above.
            if (isRecordingState()) audioRecord.stop();
            synchronized (audioRecord) {
                // Cleared under the lock so that startRecord can accept a new capture.
                isRecording = false;
            }
        }
    }

    public final String getTag() {
        return "AudioRecordManager_SimpleRecorder";
    }
}
