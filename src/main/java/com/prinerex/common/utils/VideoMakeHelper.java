/*
 * Turns a folder of numbered JPEG frames into a video by building ffmpeg argument arrays and
 * running them through the FFmpeg wrapper for the application context, optionally adding an audio
 * track that is trimmed or looped to the video length. The shared instance starts loading the
 * ffmpeg binary when it is constructed. photo2Video and photo2VideoTimeLimit both end in
 * photo2VideoInternal, which checks the input, derives the video duration from frame count and
 * rate, and prepares the audio. runCommandOn then runs the command, passes its events to
 * OnVideoMakeCallback as a percentage of frames, and deletes temporary audio and frame files once
 * ffmpeg finishes.
 */
package com.prinerex.common.utils;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegLoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamUtil;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoMakeHelper {

    /**
     * Holds the shared instance that getInstance creates on first use.
     */
    public static VideoMakeHelper instance;

    public VideoMakeHelper() {
        // loadBinary reports through the handler below, which only logs, so nothing in this class
        // records whether the binary is ready.
        FFmpeg mFFmpeg = FFmpeg.getInstance(QsHelper.getApplication());
        try {
            mFFmpeg.loadBinary(new FFmpegLoadBinaryResponseHandler() {
                @Override public void onStart() {
                    L.i("VideoMakeHelper", "loadBinary onMediaStart..........");
                }

                @Override public void onFailure() {
                    L.i("VideoMakeHelper", "loadBinary onFailure..........");
                }

                @Override public void onSuccess() {
                    L.i("VideoMakeHelper", "loadBinary onSuccess..........");
                }

                @Override public void onFinish() {
                    L.i("VideoMakeHelper", "loadBinary onFinish..........");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            // An unsupported device is only printed, and the constructor still returns normally.
            e.printStackTrace();
        }
    }

    /**
     * The first null check avoids taking the lock once the instance exists. The second check stops
     * two threads that both passed the first check from each building an instance and loading the
     * binary twice.
     */
    public static VideoMakeHelper getInstance() {
        if (instance == null) {
            synchronized (VideoMakeHelper.class) {
                if (instance == null) {
                    instance = new VideoMakeHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 检查数据源序列帧文件夹是否合法
     */
    public final boolean isValidPhotoDir(File sourceDir) {
        // The checks short-circuit in order, so listFiles is reached only after the path is known
        // to exist and to be a directory. Null, missing, non-directory and empty folders all
        // return false.
        if (sourceDir == null || !sourceDir.exists() || !sourceDir.isDirectory() || sourceDir.listFiles().length < 1) {
            L.e("VideoMakeHelper", "序列帧文件夹不存在，或文件夹为空，或非目录文件");
            return false;
        }
        return true;
    }

    /**
     * 功能：将图片序列帧文件夹合成视频
     *
     * @param sourceDir  图片序列帧所在的文件夹
     * @param audioFile  音频文件
     * @param outputFile 输出的视频文件
     * @param frameRate  视频帧率 可以理解为一秒钟显示的图片数
     * @param callback   合成过程回调
     */
    public void photo2Video(final File sourceDir, final File audioFile, final File outputFile, final int frameRate, final OnVideoMakeCallback callback) {
        // Public entry that always keeps the source frames.
        photo2VideoInternal(sourceDir, audioFile, outputFile, frameRate, callback, false);
    }


    /**
     * Frames must be named 1.jpg, 2.jpg and so on, because the input pattern below is %d.jpg. An
     * invalid folder or a null outputFile returns without any callback. When isDeleteSource is
     * true, sourceDir goes to runCommandOn, which empties it after ffmpeg finishes.
     */
    public final void photo2VideoInternal(final File sourceDir, final File audioFile, final File outputFile, final int frameRate, final OnVideoMakeCallback callback, final boolean
            isDeleteSource) {
        if (!isValidPhotoDir(sourceDir)) return;
        if (outputFile == null) return;
        // Creates the output's parent folder so ffmpeg can write the file there; the mkdirs result
        // is only logged.
        File outputParent = outputFile.getParentFile();
        if (!outputParent.exists()) {
            boolean mkdirs = outputParent.mkdirs();
            L.i("VideoMakeHelper", "photo2Video............ create output file dir, success:" + mkdirs);
        }
        int mFrameRate;
        // A rate of zero or below becomes 1 frame per second, which also keeps the duration
        // division further down away from zero.
        if (frameRate <= 0) mFrameRate = 1;
        else mFrameRate = frameRate;
        // Counts every entry in the folder, not only JPEGs. This count sets the video duration and
        // is the denominator for progress.
        int photoCount = sourceDir.listFiles().length;

        String sourcePath = sourceDir.getPath();
        String audioPath = audioFile == null ? null : audioFile.getPath();
        String outputPath = outputFile.getPath();
        L.i("VideoMakeHelper", "photo2Video.............sourceDir:" + sourcePath);
        L.i("VideoMakeHelper", "photo2Video.............audioFile:" + audioPath);
        L.i("VideoMakeHelper", "photo2Video.............outputFile:" + outputPath);
        L.i("VideoMakeHelper", "photo2Video.............photoCount:" + photoCount + ", frameRate:" + mFrameRate);

        // The arguments are joined with spaces here and split on spaces before running, so each
        // path must contain no spaces to stay a single argument.
        StringBuilder builder = new StringBuilder();
        builder.append("-f image2");                 //合成类型
        builder.append(" -r ").append(mFrameRate);   //帧率
        // In ffmpeg's image2 input pattern, %d reads 1.jpg, 2.jpg and so on in numeric order.
        builder.append(" -i ").append(sourcePath).append("/%d.jpg"); //输入文件
        // With no audio file, or one that does not exist, the video is silent. -y overwrites an
        // existing output, and a null temp path means only the optional source folder is cleaned
        // up.
        if (!(audioFile != null && audioFile.exists())) {
            builder.append(" -pix_fmt ").append("yuv420p");     //像素格式
            builder.append(" -y ").append(outputPath);          //输出文件
            runCommandOn(builder.toString().split(" "), photoCount, callback, null, isDeleteSource ? sourceDir : null);
        } else {
            try {
                // Video length in seconds. For example, 120 frames at 25 fps give 4.8 s.
                float time = photoCount * 1.0f / mFrameRate;
                // ffmpeg 需要裁剪出来的时分秒  开始时刻 和 持续时长
                long l = System.currentTimeMillis();
                // MediaPlayer is used only to read the duration. prepare blocks the calling
                // thread, and getDuration is in milliseconds, hence the division by 1000.
                MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(audioFile.getPath());
                mediaPlayer.prepare();
                float musicTime = mediaPlayer.getDuration() / 1000f;
                mediaPlayer.release();

                L.i("VideoMakeHelper", "读取当前音频长度信息:" + musicTime + "s, 操作耗时" + (System.currentTimeMillis() - l) + "ms  对应的视频长度为:" + time + "s");
                // Audio shorter than the video is looped. A duration of zero or below skips
                // looping and uses the trim branch.
                if (musicTime > 0 && musicTime < time) {
                    // The copy count is the whole part of time / musicTime plus one, so the joined
                    // audio always outlasts the video. For example, a 4.8 s video with 2 s audio
                    // gives (int)(2.4 + 1) = 3 copies, or 6 s of audio.
                    int repeat = (int) (time / musicTime + 1);
                    L.i("VideoMakeHelper", "视频长度大于音频长度，执行音频拼接逻辑......拼接次数：" + repeat);
                    StringBuilder musicPathBuilder = new StringBuilder();
                    // Builds path|path|path for ffmpeg's concat: input, with no separator after
                    // the last copy.
                    for (int i = 0; i < repeat; i++) {
                        musicPathBuilder.append(audioFile.getPath());
                        if (i != repeat - 1) musicPathBuilder.append("|");
                    }
                    // The name is fixed and sits beside the source audio. -y overwrites any
                    // earlier copy, and runCommandOn deletes it after the video command.
                    String tempMusic = audioFile.getParentFile().getPath() + "/temp.mp3";
                    // 用 concat 将音频重复拼接成临时文件
                    String[] cmd = {"-i", "concat:" + musicPathBuilder.toString(), "-acodec", "copy", "-y", tempMusic};
                    try {
                        long startTime = System.currentTimeMillis();
                        // The video command is issued from onSuccess because it needs the joined
                        // file. If the join fails, the callback receives onFailure and then
                        // onFinish.
                        FFmpeg.getInstance(QsHelper.getApplication()).execute(cmd, new ExecuteBinaryResponseHandler() {
                            @Override public void onFailure(String message) {
                                L.e("VideoMakeHelper", "音频拼接失败：" + message);
                                if (callback != null) {
                                    callback.onFailure();
                                    callback.onFinish();
                                }
                            }

                            // builder still holds only the image input at this point. The audio
                            // arguments are appended here because they must name the joined file,
                            // which exists only after this success.
                            @Override public void onSuccess(String message) {
                                L.i("VideoMakeHelper", "音频拼接完成，耗时" + (System.currentTimeMillis() - startTime) + "ms");
                                //开始时间
                                builder.append(" -ss ").append("00:00:00");
                                //视频持续时长
                                builder.append(" -t ").append(String.valueOf(time));
                                // 输入的音频
                                builder.append(" -i ").append(tempMusic);
                                //像素格式
                                builder.append(" -pix_fmt ").append("yuv420p");
                                //输出文件
                                builder.append(" -y ").append(outputFile.getPath());
                                // Passing tempMusic makes runCommandOn delete the joined audio
                                // when the video command finishes.
                                runCommandOn(builder.toString().split(" "), photoCount, callback, tempMusic, isDeleteSource ? sourceDir : null);
                            }
                        });
                    } catch (FFmpegCommandAlreadyRunningException e) {
                        // If the wrapper is already running a command, the join never starts. The
                        // caller gets a toast, then onFailure and onFinish, and no onStart.
                        e.printStackTrace();
                        QsToast.show("音频合并异常");
                        if (callback != null) {
                            callback.onFailure();
                            callback.onFinish();
                        }
                    }
                } else {
                    // The audio is at least as long as the video, or its length is unknown. -t
                    // cuts the output to the frame duration, for example 4.8 s, and the original
                    // audio file is used directly.
                    L.i("VideoMakeHelper", "视频长度小于音频长度，截取音频......");

                    //开始时间
                    builder.append(" -ss ").append("00:00:00");

                    //视频持续时长
                    builder.append(" -t ").append(String.valueOf(time));

                    // 输入的音频
                    builder.append(" -i ").append(audioPath);

                    //像素格式
                    builder.append(" -pix_fmt ").append("yuv420p");

                    //输出文件
                    builder.append(" -y ").append(outputPath);

                    runCommandOn(builder.toString().split(" "), photoCount, callback, null, isDeleteSource ? sourceDir : null);
                }
            } catch (Exception e) {
                // Any failure while reading the audio, such as a bad file or a prepare error, ends
                // the run with onFailure and onFinish and produces no video.
                e.printStackTrace();
                QsToast.show("读取音频信息异常");
                if (callback != null) {
                    callback.onFailure();
                    callback.onFinish();
                }
            }
        }
    }

    /**
     * Runs one ffmpeg command and passes its events to callback. frameCount is the progress
     * denominator. A non-empty tempMusicPath and a non-null sourcePhotoDir name files to delete in
     * onFinish, after callback.onFinish, on both success and failure.
     */
    public final void runCommandOn(final String[] cmd, final int frameCount, final OnVideoMakeCallback callback, final String tempMusicPath, final File sourcePhotoDir) {
        FFmpeg mFFmpeg = FFmpeg.getInstance(QsHelper.getApplication());
        try {
            final long startTime = System.currentTimeMillis();
            mFFmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override public void onStart() {
                    L.i("VideoMakeHelper", "execute onMediaStart............");
                    if (callback != null) callback.onStart();
                }

                @Override public void onSuccess(String message) {
                    L.i("VideoMakeHelper", "execute onSuccess............" + message);
                    if (callback != null) callback.onSuccess();
                }

                @Override public void onFailure(String message) {
                    L.i("VideoMakeHelper", "execute onFailure............" + message);
                    if (callback != null) callback.onFailure();
                }

                @Override public void onProgress(String message) {
                    L.i("VideoMakeHelper", "execute onProgress............" + message);
                    // ffmpeg progress lines contain text such as "frame=   48 fps=". The ten
                    // characters after "frame=" are "   48 fps=", which trim to "48 fps=", and the
                    // first space-separated token "48" is the current frame. With frameCount 120,
                    // that reports 100 * 48 / 120 = 40.
                    if (callback != null && message.contains("frame=") && (message.length() > 16)) {
                        int index = message.indexOf("frame=") + 6;
                        String substring = message.substring(index, index + 10);
                        String[] split = substring.trim().split(" ");
                        if (split.length >= 1 && AppUtils.isNumeric(split[0])) {
                            int currentFrame = Integer.parseInt(split[0]);
                            // Multiplying before the integer division keeps precision, and a
                            // frameCount of zero reports 0 instead of dividing by zero.
                            int progress = frameCount > 0 ? (100 * currentFrame / frameCount) : 0;
                            callback.onProgress(progress);
                        }
                    }
                }

                @Override public void onFinish() {
                    L.i("VideoMakeHelper", "execute onFinish............use time:" + (System.currentTimeMillis() - startTime) + "ms");
                    if (callback != null) callback.onFinish();
                    // Cleanup runs after the caller's onFinish, so the caller is notified before
                    // the temporary audio and frames are removed.
                    if (!TextUtils.isEmpty(tempMusicPath)) {
                        File musicFile = new File(tempMusicPath);
                        if (musicFile.exists()) {
                            boolean delete = musicFile.delete();
                            L.i("VideoMakeHelper", "delete temp music file:" + tempMusicPath + "  success:" + delete);
                        }
                    }
                    if (sourcePhotoDir != null) {
                        File[] files = sourcePhotoDir.listFiles();
                        // Deletes only the entries directly inside the folder; the folder itself
                        // stays.
                        for (File file : files) {
                            if (file.exists()) file.delete();
                        }
                        L.i("VideoMakeHelper", "delete source photo file:" + sourcePhotoDir.getPath() + "  size:" + files.length);
                    }
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // When another command is already running, this one is rejected, and the caller gets
            // onFailure then onFinish without onStart.
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure();
                callback.onFinish();
            }
        }
    }

    /**
     * Limits long frame sequences to roughly 25 s of video by keeping evenly spaced frames. A
     * sequence under 50 s at the given rate is encoded directly at a raised rate instead. Invalid
     * folders return with no callback.
     */
    public void photo2VideoTimeLimit(final File sourceDir, final File audioFile, final File outputFile, final int frameRate, final OnVideoMakeCallback callback) {
        if (!isValidPhotoDir(sourceDir)) return;
        final long startTime = System.currentTimeMillis();

        File[] files = sourceDir.listFiles();
        // Arrays.asList is backed by the files array, so the sort reorders that array in place.
        final List<File> fileList = Arrays.asList(files);
        Collections.sort(fileList, new Comparator<File>() {
            @Override public int compare(File o1, File o2) {
                String[] name1 = o1.getName().split("\\.");
                String[] name2 = o2.getName().split("\\.");
                if (name1.length >= 1 && name2.length >= 1) {
                    String fileName1 = name1[0];
                    String fileName2 = name2[0];
                    // Comparing base-name length first gives numeric order for names without
                    // leading zeros, so "9" sorts before "10". Names of equal length are parsed as
                    // ints, so those base names must be digits.
                    if (fileName1.length() > fileName2.length()) {
                        return 1;
                    } else if (fileName1.length() == fileName2.length()) {
                        int I1 = Integer.parseInt(fileName1);
                        int I2 = Integer.parseInt(fileName2);
                        if (I1 > I2) return 1;
                        else if (I1 < I2) return -1;
                        else return 0;
                    } else {
                        return -1;
                    }
                } else {
                    return 0;
                }
            }
        });

        float videoTime = fileList.size() * 1.0f / frameRate;
        // Short sequences are encoded directly, but at videoTime clamped to at least 25 rather
        // than at frameRate. For example, 100 frames at 10 fps give videoTime 10, so they are
        // encoded at 25 fps, a 4 s video. 300 frames at 10 fps give videoTime 30, encoded at 30
        // fps, a 10 s video.
        if (videoTime < 50) {
            this.photo2VideoInternal(sourceDir, audioFile, outputFile, (int) (videoTime < 25 ? 25 : videoTime), callback, false);
            return;
        }

        L.i("VideoMakeHelper", "photo2VideoTimeLimit...... source photo is too much, count:" + fileList.size());
        File parentFile = sourceDir.getParentFile();
        // A dot-named sibling of the source folder holds the thinned frames. If it already exists,
        // it is emptied so leftover frames do not mix with the new ones.
        final File tempFile = new File(parentFile, ".videotemp_cutDown");
        if (!tempFile.exists()) {
            boolean mkdirs = tempFile.mkdirs();
            L.i("VideoMakeHelper", "photo2VideoTimeLimit.........create temp photo dir:" + tempFile.getPath() + ",  success:" + mkdirs);
        } else {
            File[] files1 = tempFile.listFiles();
            for (File file : files1) {
                if (file.exists()) file.delete();
            }
        }

        // Every interval-th frame is kept. Because this branch needs videoTime of at least 50,
        // interval is at least 2, which keeps the modulo below away from zero. For example, 3000
        // frames at 25 fps give videoTime 120 and interval (int)(120 / 25) = 4.
        final int interval = (int) (videoTime / 25);

        // The copying runs on a worker thread, and the following photo2VideoInternal call,
        // including the audio probe, runs on that same thread.
        QsThreadPollHelper.runOnWorkThread(() -> cutDownPhotos(fileList, interval, tempFile, startTime, frameRate, audioFile, outputFile, callback));
    }

    /**
     * Copies the chosen frames in sorted order into tempFile, numbered 1.jpg, 2.jpg and so on with
     * no gaps, so the %d.jpg pattern reads them in that order.
     */
    private void cutDownPhotos(List<File> fileList, int interval, File tempFile, long startTime, int frameRate, File audioFile, File outputFile, OnVideoMakeCallback callback) {
        int size = fileList.size();
        int index = 0;
        for (int i = 0; i < size; i++) {
            // The last frame is always kept. With 3000 frames and interval 4, frames 0, 4, ...,
            // 2996 give 750 files, and frame 2999 makes 751.
            if ((i % interval == 0) || (i == size - 1)) {
                File file = fileList.get(i);
                index++;
                FileOutputStream outputStream = null;
                FileInputStream inputStream = null;
                try {
                    // index is incremented before the copy, so numbering starts at 1. A copy error
                    // is only printed, and the loop goes on.
                    outputStream = new FileOutputStream(new File(tempFile, index + ".jpg"));
                    inputStream = new FileInputStream(file);
                    byte[] bytes = new byte[1024];
                    int length;
                    while ((length = inputStream.read(bytes)) != -1) {
                        outputStream.write(bytes, 0, length);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The streams are closed in finally whether or not the copy succeeded.
                    if (inputStream != null) StreamUtil.close(inputStream);
                    if (outputStream != null) StreamUtil.close(outputStream);
                }
            }
        }
        File[] files3 = tempFile.listFiles();
        L.i("VideoMakeHelper", "photo2VideoTimeLimit...... source photo after cut down, count:" + files3.length + ",  use time:" + (System.currentTimeMillis() - startTime) + "ms");

        //重新计算帧率
        int newFrameRate = files3.length / 25;
        // isDeleteSource is true, so only the temporary frames are removed after encoding; the
        // original folder stays untouched.
        this.photo2VideoInternal(tempFile, audioFile, outputFile, newFrameRate, callback, true);
    }


    /**
     * Progress arrives as a percentage of the input frame count. onStart comes only from a command
     * that actually starts, and onFinish follows both success and failure.
     */
    public interface OnVideoMakeCallback {

        void onStart();

        void onSuccess();

        void onFailure();

        void onProgress(int progress);

        void onFinish();
    }
}
