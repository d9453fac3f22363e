/*
 * Replays a handwritten book page one character at a time and can render that replay as a
 * shareable video with background music. initData reads the book and music ids. initBook then
 * checks the stored font files and page model on a work thread, builds one FontCharacterInfo per
 * character, and hands off to main-thread steps that build one positioned DemoPath per character
 * and start the music. Playback steps through mCurrentPlayPosition via the shared listener and
 * loops after a pause and fade-out unless mIsOutputingVideo is set. Sharing stops the current
 * path, generates the video through ReplayDrawUtil behind a progress dialog, then shows share
 * tips. Each threaded step is a pair: an annotated method that posts a task, and a public method
 * with a _QsThread_ suffix that holds the work for that thread.
 */
package com.prinerex.bookdetail.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bookdetail.utils.ReplayDrawUtil;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SdCardFullTipsDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.dialog.VideoGenerateProgressDialog;
import com.prinerex.common.dialog.VideoShareTipsDialog;
import com.prinerex.common.dialog.share.CommonShareDialog;
import com.prinerex.common.dialog.share.OnShareListener;
import com.prinerex.common.dialog.share.ShareBuilder;
import com.prinerex.common.dialog.share.ShareType;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.widget.AudioPlayButton;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.old.dao.TFontsInfo;
import com.prinerex.view.DemoPath;
import com.prinerex.view.ReplaySpeedPicker;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.fragment.QsFragment;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.common.AppLog;
import app.bookdetail.task.ReplayCannotReplayTask;
import app.bookdetail.task.ReplayCheckMusicTask;
import app.bookdetail.task.ReplayClickListener;
import app.bookdetail.task.ReplayEventHandler;
import app.bookdetail.task.ReplayInitBookTask;
import app.bookdetail.task.ReplayInitViewsTask;
import app.bookdetail.task.ReplayNoInfoTask;
import app.bookdetail.task.ReplayProgressTask;
import app.bookdetail.task.ReplayTooOldTask;
import app.bookdetail.task.ReplayVideoFailedTask;
import app.common.bookdetail.task.ReplayVideoFinishedTask;
import app.bookdetail.task.ReplayVideoOutputTask;
import app.brush.config.BrushConfig;
import app.brush.config.StorageManager;
import app.core.common.event.CopybookEvent;
import app.font.dao.MusicDao;
import app.font.dao.MusicDownloadHelper;
import app.download.db.ModelMusic;
import app.util.AppUtils;
import app.util.FileUtil;
import app.util.MusicPlayerHelper;
import app.font.model.xml.FontModel;
import app.font.model.xml.ModelXmlParser;
import app.util2.AppInitUtils;
import app.util2.AppUtil;
import app.util2.PressUtil;

import java.io.File;
import java.util.ArrayList;

public class BookDetailReplayFragment extends QsFragment {
    @Bind(R.id.layout_bookdetail_replay) public RelativeLayout layout_bookdetail_replay;
    @Bind(R.id.img_bookdetail_replay) public ImageView img_bookdetail_replay;
    @Bind(R.id.img_close) public ImageView img_close;
    @Bind(R.id.img_share) public ImageView img_share;
    @Bind(R.id.speedpicker_replay) public ReplaySpeedPicker speedpicker_replay;
    @Bind(R.id.btn_audio_ctrl) public AudioPlayButton btn_audio_ctrl;
    @Bind(R.id.tv_music_name) public TextView tv_music_name;
    @Bind(R.id.layout_audio_ctrl) public LinearLayout layout_audio_ctrl;
    /**
     * Book id from the arguments; it keys the contour, info, model, video and background paths
     * read in initBook_QsThread_1, and the generated video path.
     */
    public String mBookId;
    /**
     * Music id from the arguments; checkMusic_QsThread_0 turns an empty id into "0", and "0" means
     * no music: sharing, onResume, onStop and onDestroy then skip the player. "-1" selects the
     * built-in track.
     */
    public String mBookMusicId;
    /**
     * Only used as the name of the download request when the track must be fetched.
     */
    public String mBookMusicName;
    /**
     * 0-based index of the character now replaying, into both mCharacters and mCharactersDemoPath.
     */
    public int mCurrentPlayPosition = 0;
    /**
     * True from the start of video generation until it finishes or fails; while it is set, the
     * fade-out at the end of a pass does not restart the loop.
     */
    private boolean mIsOutputingVideo;
    /**
     * One view per character, in mCharacters order, built in initViews_QsThread_5.
     */
    private ArrayList<DemoPath> mCharactersDemoPath;
    private ArrayList<FontCharacterInfo> mCharacters;
    private String mBgPicPath;
    private FontModel mFontXmlInfo;
    /**
     * Holds the stroke word map loaded from the book's video folder; while it is null doReplay
     * does nothing, and onDestroy nulls it.
     */
    private StorageManager mLogicVideo;
    /**
     * Video length used for generation, chosen from the share channel.
     */
    private ReplayDrawUtil.VideoType mVideoType = ReplayDrawUtil.VideoType.Time_None;
    private VideoGenerateProgressDialog mDialogProgress;
    private VideoShareTipsDialog mDialogShareTip;
    /**
     * Channel picked in the share dialog; package-private so ShareTipsClickListener can read it
     * after the video is made.
     */
    ShareBuilder.ShareChannel mShareType;
    /**
     * Shared by every replayed character, so each finish drives the next one.
     */
    private DemoPath.ReplayListener mListener = new DemoPath.ReplayListener() {
        @Override
        public void onReplayPoint(int position) {

        }

        @Override
        public void onReplayStoped(int position) {
        }

        @Override
        public void onReplayFinished(int position) {
            // Advances while the current index is not the last. With 3 characters, finishing index
            // 0 moves to 1 and finishing 1 moves to 2; finishing index 2 takes the end branch.
            if (mCurrentPlayPosition < mCharacters.size() - 1) {
                mCurrentPlayPosition += 1;
                doReplay();
            } else {
                // End of a full pass: wait 2000 ms, fade the whole page from opaque to transparent
                // over 800 ms, then wipe every path and restart from index 0.
                if (position == mCharacters.size() - 1) {
                    //动画完全结束后
                    QsHelper.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AlphaAnimation mAlphaAnimation = new AlphaAnimation(1, 0);
                            mAlphaAnimation.setDuration(800);
                            mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    for (DemoPath demoPath : mCharactersDemoPath) {
                                        demoPath.clear();
                                    }
                                    mCurrentPlayPosition = 0;
                                    // Skipped during video generation; onVideoFinished_QsThread_7
                                    // or onVideoFailed_QsThread_8 restart playback instead.
                                    if (!mIsOutputingVideo) {
                                        doReplay();
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            layout_bookdetail_replay.startAnimation(mAlphaAnimation);
                        }
                    }, 2000);
                }
            }
        }
    };

    @Override public int layoutId() {
        return R.layout.fragment_bookdetail_replay;
    }

    @Override public boolean isOpenViewState() {
        return false;
    }

    @Override
    @OnClick({R.id.img_close, R.id.img_share, R.id.btn_audio_ctrl})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                activityFinish();
                break;
            case R.id.img_share:
                // Sharing waits while a background track has a record but has not finished
                // downloading; with no record it goes ahead.
                if (!TextUtils.isEmpty(mBookMusicId) && !"0".equals(mBookMusicId)) {
                    ModelMusic modelMusic = MusicDao.getInstance().queryById(mBookMusicId);
                    if ((modelMusic != null) && (modelMusic.getDownloadState() != DownloadState.DOWNLOAD_COMPLETE)) {
                        QsToast.show("正在下载背景音乐，请稍候...");
                        return;
                    }
                }
                // Space is checked before anything is generated; below 200, as returned by
                // getSdcardAvailableMb, only the storage-full dialog is shown.
                long sdcardAvailableMb = FileUtil.getSdcardAvailableMb();
                L.e(initTag(), "leftSpace  = " + sdcardAvailableMb);
                //记得先判断空间
                if (sdcardAvailableMb < 200) {
                    SdCardFullTipsDialog dialog = new SdCardFullTipsDialog();
                    dialog.show(this);
                } else {
                    ShareBuilder builder = CommonShareDialog.createBuilder();
                    builder.setShareType(ShareType.TYPE_OPEN_APP);
                    builder.setListener(new OnShareListener() {
                        // Remembers the channel for the later share tips, maps it to a video
                        // length, then starts generation. A channel with no case keeps the
                        // previous mVideoType.
                        @Override public void onShare(ShareBuilder.ShareChannel channel) {
                            mShareType = channel;
                            switch (channel) {
                                case TYPE_WEIBO:
                                case TYPE_WECHAT:
                                case TYPE_QQ_SPACE:
                                case TYPE_QQ_FRIEND:
                                    mVideoType = ReplayDrawUtil.VideoType.Time_None;
                                    break;
                                case TYPE_FRIEND_CIRCLE:
                                    mVideoType = ReplayDrawUtil.VideoType.Time_10;
                                    break;
                                case TYPE_DOUYIN:
                                    mVideoType = ReplayDrawUtil.VideoType.Time_15;
                                    break;
                            }
                            //开始生成视频
                            startVideoPicsOutput();
                        }
                    });
                    builder.show(getActivity());
                }
                break;
            // The button's playing state is what onResume and onStop read, so a user pause
            // survives leaving and coming back.
            case R.id.btn_audio_ctrl:
                if (btn_audio_ctrl.isPlaying()) {
                    btn_audio_ctrl.setPlaying(false);
                    MusicPlayerHelper.getInstance().pause();
                } else {
                    btn_audio_ctrl.setPlaying(true);
                    MusicPlayerHelper.getInstance().resume();
                }
                break;
        }
    }

    /**
     * 分享/保存本地 时进行
     */
    private void startVideoPicsOutput() {
        //清空原有视频缓存
        if (ReplayDrawUtil.getVideoFilePath(mBookId, mVideoType).exists()) {
            // Deletes any earlier video for this book and length first. The current path is then
            // stopped, and all generation work runs in the onReplayStoped callback of that stop
            // request.
            ReplayDrawUtil.getVideoFilePath(mBookId, mVideoType).delete();
        }
        //清除其他正在播放的视频
        mCharactersDemoPath.get(mCurrentPlayPosition).setVideoShow(false, -1, null, -1, 0, new DemoPath.ReplayListener() {
            @Override
            public void onReplayPoint(int position) {

            }

            @Override
            public void onReplayStoped(int position) {
                // The flag is set before generation so the replay loop stays stopped. The current
                // path is wiped and a progress dialog opens at 0 before ReplayDrawUtil renders
                // characters, music, model, word map and background.
                mIsOutputingVideo = true;
                //开始写入回放文件
                mCharactersDemoPath.get(mCurrentPlayPosition).clear();
                //弹出 动画 正在生成视频...
                mDialogProgress = new VideoGenerateProgressDialog();
                mDialogProgress.show(getActivity());
                mDialogProgress.setProgress(0);
                ReplayDrawUtil.getInstance().doReplay(mBookId, mBookMusicId, mVideoType, mCharacters, mFontXmlInfo, mLogicVideo, mBgPicPath, new ReplayDrawUtil.DrawListener() {
                    @Override
                    public void finished(File video, int frame, long duration, long loadPicTime, int fps) {
                        onVideoFinished(video, frame, duration, loadPicTime, fps);
                    }

                    @Override
                    public void onProgress(int progress) {
                        // Progress is capped at 100; for example, 104 is shown as 100.
                        onProgressShow(progress > 100 ? 100 : progress);
                    }

                    @Override
                    public void failed() {
                        onVideoFailed();
                    }
                });
            }

            @Override
            public void onReplayFinished(int position) {
            }
        });
    }

    /**
     * Draw callbacks post to the main thread; the dialog update itself lives in
     * onProgressShow_QsThread_6.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void onProgressShow(int progress) {
        QsThreadPollHelper.post(new ReplayProgressTask(this, progress));
    }

    public void onProgressShow_QsThread_6(int progress) {
        mDialogProgress.setProgress(progress);
    }

    /**
     * Hands the result and its timing figures to the main thread; onVideoFinished_QsThread_7 holds
     * the work.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void onVideoFinished(File file, int frames, long duration, long loadPicTime, int fps) {
        QsThreadPollHelper.post(new ReplayVideoFinishedTask(this, file, frames, duration, loadPicTime, fps));
    }

    /**
     * Returns at once when no file was made. Otherwise it clears the output flag before doReplay
     * so the loop can run again, closes the progress dialog, asks the media scanner to index the
     * file, then shows the share tips.
     */
    public void onVideoFinished_QsThread_7(File file, int frames, long duration, long loadPicTime, int fps) {
        if (file == null) return;
        mIsOutputingVideo = false;
        doReplay();
        mDialogProgress.dismissAllowingStateLoss();
        L.e("test", "视频生成成功\r\n总耗时：" + duration + "毫秒\r\n采集帧数：" + frames + "\r\n帧率：" + fps + "\r\n图片帧生成耗时：" + loadPicTime + "毫秒");
        //检出并且扫描视频
        try {
            // A broadcast failure is only printed, so the share tips still show.
            FontApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        afterVideoOutput();
    }

    /**
     * The failure path posts to the main thread like the other draw callbacks.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void onVideoFailed() {
        QsThreadPollHelper.post(new ReplayVideoFailedTask(this));
    }

    /**
     * Restores playback like the success path, then shows a non-cancelable notice with a single
     * button whose listener is empty.
     */
    public void onVideoFailed_QsThread_8() {
        mDialogProgress.dismissAllowingStateLoss();
        mIsOutputingVideo = false;
        doReplay();
        CommonDialog.Builder builder = CommonDialog.createBuilder();
        builder.setTitle("视频生成失败，请重试");
        builder.setMessage("");
        builder.setThirdButton(100, "好的");
        builder.setCancelable(false);

        builder.setItemClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int id) {

            }
        });
        builder.showInCurrentActivity();
    }

    /**
     * 视频生成后弹出分享提示
     */
    @ThreadPoint(ThreadType.MAIN)
    private void afterVideoOutput() {
        // The share tips open on the main thread, and ShareTipsClickListener handles their button.
        QsThreadPollHelper.post(new ReplayVideoOutputTask(this));
    }

    public void afterVideoOutput_QsThread_9() {
        mDialogShareTip = new VideoShareTipsDialog();
        mDialogShareTip.setButtonClickListener(new ShareTipsClickListener(this));
        mDialogShareTip.show(this);
    }

    /**
     * Removes temp files, detaches the word map, stops and releases each path, and stops the music
     * only when there was a track. Any exception is printed and swallowed, so super.onDestroy is
     * still reached.
     */
    @Override public void onDestroy() {
        try {
            ReplayDrawUtil.clearFileTemp();
            mLogicVideo = null;
            for (DemoPath demoPath : mCharactersDemoPath) {
                demoPath.setVideoShow(false, -1, null, -1, 0, null);
                demoPath.recyle();
            }
            if (!TextUtils.isEmpty(mBookMusicId) && !"0".equals(mBookMusicId)) {
                MusicPlayerHelper.getInstance().stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Resumes music only when a track exists and the button still shows playing, so a user pause
     * is kept.
     */
    @Override public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(mBookMusicId) && !"0".equals(mBookMusicId) && btn_audio_ctrl.isPlaying()) {
            MusicPlayerHelper.getInstance().resume();
        }
    }

    /**
     * Pauses under the same conditions onResume checks and leaves the button state alone, so
     * onResume can restore it.
     */
    @Override public void onStop() {
        super.onStop();
        if (!TextUtils.isEmpty(mBookMusicId) && !"0".equals(mBookMusicId) && btn_audio_ctrl.isPlaying()) {
            MusicPlayerHelper.getInstance().pause();
        }
    }

    /**
     * When an event carries this book's music id and its record exists, enables the audio button
     * and plays the track from its unzip folder; with no record nothing changes.
     */
    @Subscribe public void onEvent(CopybookEvent event) {
        if (event.id.equals(mBookMusicId)) {
            ModelMusic modelMusic = MusicDao.getInstance().queryById(mBookMusicId);
            if (modelMusic != null) {
                btn_audio_ctrl.setEnabled(true);
                MusicPlayerHelper.getInstance().playMusicFile(modelMusic.getUnzipDir());
                btn_audio_ctrl.setPlaying(true);
                tv_music_name.setText(modelMusic.getName());
            }
        }
    }

    /**
     * Checking and parsing run on a work thread; initBook_QsThread_1 holds the work and posts each
     * outcome back to the main thread.
     */
    @ThreadPoint(ThreadType.WORK) private void initBook() {
        QsThreadPollHelper.runOnWorkThread(new ReplayInitBookTask(this));
    }

    /**
     * Every failure ends in one of three main-thread dialogs: missing files, brush type too old,
     * or no replay data. Any exception, including a file name that is not a number, ends in
     * cannotReplay.
     */
    public void initBook_QsThread_1() {
        try {
            //先判断字体文件夹内容，不全的话就不给播放
            ArrayList<File> files = AppUtil.listFiles(TFontsInfo.getContourFileDir(mBookId, false), true, true);
            // A null listing of the contour folder is treated as missing files.
            if (files == null) {
                cannotReplay();
                return;
            }
            ArrayList<String> info = TFontsInfo.getFontLocalInfo(mBookId);
            // The local info must hold at least ModelBookInfo.LENGHT_INFO_ARRAY entries, and its
            // brush type, color, width and layout entries must be non-null.
            if ((info == null) || (info.size() < ModelBookInfo.LENGHT_INFO_ARRAY)) {
                cannotReplay();
                return;
            } else if (info.get(ModelBookInfo.INFO_BRUSH_TYPE) == null
                    || info.get(ModelBookInfo.INFO_BRUSH_COLOR) == null || info.get(ModelBookInfo.INFO_BRUSH_WIDTH) == null
                    || info.get(ModelBookInfo.INFO_LAYOUT_TYPE) == null) {
                cannotReplay();
                return;
            }
            AppLog.info("", "info.get(FontInfoLocal.INFO_BRUSH_TYPE)=" + info.get(ModelBookInfo.INFO_BRUSH_TYPE));
            mCharacters = new ArrayList<>();

            // Only books where isNewFont is true have a model XML to replay from; all others get
            // the not-supported dialog.
            if (TFontsInfo.isNewFont(mBookId, false)) {
                mFontXmlInfo = ModelXmlParser.parse(TFontsInfo.getFontModelxmlDir(mBookId, false));
                for (int i = 0; i < files.size(); i++) {
                    File file = files.get(i);
                    String fileName = file.getPath();
                    fileName = AppUtil.getFileNameWithoutExtension(fileName);
                    // Each file name without its extension is a 1-based character index into the
                    // model: a file named 3 reads chars.get(2). An index above charsCount stops
                    // the loop and keeps the characters already added.
                    int mapIndex = Integer.valueOf(fileName);
                    if (mapIndex > mFontXmlInfo.charsCount) {
                        AppLog.error("", "无效png");
                        break;
                    }
                    FontCharacterInfo character = new FontCharacterInfo(mBookId, mapIndex, fileName);
                    character.brushType = mFontXmlInfo.chars.get(mapIndex - 1).brushType;
                    // A brush type above 20 aborts the whole load with the too-old dialog.
                    if (character.brushType > 20) {
                        cannotReplayTooOld();
                        return;
                    }

                    character.brushPressMode = mFontXmlInfo.chars.get(mapIndex - 1).brushPressMode;
                    character.brushWidth = mFontXmlInfo.chars.get(mapIndex - 1).brushWidth;
                    character.brushColor = mFontXmlInfo.chars.get(mapIndex - 1).brushColor;

                    character.x = mFontXmlInfo.chars.get(mapIndex - 1).x;
                    character.y = mFontXmlInfo.chars.get(mapIndex - 1).y;
                    character.width = mFontXmlInfo.chars.get(mapIndex - 1).width;
                    character.height = mFontXmlInfo.chars.get(mapIndex - 1).height;
                    character.rotation = mFontXmlInfo.chars.get(mapIndex - 1).rotation;
                    mCharacters.add(character);
                }
                // Replay needs the video word map; without it the page is reported as not
                // replayable. Temp files are cleared before the views and the music are set up.
                if (TFontsInfo.hasVideo(mBookId, false)) {
                    mLogicVideo = StorageManager.newInstance();
                    mLogicVideo.loadWordMap(TFontsInfo.getFontVideoFileDir(mBookId, false));
                    ReplayDrawUtil.clearFileTemp();
                    mBgPicPath = TFontsInfo.getPathBg(mBookId, false);
                    initViews();
                    checkMusic();
                } else {
                    notHasReplayInfo();
                }
            } else {
                notHasReplayInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
            cannotReplay();
        }
    }

    //先判断是否下载完，如果已下载直接下载背景音乐
    @ThreadPoint(ThreadType.MAIN) private void checkMusic() {
        // Music setup runs on the main thread, posted after initViews; checkMusic_QsThread_0 holds
        // the work.
        QsThreadPollHelper.post(new ReplayCheckMusicTask(this));
    }

    /**
     * Turns an empty id into "0", then picks one path. A fully downloaded track plays at once.
     * "-1" copies the built-in list and plays the track if a record then exists. Any other id
     * shows the controls, requests a download and shows a buffering label. The audio button stays
     * disabled until a track plays, here or in onEvent.
     */
    public void checkMusic_QsThread_0() {
        if (TextUtils.isEmpty(mBookMusicId)) {
            mBookMusicId = "0";
        }
        if (!"0".equals(mBookMusicId)) {
            ModelMusic modelMusic = MusicDao.getInstance().queryById(mBookMusicId);
            if ((modelMusic != null) && (modelMusic.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE)) {
                MusicPlayerHelper.getInstance().playMusicFile(modelMusic.getUnzipDir());
                tv_music_name.setText(modelMusic.getName());
                btn_audio_ctrl.setEnabled(true);
                btn_audio_ctrl.setPlaying(true);
                layout_audio_ctrl.setVisibility(View.VISIBLE);
            } else {
                if ("-1".equals(mBookMusicId)) {
                    //内置音乐
                    AppInitUtils.copyBuiltinMusicList();
                    modelMusic = MusicDao.getInstance().queryById(mBookMusicId);
                    if (modelMusic != null) {
                        //内置音乐文件
                        MusicPlayerHelper.getInstance().playMusicFile(modelMusic.getUnzipDir());
                        tv_music_name.setText(modelMusic.getName());
                        btn_audio_ctrl.setEnabled(true);
                        layout_audio_ctrl.setVisibility(View.VISIBLE);
                        btn_audio_ctrl.setPlaying(true);
                    }
                } else {
                    layout_audio_ctrl.setVisibility(View.VISIBLE);
                    ModelMusic model = new ModelMusic();
                    model.setId(mBookMusicId);
                    model.setName(mBookMusicName);
                    MusicDownloadHelper.getInstance().requestDownload(model);
                    tv_music_name.setText("缓冲中...");
                }
            }
        }
    }

    /**
     * Views are built on the main thread in initViews_QsThread_5.
     */
    @ThreadPoint(ThreadType.MAIN) private void initViews() {
        QsThreadPollHelper.post(new ReplayInitViewsTask(this));
    }

    /**
     * Ends the loading state, loads the background without disk cache, and lays out the page on a
     * 640-wide design grid scaled to the screen.
     */
    public void initViews_QsThread_5() {
        loadingClose();
        QsHelper.getImageHelper().enableHolder(false).noDiskCache().load(new File(mBgPicPath)).into(img_bookdetail_replay);
        mCharactersDemoPath = new ArrayList<>();
        //遍历放入所有demopath
        float scale = AppUtils.getScreenWidth() / 640f;
        // scale is screen width / 640, so a 1080 px screen gives 1.6875, and a character at x =
        // 100 with width = 80 gets offset 168 and size 135 (the casts truncate). Each view is
        // square and sized from width; height is not read.
        for (int i = 0; i < mCharacters.size(); i++) {
            FontCharacterInfo info = mCharacters.get(i);
            int offsetX = (int) (info.x * scale);
            int offsetY = (int) (info.y * scale);
            int width = (int) (info.width * scale);
            DemoPath demoPath = new DemoPath(getActivity(), null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
            params.setMargins(offsetX, offsetY, 0, 0);
            demoPath.setLayoutParams(params);
            // The character's rotation is applied negated, and only when it is non-zero.
            if ((info.rotation - 0) != 0) {
                demoPath.setRotation(-info.rotation);
            }
            demoPath.setTag(1);
            layout_bookdetail_replay.addView(demoPath);

            mCharactersDemoPath.add(demoPath);
            setWritingView(demoPath, info);
            L.e(initTag(), "mCharactersDemoPath  add demopath=" + i + "   brush width=" + info.width + "   color=" + info.brushColor);
        }
        L.e(initTag(),"scale="+scale+"    mFontXmlInfo.offsetX="+mFontXmlInfo.offsetX+"     mFontXmlInfo.offsetY="+mFontXmlInfo.offsetY+"     mFontXmlInfo.scale="+mFontXmlInfo.scale);
        // The whole page is then shifted by the model offsets in the same scale, scaled, and
        // rotated by the negated angle; a zero scale or angle is left alone.
        layout_bookdetail_replay.setTranslationX(mFontXmlInfo.offsetX * scale);
        layout_bookdetail_replay.setTranslationY(mFontXmlInfo.offsetY * scale);
        //整页缩放和旋转
        if ((mFontXmlInfo.scale - 0) != 0) {
            layout_bookdetail_replay.setScaleX(mFontXmlInfo.scale);
            layout_bookdetail_replay.setScaleY(mFontXmlInfo.scale);
        }
        if ((mFontXmlInfo.angle - 0) != 0) {
            layout_bookdetail_replay.setRotation(-mFontXmlInfo.angle);
        }
        // Share and its parent, hidden in initData, appear only now, once paths exist for
        // startVideoPicsOutput to use.
        img_share.setVisibility(View.VISIBLE);
        ((View) img_share.getParent()).setVisibility(View.VISIBLE); // its word with it
        // Replay begins 1000 ms after the views are added.
        QsHelper.postDelayed(new DoReplayRunnable(this), 1000);
    }

    /**
     * 告诉他开始
     */
    final void doReplay() {
        // Does nothing without a loaded word map, for example after onDestroy nulls mLogicVideo.
        if ((mLogicVideo == null) || (mLogicVideo.getWordMap() == null)) {
            AppLog.error("", "not show video");
            return;
        } else {
            AppLog.error("", "show video " + mCurrentPlayPosition);
        }
        // An index past the built paths shows a toast instead of throwing.
        if (mCurrentPlayPosition >= mCharactersDemoPath.size()) {
            QsToast.show("作品异常，无法回放");
            return;
        }
        DemoPath demoPath = mCharactersDemoPath.get(mCurrentPlayPosition);
        // Starts the current path with its character id and its own laid-out width, and reports to
        // mListener.
        demoPath.setVideoShow(true, mCurrentPlayPosition, mLogicVideo.getWordMap(), mCharacters.get(mCurrentPlayPosition).n_character_id, demoPath.getWidth(), mListener);
    }

    /**
     * Locks each path against touch writing during playback and sets the brush style from the
     * character's model data.
     */
    private void setWritingView(DemoPath path, FontCharacterInfo info) {
        path.setCannotWriteWhenShowVideo(true);//回放时不可写字
        path.setBrushType(info.brushType);
        //先判断是否支持3D触摸
        if (PressUtil.getInstance().checkSupport3DTouch()) {
            // Pressure modes apply only when the device supports 3D touch and the brush type is 2,
            // 3 or 4; an unknown mode falls back to speed only. Without 3D touch every brush uses
            // speed only; with it, other brush types leave the press type unset.
            if ((info.brushType == 2)
                    || (info.brushType == 3)
                    || (info.brushType == 4)) {
                // view.press_type 的类型 0无效果  1：用压力值填充笔宽   2：速度和压力值一起计算笔宽
                switch (info.brushPressMode) {
                    case 0:
                        path.setPress_type(DemoPath.press_type_onlySpeed);
                        AppLog.error("", "no press");
                        break;
                    case 1:
                        AppLog.error("", "press_type_onlyPress");
                        path.setPress_type(DemoPath.press_type_onlyPress);
                        break;
                    case 2:
                        AppLog.error("", "press_type_Press_and_Speed");
                        path.setPress_type(DemoPath.press_type_Press_and_Speed);
                        break;
                    default:
                        path.setPress_type(DemoPath.press_type_onlySpeed);
                        break;
                }
            }
        } else {
            path.setPress_type(DemoPath.press_type_onlySpeed);
        }
        // A color string that Color.parseColor rejects falls back to black.
        try {
            path.setBrushColor(android.graphics.Color.parseColor(info.brushColor));
        } catch (Exception e) {
            path.setBrushColor(Color.BLACK);
            e.printStackTrace();
        }
        // Width is truncated to int before BrushConfig scales it for the brush type.
        path.setBrushThickness(BrushConfig.scaledBrushSize(info.brushType, (int) info.brushWidth));
    }

    /**
     * Each failure dialog is posted to the main thread; the work is in the matching _QsThread_
     * method.
     */
    @ThreadPoint(ThreadType.MAIN) private void cannotReplay() {
        QsThreadPollHelper.post(new ReplayCannotReplayTask(this));
    }

    /**
     * The dialog is non-cancelable, so the only way out is its button, and that button's listener
     * finishes the activity.
     */
    public void cannotReplay_QsThread_3() {
        loadingClose();
        new AlertDialog.Builder(getActivity()).setTitle(R.string.str_writing_tip).setMessage("作品文件丢失，无法回放当前作品").setPositiveButton(R.string.str_writing_ok, new CannotReplayFinishListener(this)).setCancelable(false).create().show();
    }

    @ThreadPoint(ThreadType.MAIN) private void cannotReplayTooOld() {
        QsThreadPollHelper.post(new ReplayTooOldTask(this));
    }

    /**
     * Shown when a brush type is above 20; its button also finishes the activity.
     */
    public void cannotReplayTooOld_QsThread_4() {
        loadingClose();
        new AlertDialog.Builder(getActivity()).setTitle(R.string.str_writing_tip).setMessage(R.string.str_writing_too_old).setPositiveButton(R.string.str_writing_known, new TooOldFinishListener(this)).setCancelable(false).create().show();
    }

    @ThreadPoint(ThreadType.MAIN) private void notHasReplayInfo() {
        QsThreadPollHelper.post(new ReplayNoInfoTask(this));
    }

    /**
     * Shown when the book is not a new font or has no video data.
     */
    public void notHasReplayInfo_QsThread_2() {
        loadingClose();
        new AlertDialog.Builder(getActivity()).setTitle(R.string.str_writing_tip).setMessage("当前作品不支持回放").setPositiveButton(R.string.str_writing_ok, new NotReplayableFinishListener(this)).setCancelable(false).create().show();
    }

    /**
     * Only CopybookEvent is routed, through a ReplayEventHandler bound to this fragment.
     */
    @Override public void bindEventByQsPlugin() {
        EventHelper.register(this, new EventHandler[]{new ReplayEventHandler(this, CopybookEvent.class)});
    }

    @Override public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    @Override public void bindViewByQsPlugin(View rootView) {
        super.bindViewByQsPlugin(rootView);
        if (rootView == null) return;
        View replayLayoutView = rootView.findViewById(R.id.layout_bookdetail_replay);
        if (replayLayoutView != null) layout_bookdetail_replay = (RelativeLayout) replayLayoutView;
        View replayImageView = rootView.findViewById(R.id.img_bookdetail_replay);
        if (replayImageView != null) img_bookdetail_replay = (ImageView) replayImageView;
        View closeView = rootView.findViewById(R.id.img_close);
        if (closeView != null) img_close = (ImageView) closeView;
        View shareView = rootView.findViewById(R.id.img_share);
        if (shareView != null) img_share = (ImageView) shareView;
        View speedPickerView = rootView.findViewById(R.id.speedpicker_replay);
        if (speedPickerView != null) speedpicker_replay = (ReplaySpeedPicker) speedPickerView;
        View audioCtrlView = rootView.findViewById(R.id.btn_audio_ctrl);
        if (audioCtrlView != null) btn_audio_ctrl = (AudioPlayButton) audioCtrlView;
        View musicNameView = rootView.findViewById(R.id.tv_music_name);
        if (musicNameView != null) tv_music_name = (TextView) musicNameView;
        View audioLayoutView = rootView.findViewById(R.id.layout_audio_ctrl);
        if (audioLayoutView != null) layout_audio_ctrl = (LinearLayout) audioLayoutView;
        ReplayClickListener listener = new ReplayClickListener(this);
        if (closeView != null) closeView.setOnClickListener(listener);
        if (shareView != null) shareView.setOnClickListener(listener);
        if (audioCtrlView != null) audioCtrlView.setOnClickListener(listener);
    }

    /**
     * Reads book_id, book_music_id and book_music_name, so the arguments must be present. The
     * audio button starts disabled, and loading shows until initViews_QsThread_5 or a failure
     * dialog closes it.
     */
    @Override public void initData(Bundle savedInstanceState) {
        showContentView();
        Bundle bundle = getArguments();
        mBookId = bundle.getString("book_id");
        mBookMusicId = bundle.getString("book_music_id");
        mBookMusicName = bundle.getString("book_music_name");
        btn_audio_ctrl.setEnabled(false);
        loading();
        initBook();
        // Picker width is the screen width minus twice the width_20 dimension; its height is the
        // width_60 dimension.
        int width = AppUtils.getScreenWidth() - ((int) QsHelper.getDimension(R.dimen.width_20) * 2);
        int height = (int) QsHelper.getDimension(R.dimen.width_60);
        speedpicker_replay.show(width, height, DemoPath.Replay_Speed_Normal);
        // Replay_Speed is set through the class, so it is reset to normal on each open, and a
        // picker change applies to every path.
        DemoPath.Replay_Speed = DemoPath.Replay_Speed_Normal;
        mVideoType = ReplayDrawUtil.VideoType.Time_None;
        speedpicker_replay.setPickerListener(new ReplaySpeedPicker.ReplaySpeedPickerListener() {
            @Override
            public void onSpeedSelected(int speed) {
                DemoPath.Replay_Speed = speed;
            }
        });
        // Share stays hidden until initViews_QsThread_5 has built the paths.
        img_share.setVisibility(View.INVISIBLE);
        ((View) img_share.getParent()).setVisibility(View.INVISIBLE); // its word with it
    }
}
