/*
 * Shows a compact player for one audio clip, given an id and URL: a play/pause button, a seek bar
 * counted in milliseconds, elapsed and total time labels and a playing indicator. The clip is
 * cached in a file named from a hash of its URL. Pressing play either prepares a MediaPlayer from
 * that file or downloads it first, and a finished download for the matching id starts playback.
 * Once the player is prepared, a Timer runs PlayProgressTask every 100 ms, which reads the shared
 * mediaPlayer, isPlayingState and isTrackingSeekBar fields to move the bar and labels. Player
 * setup, progress updates and download results are each posted to QsThreadPollHelper as a task
 * object built with this view, and the matching work sits in the public methods ending in
 * _QsThread_N. Without setAudioUrl the URL is empty and play loads nothing, while recycle releases
 * the player, the timer and the download callback.
 */
package com.prinerex.moment.detail.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.common.AppPaths;
import app.font.common.download.file.DownloadManager;
import app.util2.AppUtil;
import app.util2.UrlHasher;

import com.prinerex.R;
import com.prinerex.common.download.simple.SimpleDownloadCallback;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import moment.teacher.audio.DownloadCompleteTask;
import moment.teacher.audio.DownloadFailedTask;
import moment.teacher.audio.InitMediaPlayerTask;
import moment.teacher.audio.UpdatePlayProgressTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

public class TeacherCommentAudioPlayerView extends LinearLayout implements View.OnClickListener {
    /**
     * Remote URL of the clip; when it is empty, getAudioFilePath returns null and nothing is
     * loaded or downloaded.
     */
    private String                 url;
    /**
     * Cache directory ending in "/audio/", chosen in initViews; getAudioFilePath appends the file
     * name to it.
     */
    private String                 AudioFilePath;
    /**
     * Clip id, used as the download task id and compared with taskId in the download handlers so
     * that only this clip's download reacts.
     */
    private String                 id;
    private ImageView              iv_play_ctrl;
    private TextView               tv_play_ctrl;
    private SeekBar                sb_progress;
    private TextView               tv_time_now;
    private TextView               tv_time_total;
    private ImageView              iv_is_playing;
    /**
     * Package-private, like the two flags below, so PlayProgressTask can read it; null until the
     * cached file is prepared, and null again after recycle.
     */
    MediaPlayer mediaPlayer;
    private Timer                  timer;
    private TimerTask              timerTask;
    /**
     * Formats millisecond counts as minutes and seconds; initViews sets UTC so 95000 prints
     * "01:35" with no local offset added. Minutes roll over at an hour, so 3700000 prints "01:40".
     */
    private SimpleDateFormat       timeFormat     = new SimpleDateFormat("mm:ss", Locale.getDefault());
    /**
     * Clip length in milliseconds, read from the prepared player; a position at or past it counts
     * as finished.
     */
    private int                    timeDuration;
    boolean isPlayingState;        // 标记当前是否是播放状态
    boolean isTrackingSeekBar;     // 标记当前是否拖动seekBar

    public TeacherCommentAudioPlayerView(Context context) {
        super(context);
        initViews(context);
    }

    public TeacherCommentAudioPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * The same URL always maps to the same path, so an existing file acts as a cache hit.
     */
    private String getAudioFilePath() {
        if (TextUtils.isEmpty(url)){
            return null;
        }
        return AudioFilePath + UrlHasher.hash(url) + ".mp3";
    }

    private void initViews(Context context) {
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Falls back to the app image cache path when there is no external cache directory.
        if (QsHelper.getApplication().getExternalCacheDir() != null) {
            AudioFilePath = QsHelper.getApplication().getExternalCacheDir().getAbsolutePath() + "/audio/";
        } else {
            AudioFilePath = AppPaths.imgCachePath + "/audio/";
        }
        View view = LayoutInflater.from(context).inflate(R.layout.view_audio_player, null);
        iv_play_ctrl = (ImageView) view.findViewById(R.id.iv_play_ctrl);
        tv_play_ctrl = (TextView) view.findViewById(R.id.tv_play_ctrl);
        sb_progress = (SeekBar) view.findViewById(R.id.sb_progress);
        tv_time_now = (TextView) view.findViewById(R.id.tv_time_now);
        tv_time_total = (TextView) view.findViewById(R.id.tv_time_total);
        iv_is_playing = (ImageView) view.findViewById(R.id.iv_is_playing);
        iv_play_ctrl.setOnClickListener(this);
        sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs both for user drags and for setProgress calls from the progress updates, so
                // the elapsed label follows the bar either way.
                tv_time_now.setText(timeFormat.format(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While this is set, PlayProgressTask skips its updates, so the timer does not
                // pull the thumb away from the user's finger.
                isTrackingSeekBar = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks before clearing the flag; otherwise a timer tick in between could reset
                // the bar to the old playback position.
                seekTo(seekBar.getProgress());
                isTrackingSeekBar = false;
            }
        });
        addView(view);
        // Gives lv_main full width and the width_36 dimension as its height once the inflated view
        // has been added.
        view.findViewById(R.id.lv_main).setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.width_36)));
    }

    public String getAudioId() {
        return id;
    }

    @ThreadPoint(ThreadType.MAIN)
    private void initMediaPlayer() {
        // Posts an InitMediaPlayerTask built with this view instead of running
        // initMediaPlayer_QsThread_0 inline.
        QsThreadPollHelper.post(new InitMediaPlayerTask(this));
    }

    /**
     * On a cache hit, prepares the player synchronously and starts progress polling. On a miss,
     * registers the download callback and downloads to the cache path under this id, and
     * downloadComplete picks it up later. Exceptions are printed and otherwise ignored.
     */
    public void initMediaPlayer_QsThread_0() {
        try {
            if (getAudioFilePath() == null) {
                return;
            }
           if (new File(getAudioFilePath()).exists()){
               mediaPlayer = new MediaPlayer();
               mediaPlayer.setOnCompletionListener(mp -> onPlayCompleted(mp));
               mediaPlayer.setDataSource(getAudioFilePath());
               mediaPlayer.prepare();
               // The duration read from the file replaces the one passed to setAudioUrl, so the
               // bar's maximum matches what can actually be played.
               timeDuration = mediaPlayer.getDuration();
               tv_time_total.setText(timeFormat.format(timeDuration));
               sb_progress.setMax(timeDuration);
               timer = new Timer();
               timerTask = new PlayProgressTask(this);
               // First run with no delay, then every 100 ms; PlayProgressTask decides whether each
               // tick updates anything.
               timer.schedule(timerTask, 0, 100);
           } else {
               if (!TextUtils.isEmpty(url)){
                   DownloadManager.getInstance().addCallback(downloadCallback);
                   DownloadManager.getInstance().download(id,url,getAudioFilePath());
               }
           }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  下载音频文件的回调
     */
    private SimpleDownloadCallback downloadCallback = new SimpleDownloadCallback() {
        @Override
        public void onDownloadStarted(String taskId, String url) {

        }

        @Override
        public void onDownloadComplete(String taskId, String url, String filePath) {
           L.e("test","onDownloadComplete ");
            downloadComplete(taskId);
        }

        @Override
        public void onDownloading(String taskId, String url, int progress) {

        }

        @Override
        public void onDownloadFailed(String taskId, String url, String filePath) {
            downloadFailed(taskId);
        }
    };

    @ThreadPoint(ThreadType.MAIN)
    private void downloadComplete(String taskId) {
        QsThreadPollHelper.post(new DownloadCompleteTask(this, taskId));
    }

    public void downloadComplete_QsThread_2(String taskId) {
        L.e("test", "onDownloadComplete=" + taskId);
        // Results for other ids are ignored. Rechecks the file on disk before preparing it, then
        // plays from the bar position.
        if (!TextUtils.isEmpty(taskId) && id.equals(taskId)) {
            File file = new File(getAudioFilePath());
            if (file.exists()) {
                initMediaPlayer();
                startPlay();
            }
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void downloadFailed(String taskId) {
        QsThreadPollHelper.post(new DownloadFailedTask(this, taskId));
    }

    public void downloadFailed_QsThread_3(String taskId) {
        L.e("test", "onDownloadComplete=" + taskId);
        if (!TextUtils.isEmpty(taskId) && id.equals(taskId)) {
            // stop resets the button, bar and labels even though no player exists yet, so the view
            // returns to its idle look.
            stop();
            QsToast.show("音频加载失败");
        }
    }

    private void onPlayCompleted(MediaPlayer mp) {
        try {
            L.e("test","setOnCompletionListener  callback");
            // Passing true forces the stop branch even when the reported position is still just
            // below the duration.
            updatePlayProgress(true);
        } catch (Exception e) {
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    final void updatePlayProgress(boolean completed) {
        // Called both from PlayProgressTask on the Timer's own thread and from the completion
        // listener; posts an UpdatePlayProgressTask instead of touching the views here.
        QsThreadPollHelper.post(new UpdatePlayProgressTask(this, completed));
    }

    public void updatePlayProgress_QsThread_1(boolean completed) {
        L.e("test","updatePlayProgress  completed="+completed);
        try {
            // With a 30000 ms clip, position 12000 and not completed moves the bar to 12000 and
            // shows "00:12". Position 30000, or completed, calls stop, which resets to "00:00". A
            // null player throws inside the try, and that tick is dropped.
            if (mediaPlayer.getCurrentPosition() <timeDuration && !completed){
                sb_progress.setProgress(mediaPlayer.getCurrentPosition());
                tv_time_now.setText(timeFormat.format(mediaPlayer.getCurrentPosition()));
            }else {
                stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_play_ctrl) {
            if (AppUtil.isFastClick()) {
                return;
            }
            playOrPause();
        }
    }

    private AudioPlayerViewListener listener;

    private void playOrPause() {
        // State and UI flip first; the player is then brought in line with the new state.
        if (isPlayingState) {
            isPlayingState = false;
            iv_play_ctrl.setImageResource(R.mipmap.ic_audioplayer_play);
            tv_play_ctrl.setText(R.string.button_word_play);
            setPlayImageState(0);  // 0表示暂停状态
        } else {
            if (listener!=null){
                // The listener is told only about the change to playing, and gets this clip's id.
                listener.onPlayClicked(id);      // 通知监听者点击了播放
            }
            isPlayingState = true;
            iv_play_ctrl.setImageResource(R.mipmap.ic_audioplayer_pause);
            tv_play_ctrl.setText(R.string.button_word_pause);
            setPlayImageState(1);  // 1表示播放状态
        }
        if (mediaPlayer == null) {
            // First play: prepares from the cache or starts a download. If the player is still
            // null, startPlay only updates the indicator.
            initMediaPlayer();
            startPlay();
        } else {
            if (!isPlayingState) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            } else {
                // Resumes from the bar position, which may have been dragged while paused.
                startPlay();
            }
        }
    }

    private void seekTo(int mSec) {
        if (mediaPlayer == null){
            return;
        }
        mediaPlayer.seekTo(mSec);
        // Dragging to the end, for example to 30000 on a 30000 ms clip, counts as finished and
        // resets to the start.
        if (mSec>= timeDuration){
            stop();
        }
    }

    public void pause() {
        // Acts only on a player that is playing, and reuses the toggle so the button, text and
        // indicator change with it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            playOrPause();
        }
    }

    /**
     * 设置音频播放时的view
     *
     * @param state 0表示暂停状态，1表示播放状态
     */
    private void setPlayImageState(int state) {
        // Values other than 0 and 1 change nothing.
        switch (state) {
            case 0:
                iv_is_playing.setVisibility(View.INVISIBLE);
                break;
            case 1:
                iv_is_playing.setVisibility(View.VISIBLE);
                QsHelper.getImageHelper().load(R.mipmap.ic_audioplayer_playing_gif).into(iv_is_playing);
                break;
        }
    }

    private void startPlay() {
        // The indicator follows the play state even when this returns early without a player.
        setPlayImageState(isPlayingState ? 1 : 0);
        if (mediaPlayer == null || !isPlayingState){
            return;
        }
        try {
            // MediaPlayer.prepare() throws IllegalStateException in states where it is not
            // allowed, such as when already prepared; the empty catch lets playback go on.
            mediaPlayer.prepare();
        } catch (Exception e) {
        }
        // Starts where the bar is, so progress 12000 resumes at 12 s; after stop the bar is 0, so
        // playback restarts from the beginning.
        mediaPlayer.seekTo(sb_progress.getProgress());
        L.e("test","startPlay=="+sb_progress.getProgress());
        mediaPlayer.start();
    }


    public void stop() {
        // The UI reset runs before the null check, so stop also works when the file was never
        // loaded.
        isPlayingState = false;
        iv_play_ctrl.setImageResource(R.mipmap.ic_audioplayer_play);
        tv_play_ctrl.setText(R.string.button_word_play);
        setPlayImageState(0);
        tv_time_now.setText("00:00");
        sb_progress.setProgress(0);
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        try {
            // Prepare errors are ignored; the player is kept for reuse, and only recycle releases
            // it.
            mediaPlayer.prepare();
        } catch (Exception e) {
        }
        mediaPlayer.seekTo(0);
    }

    public void recycle() {
        try {
            // Unregistered first, so a later download result cannot reach this view after its
            // player is gone.
            DownloadManager.getInstance().removeCallback(downloadCallback);
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
                // Nulled so that PlayProgressTask, seekTo and playOrPause treat the view as having
                // no player; the next play prepares a new one.
                mediaPlayer = null;
            }
            if (timer != null) {
                timer.cancel();
            }
            if (timerTask != null) {
                timerTask.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAudioPlayerViewListener(AudioPlayerViewListener listener) {
        this.listener = listener;
    }

    /**
     * 设置音频播放路径
     *
     * @param id       此音频id
     * @param url      此音频URL
     * @param duration 此音频播放时长
     */
    public void setAudioUrl(String id, String url, int duration) {
        this.id = id;
        this.url = url;
        // Takes milliseconds, the unit timeFormat and the seek bar use; both values are replaced
        // by the player's own duration once it is prepared.
        tv_time_total.setText(timeFormat.format(duration));
        sb_progress.setMax(duration);
    }

    public interface AudioPlayerViewListener {
        void onPlayClicked(String id);    // 点击了某个音频的播放
    }
}
