/*
 * Holds the two file paths and the recording's length and playback position, shared by the
 * manager, the player and the transformer. totalBytes and totalTime are set through the setters.
 * playedBytes moves through updateProgress, which derives playedTime in proportion to it. reset
 * zeroes all four counters and deletes both files.
 */
package app.audio;

import androidx.annotation.NonNull;

import com.garletix.qsbase.common.log.L;

import java.io.File;

public class RecordData {

    public final String pcmPath;
    public final String mp3Path;

    public long playedTime;
    public long playedBytes;
    public long totalTime;
    public long totalBytes;

    /**
     * sampleRate feeds the transformer's -ar option, and both values feed SimplePlayer's buffer
     * size and AudioTrack setup.
     */
    public final int sampleRate = 16000;
    public final int channels   = 2;


    public int getChannels() {
        return channels;
    }

    public long getPlayedBytes() {
        return playedBytes;
    }

    public long getPlayedTime() {
        return playedTime;
    }

    public File getPcmFile() {
        return new File(pcmPath);
    }

    public String getPcmPath() {
        return pcmPath;
    }

    public File getMp3File() {
        return new File(mp3Path);
    }

    public String getMp3Path() {
        return mp3Path;
    }

    /** The file to upload: the MP3. */
    public String getFilePath() {
        return mp3Path;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getTotalTime() {
        return totalTime;
    }

    /**
     * True only when no bytes were recorded, the same count that startPlay checks before playing.
     */
    public boolean isEmpty() {
        return totalBytes == 0;
    }

    public RecordData(String pcmPath, String mp3Path) {
        this.pcmPath = pcmPath;
        this.mp3Path = mp3Path;
    }

    /**
     * Replaces any previous recording with an empty file, and returns null if creation throws.
     */
    public File createPcmFile() {
        File pcmFile = getPcmFile();
        if (pcmFile.exists()) {
            boolean delete = pcmFile.delete();
            L.i(getLogTag(), "startRecord....delete old file:" + delete);
        }
        try {
            boolean newFile = pcmFile.createNewFile();
            L.i(getLogTag(), "startRecord....createNewFile:" + newFile);
            return pcmFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void reset() {
        playedTime = 0;
        playedBytes = 0;
        totalTime = 0;
        totalBytes = 0;

        File pcmFile = getPcmFile();
        if (pcmFile.exists()) {
            boolean delete = pcmFile.delete();
            L.i(getLogTag(), "reset.....delete PCM file(" + delete + "):" + pcmFile);
        }

        File mp3File = getMp3File();
        if (mp3File.exists()) {
            boolean delete = mp3File.delete();
            L.i(getLogTag(), "reset.....delete MP3 file(" + delete + "):" + mp3File);
        }
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    @Override
    @NonNull
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("time:").append(playedTime).append("/").append(totalTime).append(", ");
        builder.append("bytes:").append(playedBytes).append("/").append(totalBytes);
        return builder.toString();
    }

    /**
     * Skipped when totalBytes is 0, which also avoids dividing by zero, or when the position is
     * past the end. For example, totalBytes 64000, totalTime 2000 and position 16000 give
     * playedTime 500.
     */
    public void updateProgress(long realPosition) {
        if (totalBytes > 0 && realPosition <= totalBytes) {
            playedBytes = realPosition;
            playedTime = (long) (((float) playedBytes / (float) totalBytes) * totalTime);
        }
    }

    public final String getLogTag() {
        return "AudioRecordManager_RecordData";
    }
}
