/*
 * Full-screen dialog that plays one video, given by id, URL and local path from its arguments. If
 * a file already exists at the path it plays at once; otherwise it registers a download callback,
 * downloads to that path and plays when the matching download completes. Playback reports come
 * back through a state listener that updates the time text, seek bar and replay controls. Taps
 * toggle a control overlay that hides itself 2000 ms after being shown. The isPrepared flag, set
 * once the player reports ready, gates seeking, overlay taps and pause handling.
 */
package com.prinerex.common.dialog;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.download.simple.SimpleDownloadCallback;
import com.prinerex.common.widget.CircleProgressBar;
import com.prinerex.common.widget.FitCenterTextureView;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

import app.dialog.listener.VideoPlayingClickListener;
import app.font.common.download.file.DownloadManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class VideoPlayingDialog extends QsDialogFragment {
    @Bind(R.id.video_re_look)
    public FitCenterTextureView video_re_look;
    @Bind(R.id.pb_loading)
    public CircleProgressBar    pb_loading;
    @Bind(R.id.vg_control)
    public View                 vg_control;
    @Bind(R.id.iv_display)
    public ImageView            iv_display;
    @Bind(R.id.tv_display)
    public TextView             tv_display;
    @Bind(R.id.iv_replay)
    public ImageView            iv_replay;
    @Bind(R.id.tv_replay)
    public TextView             tv_replay;
    @Bind(R.id.tv_progress)
    public TextView             tv_progress;
    @Bind(R.id.sb_progress)
    public SeekBar              sb_progress;

    @BindBundle("bk_download_id")
    public String  mId;
    @BindBundle("bk_download_url")
    public String  mUrl;
    @BindBundle("bk_download_path")
    public String  mPath;
    /**
     * Set true only in onPrepared and never cleared here, so after the first ready report it stays
     * true, including across a replay.
     */
    private boolean                isPrepared;
    /**
     * Hides the control overlay. Showing the overlay and user actions first remove any pending
     * copy and then repost it for 2000 ms, so a new action restarts the countdown.
     */
    private Runnable               autoHideControlRunnable;
    private SimpleDateFormat       timeFormat;
    /**
     * Kept so onDestroyView can unregister it; stays null when the file already existed and no
     * download was started.
     */
    private SimpleDownloadCallback listener;

    @Override
    public int layoutId() {
        return R.layout.dialog_video_playing;
    }

    @Override
    public int getDialogTheme() {
        return R.style.FW_Dialog_NoDim;
    }

    @Override
    public void setAttribute(WindowManager.LayoutParams attrs) {
        super.setAttribute(attrs);
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attrs.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void initData() {
        L.i(initTag(), "initData.... id:" + mId + ", path:" + mPath + ", url:" + mUrl);
        // All three values are needed. The id filters download callbacks, the URL is the download
        // source, and the path is both the cache check and the download target. If any is empty,
        // nothing further is set up.
        if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mId) || TextUtils.isEmpty(mPath)) {
            L.e(initTag(), "initData..... url or id or path is empty!");
            return;
        }
        sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags made after preparation cause a seek. The setProgress call in
                // onProgress reports fromUser as false, so it does not loop back into seeking. The
                // value passed on is the bar position, which onProgress keeps as a percent.
                if (fromUser && isPrepared) {
                    L.i(initTag(), "onProgressChanged........" + progress);
                    video_re_look.seekTo(progress);
                    vg_control.removeCallbacks(autoHideControlRunnable);
                    vg_control.postDelayed(autoHideControlRunnable, 2000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The formatter reads the numbers as epoch milliseconds, so 75000 gives 01:15. Only
        // minutes and seconds are shown, so the text wraps after an hour.
        timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
        // durations are formatted as dates, so the zone offset must not shift them
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        autoHideControlRunnable = new Runnable() {
            @Override
            public void run() {
                vg_control.setVisibility(View.GONE);
            }
        };
        // A file that already exists at the path counts as a finished download. onError deletes a
        // broken one, so the next open downloads it again.
        File videoPath = new File(mPath);
        if (videoPath.exists()) {
            L.i(initTag(), "initData.... video file is exist");
            pb_loading.setVisibility(View.GONE);
            displayVideo(videoPath.getPath());
        } else {
            L.i(initTag(), "initData.... video file not exist, so download it!");
            downloadVideoFile(mId, mUrl, videoPath);
        }
    }

    private void displayVideo(String videoPath) {
        video_re_look.setOnPreparedListener(new FitCenterTextureView.MediaPlayingStateListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Marks playback ready, which unlocks seeking, overlay taps and pause handling.
                // The replay controls are hidden only while the fragment is still attached.
                isPrepared = true;
                if (!isDetached()) {
                    if (iv_replay != null) iv_replay.setVisibility(View.GONE);
                    if (tv_replay != null) tv_replay.setVisibility(View.GONE);
                }
            }

            @Override
            public void onComplete() {
                // On completion the overlay is hidden and the replay controls are shown. While
                // they are visible, their visibility blocks both overlay taps and the play/pause
                // button.
                if (iv_display != null)
                    iv_display.setImageResource(R.mipmap.ic_copy_transform_display_pause);
                if (tv_display != null) tv_display.setText(R.string.button_word_pause);
                if (vg_control != null) vg_control.setVisibility(View.GONE);
                if (iv_replay != null) iv_replay.setVisibility(View.VISIBLE);
                if (tv_replay != null) tv_replay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(int progress, int all) {
                // The all > 0 check guards the division. For example, progress 30000 of 120000
                // sets the bar to 25 and the text to 00:30/02:00.
                if (sb_progress != null && tv_progress != null && all > 0) {
                    String p = timeFormat.format(progress);
                    String t = timeFormat.format(all);
                    tv_progress.setText(p + "/" + t);
                    sb_progress.setProgress(100 * progress / all);
                }
            }

            @Override
            public void onError(int what, int extra) {
                L.e(initTag(), "onError..... what:" + what + ", extra:" + extra);
                // Only unknown errors are handled. The file is taken as corrupt and deleted, so a
                // later open downloads it afresh. A non-cancelable notice is then shown, and its
                // single button closes this dialog.
                if (MediaPlayer.MEDIA_ERROR_UNKNOWN == what) {
                    File videoFile = new File(mPath);
                    if (videoFile.exists()) {// delete the broken video file
                        boolean delete = videoFile.delete();
                        L.i(initTag(), "display video error, so delete old video file(" + delete + ")..." + videoFile.getPath());
                    }
                    final CommonDialog.Builder builder = CommonDialog.createBuilder();
                    builder.setTitle("提示");
                    builder.setMessage("视频损坏，无法播放");
                    builder.setThirdButton(0, "确定");
                    builder.setCancelable(false);
                    builder.setItemClickListener(new SimpleClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            dismissAllowingStateLoss();
                        }
                    });
                    builder.showInCurrentActivity();
                }
            }
        });
        video_re_look.setVideoPath(videoPath);
        video_re_look.start();
    }

    private void downloadVideoFile(String id, String url, File videoFile) {
        L.i(initTag(), "downloadVideoFile.... id:" + id + ", file:" + videoFile.getPath() + ", url:" + url);
        // The callback may receive events for other downloads, so the handlers check the id, and
        // where they touch views, whether the fragment is detached.
        listener = new SimpleDownloadCallback() {
            @Override
            public void onDownloadStarted(String id, String url) {

            }

            @Override
            public void onDownloading(String id, String url, int progress) {
                L.i(initTag(), "onDownloading...... progress:" + progress);
                if (pb_loading != null && !isDetached() && mId.equals(id)) pb_loading.setProgress(progress);
            }

            @Override
            public void onDownloadComplete(String id, String url, String path) {
                // Plays from the path the download reports, not from mPath.
                if (isDetached() || !mId.equals(id)) return;
                L.i(initTag(), "onDownloadComplete...... id:" + id + ", filePath:" + path + ", url:" + url);
                if (pb_loading != null) pb_loading.setVisibility(View.GONE);
                displayVideo(path);
            }

            @Override
            public void onDownloadFailed(String id, String url, String errorMsg) {
                if (isDetached() || !mId.equals(id)) return;
                L.i(initTag(), "onDownloadFailed...... message:" + errorMsg);
                // On failure a toast is shown and the dialog closes, since there is nothing to
                // play.
                QsToast.show("视频下载失败");
                dismissAllowingStateLoss();
            }
        };
        // Registered before the download is requested and removed again in onDestroyView.
        DownloadManager.getInstance().addCallback(listener);
        DownloadManager.getInstance().download(id, url, videoFile.getPath());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the download callback, so events arriving after the view is gone no longer
        // reach this dialog.
        DownloadManager.getInstance().removeCallback(listener);
    }

    @Override
    public void onPause() {
        super.onPause();
        L.i(initTag(), "onPause........");
        // Before preparation there is nothing to pause. Otherwise the overlay is left showing the
        // play state, and the auto-hide is cancelled so it stays on screen.
        if (video_re_look == null || !isPrepared) return;
        vg_control.setVisibility(View.VISIBLE);
        iv_display.setImageResource(R.mipmap.ic_copy_transform_display_play);
        tv_display.setText(R.string.button_word_play);
        video_re_look.pause();
        vg_control.removeCallbacks(autoHideControlRunnable);
    }

    @Override
    @OnClick({R.id.vg_container, R.id.iv_close, R.id.iv_display, R.id.iv_replay})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_container:
                // Background taps toggle the overlay, but only once ready and while the replay
                // controls are hidden. Showing it arms the 2000 ms auto-hide; hiding it cancels
                // the pending hide.
                if (!isPrepared) return;
                if (iv_replay.getVisibility() == View.VISIBLE) return;
                if (vg_control.getVisibility() == View.VISIBLE) {
                    vg_control.removeCallbacks(autoHideControlRunnable);
                    vg_control.setVisibility(View.GONE);
                } else {
                    vg_control.setVisibility(View.VISIBLE);
                    vg_control.removeCallbacks(autoHideControlRunnable);
                    vg_control.postDelayed(autoHideControlRunnable, 2000);
                }
                break;
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;

            case R.id.iv_display:
                // The icon and label switch to the action the next tap will perform. Pausing keeps
                // the overlay up, and resuming re-arms the auto-hide.
                if (TextUtils.isEmpty(mUrl)) return;
                if (iv_replay.getVisibility() == View.VISIBLE) return;
                if (video_re_look.isPlaying()) {
                    iv_display.setImageResource(R.mipmap.ic_copy_transform_display_play);
                    tv_display.setText(R.string.button_word_play);
                    video_re_look.pause();
                    vg_control.removeCallbacks(autoHideControlRunnable);
                } else {
                    iv_display.setImageResource(R.mipmap.ic_copy_transform_display_pause);
                    tv_display.setText(R.string.button_word_pause);
                    video_re_look.resume();
                    vg_control.removeCallbacks(autoHideControlRunnable);
                    vg_control.postDelayed(autoHideControlRunnable, 2000);
                }
                break;

            case R.id.iv_replay:
                // Replay restarts the player and hides the overlay; the replay controls themselves
                // are not hidden here.
                video_re_look.start();
                vg_control.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) return;
        mUrl = ViewBindHelper.getString(bundle, "bk_download_url");
        mId = ViewBindHelper.getString(bundle, "bk_download_id");
        mPath = ViewBindHelper.getString(bundle, "bk_download_path");
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) return;
        View videoView = view.findViewById(R.id.video_re_look);
        if (videoView != null) {
            video_re_look = (FitCenterTextureView) videoView;
        }
        View loadingView = view.findViewById(R.id.pb_loading);
        if (loadingView != null) {
            pb_loading = (CircleProgressBar) loadingView;
        }
        View controlView = view.findViewById(R.id.vg_control);
        if (controlView != null) {
            vg_control = controlView;
        }
        View displayView = view.findViewById(R.id.iv_display);
        if (displayView != null) {
            iv_display = (ImageView) displayView;
        }
        View progressBarView = view.findViewById(R.id.sb_progress);
        if (progressBarView != null) {
            sb_progress = (SeekBar) progressBarView;
        }
        View progressTextView = view.findViewById(R.id.tv_progress);
        if (progressTextView != null) {
            tv_progress = (TextView) progressTextView;
        }
        View replayView = view.findViewById(R.id.iv_replay);
        if (replayView != null) {
            iv_replay = (ImageView) replayView;
        }
        tv_display = view.findViewById(R.id.tv_display);
        tv_replay = view.findViewById(R.id.tv_replay);
        VideoPlayingClickListener clickListener = new VideoPlayingClickListener(this);
        View containerView = view.findViewById(R.id.vg_container);
        if (containerView != null) {
            containerView.setOnClickListener(clickListener);
        }
        View closeView = view.findViewById(R.id.iv_close);
        if (closeView != null) {
            closeView.setOnClickListener(clickListener);
        }
        if (displayView != null) {
            displayView.setOnClickListener(clickListener);
        }
        if (replayView != null) {
            replayView.setOnClickListener(clickListener);
        }
    }
}
