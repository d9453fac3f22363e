/*
 * Converts the recorded PCM file to MP3 with the FFmpeg Android library. The constructor starts
 * loading the FFmpeg binary and only logs the outcome; an unsupported device is printed, not
 * reported. transformToMp3 checks the input, makes the output directory, builds an FFmpeg argument
 * list from RecordData and the current volume, and runs it asynchronously. Success or failure
 * reaches the TransformListener from FFmpeg's callbacks, and the volume set by setVolume persists
 * across conversions.
 */
package app.audio;

import com.prinerex.common.audio.TransformListener;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegLoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

import java.io.File;
import java.util.Arrays;

/**
 * des: 使用ffmpeg工具将pcm文件转换为mp3文件
 */
public class PcmToMp3Transformer {
    public FFmpeg                  ffmpeg;
    /**
     * Used as the FFmpeg volume filter factor; zero or a negative value leaves the filter out.
     */
    public float volume = 2.0F;

    public PcmToMp3Transformer() {
        ffmpeg = FFmpeg.getInstance(QsHelper.getApplication());
        try {
            ffmpeg.loadBinary(new FFmpegLoadBinaryResponseHandler() {

                @Override
                public void onFailure() {
                    L.i(getLogTag(), "loadBinary onFailure..........");
                }

                @Override
                public void onFinish() {
                    L.i(getLogTag(), "loadBinary onFinish..........");
                }

                @Override
                public void onStart() {
                    L.i(getLogTag(), "loadBinary onMediaStart..........");
                }

                @Override
                public void onSuccess() {
                    L.i(getLogTag(), "loadBinary onSuccess..........");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
        }
    }

    public void killRunningProcesses() {
        ffmpeg.killRunningProcesses();
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void transformToMp3(final RecordData data, final TransformListener transformListener) {
        File pcmFile = data.getPcmFile();
        // A missing or empty PCM file fails at once, without starting FFmpeg.
        if (!pcmFile.exists() || pcmFile.length() == 0) {
            if (transformListener != null) {
                transformListener.onFailed(data, "original file not exists!");
            }
            return;
        }

        File parent = data.getMp3File().getParentFile();
        if (!parent.exists()) {
            boolean createDir = parent.mkdirs();
            L.i(getLogTag(), "transform........create dir for mp3 file:" + createDir);
        }

        StringBuilder builder = new StringBuilder();
        // Describes the input as raw signed 16-bit little-endian mono samples at the recording
        // rate, and -y overwrites an existing MP3. With rate 16000 and volume 2.0 the full string
        // is "-y -f s16le -ac 1 -acodec pcm_s16le -ar 16000 -i <pcm> -af volume=2.0 <mp3>".
        builder.append("-y -f s16le -ac 1 -acodec pcm_s16le")
                .append(" -ar ").append(data.getSampleRate())
                .append(" -i ").append(data.getPcmPath());

        if (volume > 0) {
            builder.append(" -af volume=").append(volume);
        }

        builder.append(" ").append(data.getMp3Path());

        // Arguments are separated by single spaces, so both paths must contain no spaces to stay
        // single arguments.
        String[] cmdArr = builder.toString().split(" ");
        if (L.isEnable()) {
            L.i(getLogTag(), "transform........cmdStr:" + builder.toString());
            L.i(getLogTag(), "transform........cmdArr:" + Arrays.toString(cmdArr));
        }
        try {
            // Returns at once; onSuccess or onFailure runs later and carries the FFmpeg output
            // text.
            ffmpeg.execute(cmdArr, new ExecuteBinaryResponseHandler() {

                @Override
                public void onFailure(String s) {
                    if (L.isEnable()) L.i(getLogTag(), "onFailure............message:" + s);

                    if (transformListener != null) {
                        transformListener.onFailed(data, s);
                    }
                }

                @Override
                public void onSuccess(String s) {
                    if (L.isEnable()) L.i(getLogTag(), "onSuccess............message:" + s);

                    if (transformListener != null) {
                        transformListener.onSuccess(data);
                    }
                }

                @Override
                public void onProgress(String s) {
                    if (L.isEnable()) L.i(getLogTag(), "onProgress............message:" + s);
                }

                @Override
                public void onStart() {
                    if (L.isEnable()) L.i(getLogTag(), "onStart............");
                }

                // Only logs the output size; the listener is told in onSuccess or onFailure.
                @Override
                public void onFinish() {
                    File mp3File = data.getMp3File();
                    if (L.isEnable()) L.i(getLogTag(), "onFinish............size:" + mp3File.length());
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // If another command is already running, this call is dropped and the listener is told
            // it failed.
            e.printStackTrace();
            if (transformListener != null) {
                transformListener.onFailed(data, "ffmpeg command already running!");
            }
        }
    }

    public final String getLogTag() {
        return "AudioRecordManager_PcmToMp3";
    }
}
