/*
 * Shows one published work's detail page header and the replay or picture area above two child
 * lists, comments and likes. initData reads the book id, builds the two pager pages and asks the
 * presenter for the detail, which refreshInfoShow renders. On the first successful render it also
 * creates the auto-hide handler and either loads the already-downloaded book zip or downloads it
 * in the background. onBookZipDownloaded then leads to initBook, which parses per-character data,
 * and to initReplayViews, which builds one DemoPath per character. doReplay plays the paths one by
 * one through mListener, which loops the whole work after a fade. The fields mBookInfo,
 * mCurrentPlayPosition and the init and start flags are shared by replay, music, the top-area
 * state changes and the video export begun by shareVideo.
 */
package com.prinerex.bookdetail.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.RequestResponse;
import com.prinerex.jalvalio.JalvaLioActivity;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.bookdetail.presenter.BookDetailFragmentPresenter;
import com.prinerex.bookdetail.utils.ReplayDrawUtil;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.common.base.fragment.BasePullHeaderViewpagerFragment;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SdCardFullTipsDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.dialog.VideoGenerateProgressDialog;
import com.prinerex.common.dialog.VideoShareTipsDialog;
import com.prinerex.common.dialog.share.ShareBuilder;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.BookDownloadUtil;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.AudioPlayButton;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.function.copybook.CopyListActivity;
import com.prinerex.function.events.EventInfoActivity;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.old.dao.TFontsInfo;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.view.DemoPath;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.common.widget.viewpager.PagerSlidingTabStrip;
import com.garletix.qsbase.mvp.fragment.QsFragment;
import com.garletix.qsbase.mvp.model.QsModelPager;

import app.common.AppLog;
import app.brush.config.BrushConfig;
import app.brush.config.StorageManager;
import app.font.dao.MusicDao;
import app.font.dao.MusicDownloadHelper;
import app.download.db.ModelMusic;
import app.core.common.event.BookCollectEvent;
import app.core.common.event.BookCommentedEvent;
import app.core.common.event.BookCopyDeletedEvent;
import app.core.common.event.BookCountUpdateEvent;
import app.core.common.event.BookRefreshEvent;
import app.core.common.event.CommentSentEvent;
import app.core.common.event.FavourChangedEvent;
import app.core.common.event.CopybookEvent;
import app.event.follow.NamedFlag;
import app.util.AppUtils;
import app.util.FileUtil;
import app.util.MusicPlayerHelper;
import app.util.PackageUtil;
import app.font.model.xml.FontModel;
import app.font.model.xml.ModelXmlParser;
import app.personal.PersonalCallback;
import app.personal.PersonalLogic;
import app.util2.ActivityStackUtil;
import app.util2.AppInitUtils;
import app.util2.AppUtil;
import app.util2.BitmapUtils;
import app.util2.CountFormatter;
import com.prinerex.util.NetworkUtil;
import app.util2.PressUtil;
import app.util2.TimeUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The framework supplies getPresenter() as this type, and doRefreshDetail asks it for the book
 * detail by book id and the current user id.
 */
@Presenter(BookDetailFragmentPresenter.class)
public class BookDetailFragment extends BasePullHeaderViewpagerFragment<BookDetailFragmentPresenter> {
    //评论与点赞列表
    private String[] tabNames = new String[]{"评论", "点赞"};

    @Bind(R.id.img_bookdetail_header) public ImageView img_bookdetail_header;//作者头像
    @Bind(R.id.text_bookdetail_headername) public TextView text_bookdetail_headername;//作者姓名
    @Bind(R.id.text_bookdeatail_headertime) public TextView text_bookdeatail_headertime;//时间
    @Bind(R.id.text_bookdetail_headerfavour) public TextView text_bookdetail_headerfavour;//关注作者，充满颜色的按钮
    @Bind(R.id.layout_bookdetail_joinevent) public LinearLayout layout_bookdetail_joinevent;//参加活动
    @Bind(R.id.layout_bookdetail_bookgroup) public LinearLayout layout_bookdetail_bookgroup;//加入字集
    @Bind(R.id.text_bookdetail_bookgroupname) public TextView text_bookdetail_bookgroupname;//字集名字
    @Bind(R.id.text_bookdetail_joineventname) public TextView text_bookdetail_joineventname;//参加活动名字
    @Bind(R.id.text_bookdetail_pressdevname) public TextView text_bookdetail_pressdevname;//压感设备
    @Bind(R.id.text_bookdetail_info) public TextView text_bookdetail_info;//作品相关信息
    @Bind(R.id.text_bookdetail_copycount) public TextView text_bookdetail_copycount;//作品临摹数   左侧灰色
    @Bind(R.id.layout_bookdetail_copyshow) public RelativeLayout layout_bookdetail_copyshow;//作品临摹   "临摹"
    @Bind(R.id.layout_bookdetail_copy_headers) public LinearLayout layout_bookdetail_copy_headers;//临摹的名字列表，用来添加子view
    @Bind(R.id.layout_bookdetail_copyshow_content) public LinearLayout layout_bookdetail_copyshow_content;//包括灰色临摹数目与头像列表的大布局
    //作品回放
    @Bind(R.id.layout_top_replay) public RelativeLayout layout_top_replay;
    @Bind(R.id.img_replay_bg) public ImageView img_replay_bg;
    /**
     * Parent of every DemoPath. initReplayViews also translates, scales and rotates it as a whole,
     * and mListener fades it out at the end of each full loop.
     */
    @Bind(R.id.layout_top_replay_show) public RelativeLayout layout_bookdetail_replay;//在这个layout里增加demopath，来做demo视频展示
    //图片显示及操作
    @Bind(R.id.iv_replay_speed) public ImageView iv_replay_speed;
    @Bind(R.id.tv_replay_speed_word) public TextView tv_replay_speed_word;
    /**
     * Its isPlaying flag is what the click handler and updateMusicState use to choose between
     * pausing and playing. checkMusic sets it to playing even before the track has been
     * downloaded.
     */
    @Bind(R.id.btn_replay_music) public AudioPlayButton btn_replay_music;//作品回放音乐播放按钮，播放按钮，停止按钮
    @Bind(R.id.layout_top_pic) public RelativeLayout layout_top_pic;
    @Bind(R.id.img_bookdetail_bookpic) public ImageView img_bookdetail_bookpic;
    @Bind(R.id.iv_pic_download) public ImageView iv_pic_download;
    /**
     * Its GONE state is part of the condition for scheduling auto-hide in updateTopState, so
     * buttons never auto-hide while the zip is still loading.
     */
    @Bind(R.id.progress_loading_zip) public ProgressBar progress_loading_zip;//初始下载zip阶段的主体进度条
    @Bind(R.id.textview_bookdetail_tab_comment) public TextView textview_bookdetail_tab_comment;
    @Bind(R.id.textview_bookdetail_tab_favour) public TextView textview_bookdetail_tab_favour;

    /**
     * Comes from the "book_id" argument. It keys the local font files, the zip download, the video
     * output path and the comparisons in the event handlers.
     */
    private String mBookId;
    /**
     * Milliseconds between showing the overlay buttons and the auto-hide message firing; the
     * handler re-posts with this same delay while the title menu is open.
     */
    public static final int Auto_Hide_Time_Delay = 2000;
    /**
     * These codes are the only values updateTopState handles. The first four choose what the top
     * area shows, and the last two only toggle the overlay buttons.
     */
    public static final int State_BookZipLoading = 1;//下载作品相关zip包
    public static final int State_Replay = 2;//显示回放
    public static final int State_Pic = 3;//隐藏回放，显示图片
    public static final int State_OnlyPic = 4;//仅加载作品图片
    public static final int State_BtnsHide = 5;//隐藏回放速度，音乐，下载按钮
    public static final int State_BtnsShow = 6;//显示回放速度，音乐，下载按钮
    /**
     * Created once, on the first successful refreshInfoShow, and its null state means the header
     * is not initialised yet. updateReplaySpeed(true), onHeaderScroll's upper branch and the
     * updateTopState cases use it directly, so those callers rely on a detail having loaded first.
     */
    private AutoHideHandler mHandler;
    /**
     * Shared index into both mCharacters and mCharactersDemoPath. mListener advances it after each
     * character and resets it to 0 after the fade, and the video export reads it to stop the path
     * currently drawing.
     */
    private int mCurrentPlayPosition = 0;//当前回放作品的字序号

    /**
     * Updated only by onHeaderScroll, and only when the scroll is beyond the threshold or crosses
     * back under it. Compared with Min_Scroll_Distance to decide whether tapping the picture or
     * auto-scheduling may show and hide the buttons.
     */
    private int mHeaderScrollY;
    /**
     * Threshold in pixels, read from application resources when the fragment is constructed rather
     * than from the fragment's own context.
     */
    private final int Min_Scroll_Distance = (int) QsHelper.getApplication().getResources().getDimension(R.dimen.width_10);
    private ArrayList<DemoPath> mCharactersDemoPath;//每一个文字处理后的path
    /**
     * Set at the end of initReplayViews. Together with isAlreadyStartReplay, it makes
     * startReplayFirst run once, from whichever of initReplayViews or updateTopState(State_Replay)
     * happens second.
     */
    private boolean isBookAlreadyInit;//xml写的Path等数据结构是否建立
    private boolean isAlreadyStartReplay;
    /**
     * Built in initBook in file order. Entry i describes the same character as mCharactersDemoPath
     * entry i.
     */
    private ArrayList<FontCharacterInfo> mCharacters;//数据结构
    private ModelBookInfo mBookInfo;//后台返回的作品数据
    /**
     * Parsed by initBook. charsCount bounds the character ids, chars supplies the per-character
     * brush and geometry, and offsetX, offsetY, scale and angle are applied to the replay layer.
     */
    private FontModel mFontXmlInfo;//新制式xml字序等信息
    /**
     * Non-null only after the replay word map has loaded. onReplayFinished returns early while it
     * is null, and onDestroy clears it so that late callbacks stop the loop.
     */
    private StorageManager mLogicVideo;
    /**
     * Created lazily in checkMusic, and only when the work has a music id other than "0".
     */
    private MusicPlayerHelper mMusicHelper;
    /**
     * Written by shareVideo and read later by the share-tip dialog's click listener, so it must
     * hold the channel of the most recent export.
     */
    ShareBuilder.ShareChannel mShareType;//标记本次分享的样式
    /**
     * Chosen per channel in shareVideo. It selects both the output file path and the rendering
     * mode passed to ReplayDrawUtil.
     */
    private ReplayDrawUtil.VideoType mVideoType = ReplayDrawUtil.VideoType.Time_None;

    //关注人的功能监听器
    private PersonalCallback mListener2 = new PersonalCallback() {
        @Override
        public void onFriendshipChanged(final boolean success, final String userId, final RequestResponse data, final boolean isFriend, View view) {
            super.onFriendshipChanged(success, userId, data, isFriend, view);
            // Stops here once the hosting activity is no longer on the stack, which also avoids
            // calling runOnUiThread on a finished or null activity.
            if (!ActivityStackUtil.containsActivity(getActivity())) return;

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingClose();
                    // Success needs both the callback flag and a non-null response that reports
                    // success. Otherwise mBookInfo and the button are left as they were.
                    boolean isOk = success && data != null && data.isSuccess();
                    if (isOk) {
                        //如果服务器返回成功，则更新数据
                        QsHelper.eventPost(new NamedFlag(userId, isFriend));
                        mBookInfo.is_friend = isFriend;
                        refreshFavourUI(mBookInfo.is_friend);//刷新关注UI
                    }

                    // Picks one of four messages: success or failure, crossed with follow or
                    // unfollow. For example, isOk false with isFriend true shows the follow-failed
                    // string.
                    QsToast.show(isOk ? isFriend ? R.string.str_view_notice_success : R.string.str_view_cancel_notice_success
                            : isFriend ? R.string.str_view_notice_fail : R.string.str_view_cancel_notice_fail);
                }
            });
        }
    };


    //视频回放监听器
    private DemoPath.ReplayListener mListener = new DemoPath.ReplayListener() {
        @Override
        public void onReplayPoint(int point) {

        }

        @Override
        public void onReplayStoped(int position) {

        }

        @Override
        public void onReplayFinished(final int position) {
            if (mLogicVideo == null || isRemoving() || isDetached())
                return;

            // Advances while the current index is not the last. With three characters, finishing 0
            // plays 1, and finishing 1 plays 2.
            if (mCurrentPlayPosition < mCharacters.size() - 1) {
                mCurrentPlayPosition++;
                doReplay();
            } else if (position == mCharacters.size() - 1) {
                //最后一个字回放完毕，淡出后重新开始
                if (getView() == null) return;
                // After the last character, waits 2000 ms and then fades the replay layer from
                // opaque to transparent over 800 ms before restarting.
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AlphaAnimation alfa = new AlphaAnimation(1, 0);
                            alfa.setDuration(800);
                            alfa.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Checked again because the delay plus the animation can
                                    // outlast the fragment or follow onDestroy nulling
                                    // mLogicVideo.
                                    if (mLogicVideo == null || isRemoving() || isDetached())
                                        return;

                                    // Each path is cleared so that the next loop starts from blank
                                    // characters.
                                    for (DemoPath dp : mCharactersDemoPath) {
                                        dp.clear();
                                    }

                                    mCurrentPlayPosition = 0;
                                    // During video export the loop is not restarted here;
                                    // onVideoFinished and onVideoFailed call doReplay themselves
                                    // when the export ends.
                                    if (!mIsOutputingVideo) {//若当前非视频输出模式则，重新开始回放
                                        doReplay();
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            if (layout_bookdetail_replay != null) {
                                layout_bookdetail_replay.startAnimation(alfa);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
            }
        }
    };
    /**
     * True between onPause and onResume. checkMusic and updateMusicState skip starting playback
     * while it is set, but still mark the button as playing.
     */
    public boolean mBookDetailNotShow = false;//页面不显示时，停止播放音乐


    //按钮自动隐藏的消息处理
    public static class AutoHideHandler extends Handler {
        public final WeakReference<BookDetailFragment> fragmentRef;

        public AutoHideHandler(BookDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Every sender in this file uses this same what code, so it is the only message
                // that acts.
                case 273:
                    try {
                        boolean isTitleMenuShowing = ((BookDetailActivity) fragmentRef.get().getActivity()).isTitleMenuShowing();

                        // Hides the buttons only when the activity's title menu is closed.
                        // Otherwise it re-posts itself after the same delay, keeping the buttons
                        // up until the menu closes.
                        if (!isTitleMenuShowing) {
                            fragmentRef.get().updateTopState(State_BtnsHide, true);
                        } else {
                            fragmentRef.get().mHandler.sendEmptyMessageDelayed(273, Auto_Hide_Time_Delay);
                        }
                    } catch (Exception e) {

                    }
                    break;
            }

        }
    }


    /**
     * Builds a pager entry whose title comes from tabNames. For example, position 1 gets
     * tabNames[1]; the fragment is attached later by initData.
     */
    private QsModelPager createModelPager(int position) {
        QsModelPager QsModelPager = new QsModelPager();
        QsModelPager.position = position;
        QsModelPager.title = tabNames[position];
        return QsModelPager;
    }

    //关注作者
    private void favour() {
        // The offline check runs before loading() so no loading indicator is left open without a
        // callback to close it.
        if (!NetworkUtil.isNetworkAvailable(QsHelper.getApplication())) {
            QsToast.show(R.string.network_error);
            return;
        }

        loading(false);

        //call server change friendship
        if (mBookInfo.is_friend) {
            PersonalLogic.getInstance().changeFriendship(UserConfig.getInstance().getUserId(), mBookInfo.user_id, false, null, mListener2);
        } else {
            PersonalLogic.getInstance().changeFriendship(UserConfig.getInstance().getUserId(), mBookInfo.user_id, true, null, mListener2);
        }
    }

    /**
     * 未登录时点击关注，仅输出日志
     */
    private void goLoginViewAutoFavour() {

        L.e(initTag(), "goLoginViewAutoFavour-----");
    }

    /**
     * 设置xml数据结构的信息
     *
     * @param path
     * @param fontCharacterInfo
     */
    private void setWritingView(DemoPath path, FontCharacterInfo fontCharacterInfo) {
        // Copies one character's brush settings onto its DemoPath before replay.
        path.setCannotWriteWhenShowVideo(true);//回放时不可写
        path.setBrushType(fontCharacterInfo.brushType);
        // Pressure modes are set only on pressure-capable devices and only for brush types 2, 3
        // and 4. On a capable device with another brush type, no press type is set at all, so the
        // path keeps whatever it already had.
        if (PressUtil.getInstance().checkSupport3DTouch()) {//手机本身支持压力
            if (fontCharacterInfo.brushType == 2 || fontCharacterInfo.brushType == 3 || fontCharacterInfo.brushType == 4) {//只有这三种笔支持压力
                switch (fontCharacterInfo.brushPressMode) {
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
        } else {//手机本身不支持压力，永远按无压感写
            path.setPress_type(DemoPath.press_type_onlySpeed);
        }
        try {
            // Color.parseColor accepts forms such as "#RRGGBB". A malformed or null string throws,
            // and the path falls back to opaque black.
            path.setBrushColor(Color.parseColor(fontCharacterInfo.brushColor));
        } catch (Exception e) {
            path.setBrushColor(0xFF000000);
            e.printStackTrace();
        }
        // The width is truncated to int before scaling by brush type; for example 12.7 becomes 12.
        path.setBrushThickness(BrushConfig.scaledBrushSize(fontCharacterInfo.brushType, (int) fontCharacterInfo.brushWidth));
    }

    @ThreadPoint(ThreadType.MAIN)
    private void checkMusic() {
        if (TextUtils.isEmpty(mBookInfo.music_id)) {
            mBookInfo.music_id = "0";
        }
        if (!"0".equals(mBookInfo.music_id)) {
            if (mMusicHelper == null) {//需要回放的音乐背景音
                mMusicHelper = new MusicPlayerHelper();
            }
            ModelMusic model = MusicDao.getInstance().queryById(mBookInfo.music_id);
            if (model != null && model.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) {
                // Playback is skipped while the page is hidden, but the button still becomes
                // enabled and playing, so onResume's updateMusicState can start it.
                if (!mBookDetailNotShow) {
                    mMusicHelper.playMusicFile(model.getUnzipDir());
                }
                btn_replay_music.setEnabled(true);
                btn_replay_music.setPlaying(true);
            } else if ("-1".equals(mBookInfo.music_id)) {
                AppInitUtils.copyBuiltinMusicList();

                ModelMusic builtinMusic = MusicDao.getInstance().queryById(mBookInfo.music_id);
                if (builtinMusic != null) {
                    if (!mBookDetailNotShow) {
                        mMusicHelper.playMusicFile(builtinMusic.getUnzipDir());
                    }
                    btn_replay_music.setEnabled(true);
                    btn_replay_music.setPlaying(true);
                }

            } else {
                btn_replay_music.setPlaying(true);
                //先播放，后下载，下载后播放.
                ModelMusic downloadModel = new ModelMusic();
                downloadModel.setId(mBookInfo.music_id);
                MusicDownloadHelper.getInstance().requestDownload(downloadModel);
            }
        }
    }

    /**
     * Entry point for every reload: initData, pull-to-refresh and all event subscribers.
     */
    public void doRefreshDetail() {
        getPresenter().getBookDetail(mBookId, UserConfig.getInstance().getUserId());
    }

    //刷新详情布局的各个头像等的加载显示，数据获取
    @ThreadPoint(ThreadType.MAIN)
    public void refreshInfoShow(ModelBookInfo model) {
        if (model == null) {
            QsToast.show("作品详情获取失败");
            activityFinish();
            if (getActivity() != null) {
                getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
            return;
        }

        if (model.is_delete) {
            //显示已被举报的字
            if (("" + model.book_state).equals("3")) {
                QsToast.show(R.string.bookdetail_deleted_report);
            } else {
                QsToast.show(R.string.bookdetail_deleted_byauther);
            }

            if (getActivity() != null) {
                ((BookDetailActivity) getActivity()).onFontDeletedEvent(model.book_state);
            }
            return;
        }
        showContentView();
        // Assigned only after the null and deleted checks, so a failed reload keeps the previous
        // data.
        mBookInfo = model;
        if ("1".equals(model.is_review)) {
            //current font can be reviewed
        } else {
            // A work not marked "1" for review goes straight to picture-only; the zip logic below
            // still runs on the first load.
            cannotReplay();
        }

        if (getActivity() != null) {
            ((BookDetailActivity) getActivity()).showHeadOpera(mBookInfo);
        }

        //刷新各处头像显示
        QsHelper.getImageHelper().load(model.user_img_url).circleCrop().into(img_bookdetail_header);
        // Your own work hides the follow button instead of refreshing it.
        if (UserConfig.getInstance().getUserId().equals(mBookInfo.user_id)) {
            text_bookdetail_headerfavour.setVisibility(View.GONE);
        } else {
            refreshFavourUI(model.is_friend);
        }

        //刷新作者名字
        text_bookdetail_headername.setText(model.user_name);
        try {
            // The date must parse as a long for TimeUtil. A non-numeric value leaves the previous
            // text and only logs.
            text_bookdeatail_headertime.setText(TimeUtil.formatTimeAgo(Long.parseLong(model.date)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //若参与活动则显示，否则默认
        if (!TextUtils.isEmpty(model.acty_id) && !TextUtils.isEmpty(model.acty_mark)) {
            layout_bookdetail_joinevent.setVisibility(View.VISIBLE);
            text_bookdetail_joineventname.setText(model.acty_mark);
        } else {
            layout_bookdetail_joinevent.setVisibility(View.GONE);
        }

        //若属于字集则显示，否则默认
        if (!TextUtils.isEmpty(model.set_id) && !TextUtils.isEmpty(model.set_name)) {
            layout_bookdetail_bookgroup.setVisibility(View.VISIBLE);
            text_bookdetail_bookgroupname.setText(model.set_name);
        } else {
            layout_bookdetail_bookgroup.setVisibility(View.GONE);
        }

        //若有压感显示，否则默认
        if (model.use_3d_touch == 1) {
            text_bookdetail_pressdevname.setVisibility(View.VISIBLE);
            String fromText = QsHelper.getString(R.string.str_from) + " " + model.ptype
                    + "    " + QsHelper.getString(R.string.persinalfont_fontcreate_press_mode);
            text_bookdetail_pressdevname.setText(fromText);
        } else {
            text_bookdetail_pressdevname.setVisibility(View.GONE);
        }
        //刷新文本说明
        text_bookdetail_info.setText(model.book_text);

        // mHandler is null only on the first successful load, so the zip check or download happens
        // once per fragment, and later refreshes only update the text and counts.
        if (mHandler == null) {
            mHandler = new AutoHideHandler(this);
            //若作品zip已下载
            if (BookDownloadUtil.isBookZipDownloaded(mBookId, "-3")) {
                onBookZipDownloaded();
            } else {
                //先显示作品图片，后台下载作品zip
                QsHelper.getImageHelper().load(mBookInfo.pic_url).into(img_bookdetail_bookpic);
                downloadZipBackground();
            }
        }

        refreshCopyList(model);

        // Each tab label is its string resource followed by the formatted count.
        String commentTab = QsHelper.getString(R.string.bookdetail_commentlabel)
                + CountFormatter.formatCount(model.comment_count);
        textview_bookdetail_tab_comment.setText(commentTab);

        String collect_tab = QsHelper.getString(R.string.bookdetail_favourlabel)
                + CountFormatter.formatCount(model.collected_count);
        textview_bookdetail_tab_favour.setText(collect_tab);
        // Posts the collected count so other screens showing this book can update theirs.
        QsHelper.eventPost(new BookCountUpdateEvent(mBookId, mBookInfo.collected_count));
    }

    //显示临摹头像群
    private void refreshCopyList(ModelBookInfo model) {
        if (!TextUtils.isEmpty(model.copy_count) && !"0".equals(model.copy_count)) {
            layout_bookdetail_copyshow_content.setVisibility(View.VISIBLE);
            text_bookdetail_copycount.setText(String.format(QsHelper.getString(R.string.bookdetail_copycount), CountFormatter.formatCount(model.copy_count)));
            try {
                layout_bookdetail_copy_headers.removeAllViews();
                for (int i = 0; i < model.copy_users.size(); i = i + 1) {
                    //横向布局，左侧linearlayout(排序编号，头像，名字)，右侧textview(评分)
                    RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.width_65));
                    RelativeLayout rootlayout = new RelativeLayout(getContext());
                    rootlayout.setLayoutParams(rootParams);
                    rootlayout.setPadding((int) getResources().getDimension(R.dimen.width_30), 0, (int) getResources().getDimension(R.dimen.width_30), 0);

                    RelativeLayout.LayoutParams leftparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    leftparams.addRule(RelativeLayout.CENTER_VERTICAL);
                    leftparams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.width_120), 0);
                    LinearLayout linearLayout = new LinearLayout(getContext());
                    linearLayout.setLayoutParams(leftparams);
                    linearLayout.setGravity(Gravity.CENTER_VERTICAL);

                    //编号
                    LinearLayout.LayoutParams tvid_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView tv_order = new TextView(getContext());
                    tv_order.setLayoutParams(tvid_params);
                    tv_order.setTextColor(0xFFDC4335);
                    tv_order.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.size_14));
                    // Numbers are zero-padded to two digits: index 0 shows "01", and index 9 shows
                    // "10".
                    if (i + 1 < 10) {
                        tv_order.setText("0" + (i + 1));
                    } else {
                        tv_order.setText("" + (i + 1));
                    }
                    //头像
                    LinearLayout.LayoutParams iv_head_params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.width_40), (int) getResources().getDimension(R.dimen.width_40));
                    ImageView iv_head = new ImageView(getContext());
                    iv_head_params.setMargins((int) getResources().getDimension(R.dimen.width_10), 0, 0, 0);
                    iv_head.setLayoutParams(iv_head_params);
                    QsHelper.getImageHelper()
                            .placeholder(R.drawable.bg_onlineimg_default_userportrait)
                            .circleCrop()
                            .load(model.copy_users.get(i).user_img_url)
                            .into(iv_head);
                    //名字
                    LinearLayout.LayoutParams tv_name_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView tv_name = new TextView(getContext());
                    tv_name_params.setMargins((int) getResources().getDimension(R.dimen.width_10), 0, 0, 0);
                    tv_name.setLayoutParams(tv_name_params);
                    tv_name.setTextColor(0xFF333333);
                    tv_name.setSingleLine(true);
                    tv_name.setEllipsize(TextUtils.TruncateAt.END);
                    tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.size_16));
                    tv_name.setText((TextUtils.isEmpty(model.copy_users.get(i).user_name) ? "" : model.copy_users.get(i).user_name));

                    linearLayout.addView(tv_order);
                    linearLayout.addView(iv_head);
                    linearLayout.addView(tv_name);

                    // Captured per iteration, so each avatar opens its own user's home page.
                    String userId = model.copy_users.get(i).id;
                    iv_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("bundle_key_user_id", userId);
                            QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                        }
                    });

                    RelativeLayout.LayoutParams score_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    score_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    score_params.addRule(RelativeLayout.CENTER_VERTICAL);
                    TextView tv_score = new TextView(getContext());
                    tv_score.setLayoutParams(score_params);
                    tv_score.setTextColor(0xFF333333);
                    tv_score.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.size_16));
                    // The combo count is shown before the score only for copy_type 2 with a
                    // positive combo. For example, combo 5 and score 90 format as the combo label
                    // 5/90 followed by the score unit.
                    if (model.copy_users.get(i).copy_type == 2 && (model.copy_users.get(i).combo > 0)) {
                        //连击时显示连击数
                        tv_score.setText(String.format("连击%d/%d分", model.copy_users.get(i).combo, model.copy_users.get(i).score));
                    } else {
                        tv_score.setText(String.format("%d分", model.copy_users.get(i).score));
                    }

                    rootlayout.addView(linearLayout);
                    rootlayout.addView(tv_score);

                    // The copy id is kept in the row's tag so the shared click logic reads it from
                    // the clicked view.
                    rootlayout.setTag(model.copy_users.get(i).copy_id);
                    rootlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), JalvaLioActivity.class);
                            intent.putExtra("book_id", mBookId);
                            intent.putExtra("copy_id", (String) v.getTag());
                            startActivity(intent);
                        }
                    });

                    layout_bookdetail_copy_headers.addView(rootlayout);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            layout_bookdetail_copyshow_content.setVisibility(View.GONE);
        }
    }

    /**
     * A followed author gets the gray outline and the unfollow text; anyone else gets the red
     * outline and the follow text.
     */
    private void refreshFavourUI(boolean is_friend) {
        if (is_friend) {
            text_bookdetail_headerfavour.setBackgroundResource(R.drawable.shape_rect_gray_20radius_stroke);
            text_bookdetail_headerfavour.setText(R.string.str_addFriendsListAdapter_cancel_notice);
            text_bookdetail_headerfavour.setTextColor(QsHelper.getColor(R.color.gray_black));
        } else {
            text_bookdetail_headerfavour.setBackgroundResource(R.drawable.shape_rect_red_20radius_stroke);
            text_bookdetail_headerfavour.setText(R.string.add_follow);
            text_bookdetail_headerfavour.setTextColor(QsHelper.getColor(R.color.font_red));
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    public void cannotReplay() {

        updateTopState(State_OnlyPic, true);
    }

    @ThreadPoint(ThreadType.WORK)
    private void initBook() {
        try {
            ArrayList<File> pngList = AppUtil.listFiles(TFontsInfo.getContourFileDir(mBookId, false), true, true);
            // A null list means the contour directory could not be listed.
            if (pngList == null) {
                cannotReplay();
                return;
            }
            ArrayList<String> info = TFontsInfo.getFontLocalInfo(mBookId);
            // The info array must hold at least LENGHT_INFO_ARRAY entries, and the four fields
            // checked next must be non-null.
            if (info == null || info.size() < ModelBookInfo.LENGHT_INFO_ARRAY) {
                cannotReplay();
                return;
            }
            if (info.get(ModelBookInfo.INFO_BRUSH_TYPE) == null || info.get(ModelBookInfo.INFO_BRUSH_COLOR) == null || info.get(ModelBookInfo.INFO_BRUSH_WIDTH) == null || info.get(ModelBookInfo.INFO_LAYOUT_TYPE) == null) {
                cannotReplay();
                return;
            }

            AppLog.info("", "info.get(FontInfoLocal.INFO_BRUSH_TYPE)=" + info.get(ModelBookInfo.INFO_BRUSH_TYPE));

            //base info
            mCharacters = new ArrayList<>();
            if (TFontsInfo.isNewFont(mBookId, false)) {
                //parse xml
                mFontXmlInfo = ModelXmlParser.parse(TFontsInfo.getFontModelxmlDir(mBookId, false));
                //such as "0002.png"  is a character, and parse the brushtype, brushPressMode, brushWidth, brushColor, offsetx
                for (int i = 0; i < pngList.size(); i = i + 1) {
                    String character_id_local = AppUtil.getFileNameWithoutExtension(pngList.get(i).getPath());
                    // File names are numeric ids. A non-numeric name throws NumberFormatException,
                    // which the catch turns into picture-only.
                    int nCharacterId = Integer.valueOf(character_id_local);

                    // break rather than return: characters collected before an id beyond
                    // charsCount still replay.
                    if (nCharacterId > mFontXmlInfo.charsCount) {
                        AppLog.error("", "无效png");
                        break;
                    }

                    FontCharacterInfo character = new FontCharacterInfo(mBookId, nCharacterId, character_id_local);
                    // Ids are 1-based. For example, "0002.png" gives id 2 and reads chars.get(1),
                    // while an id of 0 would throw and fall to picture-only.
                    character.brushType = mFontXmlInfo.chars.get(nCharacterId - 1).brushType;
                    if (character.brushType > 20) {
                        //不支持旧图片字型
                        cannotReplay();
                        return;
                    }

                    character.brushPressMode = mFontXmlInfo.chars.get(nCharacterId - 1).brushPressMode;
                    character.brushWidth = mFontXmlInfo.chars.get(nCharacterId - 1).brushWidth;
                    character.brushColor = mFontXmlInfo.chars.get(nCharacterId - 1).brushColor;
                    character.x = mFontXmlInfo.chars.get(nCharacterId - 1).x;
                    character.y = mFontXmlInfo.chars.get(nCharacterId - 1).y;
                    character.width = mFontXmlInfo.chars.get(nCharacterId - 1).width;
                    character.height = mFontXmlInfo.chars.get(nCharacterId - 1).height;
                    character.rotation = mFontXmlInfo.chars.get(nCharacterId - 1).rotation;
                    mCharacters.add(character);

                    AppLog.error("", "mCharacters  add " + nCharacterId + "  - >  " + (i));
                }
            } else {
                //现版本不兼容旧版本
                cannotReplay();
                return;
            }

            if (TFontsInfo.hasVideo(mBookId, false)) {
                //有作品回放

                QsHelper.getImageHelper().enableHolder(false).noDiskCache().load(new File(TFontsInfo.getPathBg(mBookId, false))).into(img_replay_bg);
                //初始化各种播放图片，与绘图类  解析图片坐标等数据       设置demo图片
                ((BookDetailActivity) getActivity()).hasReplay();
                // Replay data starts in picture mode with the network picture loaded. Replay
                // begins only when the replay tab is selected.
                updateTopState(BookDetailFragment.State_Pic, true);
                QsHelper.getImageHelper().load(mBookInfo.pic_url).into(img_bookdetail_bookpic);

                // The word map loaded here supplies the version and canvas sizes read by
                // initReplayViews and the stroke data each DemoPath replays.
                mLogicVideo = StorageManager.newInstance();
                mLogicVideo.loadWordMap(TFontsInfo.getFontVideoFileDir(mBookId, false));
                ReplayDrawUtil.clearFileTemp();

                initReplayViews();
            } else {
                //没有作品回放
                cannotReplay();
            }

        } catch (Exception e) {
            e.printStackTrace();
            cannotReplay();
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void initReplayViews() {
        mCharactersDemoPath = new ArrayList<>();
        // The screen width is divided by 640. On a 1080-pixel-wide screen the scale is 1.6875, so
        // a stored x of 100 is placed at 168 pixels.
        float scale = ((float) AppUtils.getScreenWidth()) / 640.0F;
        int count = mCharacters.size();

        for (int i = 0; i < count; i = i + 1) {
            FontCharacterInfo characterinfo = mCharacters.get(i);
            int xPoint = (int) (characterinfo.x * scale);
            int yPoint = (int) (characterinfo.y * scale);
            int widthPoint = (int) (characterinfo.width * scale);
            int heightPoint = (int) (characterinfo.width * scale);
            // From word-map version 10000 on, the height comes from the canvasHeight to canvasSize
            // ratio, and y moves up by half the extra height to keep the character centred. For
            // example, width 300 with canvasSize 600 and canvasHeight 800 gives height 400 and y
            // reduced by 50.
            if (AppUtils.parseIntSafe((String) mLogicVideo.getWordMap().get("version")) >= 10000) {
                int canvasSize = AppUtils.parseIntSafe((String) mLogicVideo.getWordMap().get("canvasSize"));
                heightPoint = AppUtils.parseIntSafe((String) mLogicVideo.getWordMap().get("canvasHeight")) * widthPoint / canvasSize;
                yPoint -= (heightPoint - widthPoint) / 2;
            }
            DemoPath demoPath = new DemoPath(getActivity(), null);
            RelativeLayout.LayoutParams demoParams = new RelativeLayout.LayoutParams(widthPoint, heightPoint);
            demoParams.setMargins(xPoint, yPoint, 0, 0);
            demoPath.setLayoutParams(demoParams);
            if (characterinfo.rotation != 0) {
                // The stored rotation is applied negated.
                demoPath.setRotation(-characterinfo.rotation);
            }
            demoPath.setTag(1);//设置tag，视频回放
            layout_bookdetail_replay.addView(demoPath);

            mCharactersDemoPath.add(demoPath);
            setWritingView(demoPath, characterinfo);

            L.e(initTag(), "mCharactersDemoPath  add demopath=" + i + "   brush width=" + characterinfo.width + "   color=" + characterinfo.brushColor);
        }


        L.e(initTag(), "scale=" + scale + "    mFontXmlInfo.offsetX=" + mFontXmlInfo.offsetX + "     mFontXmlInfo.offsetY=" + mFontXmlInfo.offsetY + "     mFontXmlInfo.scale=" + mFontXmlInfo.scale);
        // The layer offset uses the same screen scale as the characters. A stored scale of 0 is
        // treated as unset and leaves the layer unscaled, and the angle is applied negated.
        layout_bookdetail_replay.setTranslationX(mFontXmlInfo.offsetX * scale);
        layout_bookdetail_replay.setTranslationY(mFontXmlInfo.offsetY * scale);
        if (mFontXmlInfo.scale != 0) {
            layout_bookdetail_replay.setScaleX(mFontXmlInfo.scale);
            layout_bookdetail_replay.setScaleY(mFontXmlInfo.scale);
        }
        if (mFontXmlInfo.angle != 0) {
            layout_bookdetail_replay.setRotation(-mFontXmlInfo.angle);
        }
        isBookAlreadyInit = true;
        //若当前处于播放，则直接播放第一个
        if (((BookDetailActivity) getActivity()).isTabSelectedReplay() && !isAlreadyStartReplay) {
            AppLog.error("", "startReplayFirst 1");
            startReplayFirst();
        }
    }

    /**
     * Music is checked before the first character so that both begin together.
     */
    private void startReplayFirst() {
        checkMusic();
        doReplay();
    }

    /**
     * Needs the word map and the built paths. Otherwise it only logs.
     */
    public void doReplay() {
        try {
            if (mLogicVideo != null && mLogicVideo.getWordMap() != null && mCharactersDemoPath != null) {
                AppLog.error("", "detail show video " + mCurrentPlayPosition);

                // An index beyond the built paths, for example any index when no path was built,
                // shows an error and plays nothing.
                if (mCurrentPlayPosition >= mCharactersDemoPath.size()) {
                    QsToast.show("作品异常，无法回放");
                    return;
                }
                isAlreadyStartReplay = true;
                //延时一点点，规避stop的时候停留一点点,影响开始场景
                postDelayed(() -> startPathReplay(), 300);

            } else {
                AppLog.error("", "detail not show video");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the index, the word map, the character id, the path's current width and mListener, so
     * that the finish callback chains to the next character.
     */
    private void startPathReplay() {
        try {
            DemoPath demoPath = mCharactersDemoPath.get(mCurrentPlayPosition);
            // Checked because this runs 300 ms after scheduling, when the fragment may already be
            // detached.
            if (isDetached() || demoPath == null) return;
            demoPath.setVideoShow(true, mCurrentPlayPosition, mLogicVideo.getWordMap(), mCharacters.get(mCurrentPlayPosition).n_character_id, demoPath.getWidth(), mListener);//开始演示
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the picture area with the loader. A failed download drops to picture-only, and a
     * successful one continues with onBookZipDownloaded. A stopped download changes nothing, so
     * the loader stays visible.
     */
    public void downloadZipBackground() {
        updateTopState(State_BookZipLoading, false);
        BookDownloadUtil.getInstance().startDownloadWorkOnlyBackground(mBookId, new BookDownloadUtil.BookDownloadListener() {
            @Override
            public void downloadStoped() {
            }

            @Override
            public void downloadFailed() {
                cannotReplay();
            }

            @Override
            public void downloadSuccess(boolean isMusicExist, CopyTransformData copyTransformDatas, CopyData copyData) {
                onBookZipDownloaded();
            }

        });
    }

    @ThreadPoint(ThreadType.MAIN)
    private void onBookZipDownloaded() {
        if (TFontsInfo.hasVideo(mBookId, false)) {
            initBook();
        } else {
            cannotReplay();
        }
    }

    @Override
    public void onRefresh() {
        doRefreshDetail();
        if (getViewPager().getCurrentItem() == 0) {
            refreshCommentList();
        } else {
            refreshFavoursList();
        }
    }

    //评论与点赞列表刷新数据
    public void refreshCommentList() {
        // The cast relies on initData putting the comment list at page 0 and the like list at page
        // 1.
        BookDetailCommentListFragment fragment = (BookDetailCommentListFragment) getModelPager(0).fragment;
        fragment.doRefresh();
    }

    public void refreshFavoursList() {
        BookDetailFavourListFragment fragment = (BookDetailFavourListFragment) getModelPager(1).fragment;
        fragment.doRefresh();
    }

    @Override
    public QsModelPager[] createModelPagers() {
        return null;
    }

    @Override
    public void initData(Bundle bundle) {
        getTab().setVisibility(View.GONE);
        DemoPath.Replay_Speed = DemoPath.Replay_Speed_Four;
        closePullRefreshing();

        Bundle activityBundle = getArguments();
        if (activityBundle == null) return;

        mBookId = activityBundle.getString("book_id");

        //显示头部下侧评论与点赞的标题
        QsModelPager QsModelPager0 = createModelPager(0);
        QsModelPager0.fragment = new BookDetailCommentListFragment();
        // Both child lists get the same argument bundle, so they read the same book id.
        QsModelPager0.fragment.setArguments(activityBundle);

        QsModelPager QsModelPager1 = createModelPager(1);
        QsModelPager1.fragment = new BookDetailFavourListFragment();
        QsModelPager1.fragment.setArguments(activityBundle);

        initViewPager(new QsModelPager[]{QsModelPager0, QsModelPager1}, 2);

        doRefreshDetail();
    }

    @Override
    public void initTab(PagerSlidingTabStrip pagerTab) {
        super.initTab(pagerTab);
        // 20 dp is converted to pixels; on a density-3 screen this gives 60.
        pagerTab.setTextSize((int) (20 * getResources().getDisplayMetrics().density));
        pagerTab.setSelectedTextColor(0xFF000000);
        pagerTab.setSelectedTextColor(getResources().getColor(R.color.font_red));
        pagerTab.setIndicatorColor(0);//Color.TRANSPARENT
    }

    @Override
    public View onCreateHeaderView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflater.inflate(R.layout.header_bookdetail_detailinfo, parent, false);
    }

    @Override
    public void onHeaderScroll(final int currentY, int maxY) {
        if (getActivity() == null) return;
        // mHeaderScrollY is updated only in these two branches, so movement that stays below the
        // threshold leaves it unchanged.
        if (mHeaderScrollY > Min_Scroll_Distance && currentY <= Min_Scroll_Distance) {

            mHeaderScrollY = currentY;
            ((BookDetailActivity) getActivity()).setTopBarBgAlpha(0);//此处变化的是标题栏，主布局滑动参数不变
            updateTopState(State_BtnsShow, true);
        } else if (currentY > Min_Scroll_Distance) {
            //定义头部上拉1/2处，标题栏开始全见
            mHeaderScrollY = currentY;
            ((BookDetailActivity) getActivity()).setTopBarBgAlpha((currentY - Min_Scroll_Distance) / (maxY * 0.5f));//此处变化的是标题栏，主布局滑动参数不变
            mHandler.removeMessages(273);
            updateTopState(State_BtnsShow, false);
        }
    }

    @Override
    public void onPageSelected(int position, int oldPosition) {
        super.onPageSelected(position, oldPosition);
        if (position == 0) {
            textview_bookdetail_tab_comment.setTextColor(0xFFDC4335);
            textview_bookdetail_tab_favour.setTextColor(0xFF333333);
        } else if (position == 1) {
            textview_bookdetail_tab_comment.setTextColor(0xFF333333);
            textview_bookdetail_tab_favour.setTextColor(0xFFDC4335);
        }
    }

    @OnClick({R.id.textview_bookdetail_tab_comment, R.id.textview_bookdetail_tab_favour, R.id.text_bookdetail_headerfavour,
            R.id.btn_replay_music, R.id.iv_replay_speed,
            R.id.layout_bookdetail_copyshow, R.id.layout_bookdetail_joinevent, R.id.layout_bookdetail_bookgroup, R.id.layout_bookdetail_bookpic,
            R.id.iv_pic_download, R.id.img_bookdetail_header, R.id.layout_bookdetail_header_userinfo})
    @Override
    public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            // The info row and the avatar both open the author's home page, after the network and
            // loaded-detail checks.
            case R.id.layout_bookdetail_header_userinfo:
            case R.id.img_bookdetail_header://作者头像点击
                EventUploadUtils.upload(EventUploadUtils.EventType.作品_作者详细资料);
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                if (mBookInfo == null) {
                    QsToast.show(R.string.viewbookinfo_cannot_check);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", mBookInfo.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;
            case R.id.text_bookdetail_headerfavour:
                if (UserConfig.isLogin()) {
                    favour();
                } else {
                    // Without a login, the follow tap only logs.
                    goLoginViewAutoFavour();
                }
                break;
            case R.id.btn_replay_music://音乐播放按钮
                // Pausing and resuming use mMusicHelper, which checkMusic creates only for works
                // with music. In State_Replay the button is hidden for works without music.
                if (btn_replay_music.isPlaying()) {
                    btn_replay_music.setPlaying(false);
                    mMusicHelper.pause();
                } else {
                    btn_replay_music.setPlaying(true);
                    mMusicHelper.resume();
                }
                break;
            case R.id.iv_replay_speed://播放的速度按钮
                updateReplaySpeed(true);
                break;
            case R.id.iv_pic_download://图片下载按钮
                // The download needs a loaded detail with a picture URL. showPreview then merges
                // the cached picture with the author's avatar and saves the result.
                if (mBookInfo == null || TextUtils.isEmpty(mBookInfo.pic_url)) {
                    QsToast.show(R.string.viewbookinfo_show_pic_error);
                    return;
                }

                //网络图片与作者头像图片合成后保存
                if (!TextUtils.isEmpty(mBookInfo.font_version) && CountFormatter.compareVersion(mBookInfo.font_version, "2.0.7") >= 0) {
                    this.showPreview(mBookInfo.pic_url, mBookInfo.user_name, mBookInfo.user_img_url, mBookInfo.brush_color);
                } else {
                    this.showPreview(mBookInfo.pic_url, mBookInfo.user_name, mBookInfo.user_img_url, mBookInfo.brush_color);
                }
                break;
            case R.id.layout_bookdetail_joinevent://参与活动点击
                try {
                    // parseIntSafe converts the event id. A null mBookInfo throws and shows the
                    // event error message.
                    int eventid = AppUtils.parseIntSafe(mBookInfo.acty_id);
                    Intent eventIntent = new Intent(getActivity(), EventInfoActivity.class);
                    eventIntent.putExtra("eventId", eventid);
                    if (getActivity() != null) {
                        getActivity().startActivity(eventIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    QsToast.show(R.string.viewbookinfo_eventdetail_checkerror);
                }
                break;
            case R.id.layout_bookdetail_bookgroup://字集点击
                try {
                    Intent bookGroupIntent = new Intent(getActivity(), BookGroupDetailActivity.class);
                    bookGroupIntent.putExtra("book_group_id", mBookInfo.set_id);
                    if (getActivity() != null) {
                        getActivity().startActivity(bookGroupIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    QsToast.show(R.string.viewbookinfo_bookgroupdetail_checkerror);
                }
                break;
            case R.id.layout_bookdetail_bookpic://点击作品图片区域，未上滑时显示按钮
                // Taps before the first detail load are ignored. After it, the buttons are shown
                // only while the header is not scrolled past the threshold.
                if (mHandler == null) return;

                if (mHeaderScrollY <= Min_Scroll_Distance) {
                    updateTopState(State_BtnsShow, true);
                }
                break;
            case R.id.layout_bookdetail_copyshow://点击"临摹儿个人"
                EventUploadUtils.upload(EventUploadUtils.EventType.作品_临摹列表);
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                Bundle copyListBundle = new Bundle();
                copyListBundle.putString("id", mBookId);
                // The copy list receives the book id and list type "1".
                copyListBundle.putString("list_type", "1");
                QsHelper.intent2Activity(CopyListActivity.class, copyListBundle);
                break;
            case R.id.textview_bookdetail_tab_comment://评论
                getViewPager().setCurrentItem(0);
                break;
            case R.id.textview_bookdetail_tab_favour: //点赞
                getViewPager().setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * Switches to the comment page if needed and scrolls the header to a little above its maximum.
     * The current child list then scrolls to its top. A failure, such as a current fragment that
     * is not a QsFragment, is only logged.
     */
    public void scrollCommentListTop() {
        try {
            if (getViewPager().getCurrentItem() != 0) {
                getViewPager().setCurrentItem(0);
            }
            getHeaderScrollView().smoothScrollTo(getHeaderScrollView().getMaxScrollY() - (int) getResources().getDimension(R.dimen.width_100));
            QsFragment qsFragment = (QsFragment) getCurrentFragment();
            qsFragment.smoothScrollToTop(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With changeSpeed true, it restarts the auto-hide timer and cycles the static speed: half,
     * normal, one and a half, two, four, eight, then back to half. It always refreshes the icon
     * and label, and an unknown speed shows the normal icon without changing the speed.
     */
    public void updateReplaySpeed(boolean changeSpeed) {
        if (changeSpeed) {
            mHandler.removeMessages(273);
            mHandler.sendEmptyMessageDelayed(273, Auto_Hide_Time_Delay);
            switch (DemoPath.Replay_Speed) {
                case DemoPath.Replay_Speed_Half:
                    DemoPath.Replay_Speed = DemoPath.Replay_Speed_Normal;
                    break;
                case DemoPath.Replay_Speed_Normal:
                    DemoPath.Replay_Speed = DemoPath.Replay_Speed_OneHalf;
                    break;
                case DemoPath.Replay_Speed_OneHalf:
                    DemoPath.Replay_Speed = DemoPath.Replay_Speed_Two;
                    break;
                case DemoPath.Replay_Speed_Two:
                    DemoPath.Replay_Speed = DemoPath.Replay_Speed_Four;
                    break;
                case DemoPath.Replay_Speed_Four:
                    DemoPath.Replay_Speed = DemoPath.Replay_Speed_Eight;
                    break;
                case DemoPath.Replay_Speed_Eight:
                    DemoPath.Replay_Speed = DemoPath.Replay_Speed_Half;
                    break;
            }
        }
        int id, word;
        switch (DemoPath.Replay_Speed) {
            case DemoPath.Replay_Speed_Half:
                id = R.mipmap.ic_speed_half;
                word = R.string.button_word_speed_half;
                break;
            case DemoPath.Replay_Speed_Normal:
                id = R.mipmap.ic_speed_one;
                word = R.string.button_word_speed_one;
                break;
            case DemoPath.Replay_Speed_OneHalf:
                id = R.mipmap.ic_speed_onehalf;
                word = R.string.button_word_speed_onehalf;
                break;
            case DemoPath.Replay_Speed_Two:
                id = R.mipmap.ic_speed_two;
                word = R.string.button_word_speed_two;
                break;
            case DemoPath.Replay_Speed_Four:
                id = R.mipmap.ic_speed_four;
                word = R.string.button_word_speed_four;
                break;
            case DemoPath.Replay_Speed_Eight:
                id = R.mipmap.ic_speed_eight;
                word = R.string.button_word_speed_eight;
                break;
            default:
                id = R.mipmap.ic_speed_one;
                word = R.string.button_word_speed_one;
                break;
        }
        iv_replay_speed.setImageResource(id);
        tv_replay_speed_word.setText(word); // the speed the picture stands for
        tv_replay_speed_word.setTextColor(getResources().getColor(DemoPath.Replay_Speed > DemoPath.Replay_Speed_Four ? R.color.start_ink : R.color.start_white)); // dark on the light pictures of the slower speeds

    }

    @ThreadPoint(ThreadType.MAIN)
    public void updateTopState(int topState, boolean isAuto) {
        switch (topState) {
            case State_BookZipLoading:
                try {
                    // The loading state shows the picture area and the loader, and schedules no
                    // auto-hide.
                    layout_top_pic.setVisibility(View.VISIBLE);
                    //主界面在视频回放之前的资源下载状态
                    progress_loading_zip.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BookDetailFragment.State_Replay:
                try {
                    progress_loading_zip.setVisibility(View.GONE);
                    // The loader was just hidden, so the check reduces to isAuto and an unscrolled
                    // header.
                    if (isAuto && mHeaderScrollY <= Min_Scroll_Distance && progress_loading_zip.getVisibility() == View.GONE) {
                        mHandler.removeMessages(273);
                        mHandler.sendEmptyMessageDelayed(273, Auto_Hide_Time_Delay);
                    }
                    layout_top_replay.setVisibility(View.VISIBLE);
                    layout_top_pic.setVisibility(View.GONE);

                    if (TextUtils.isEmpty(mBookInfo.music_id) || "0".equals(mBookInfo.music_id)) {
                        //不需要音乐时，隐藏音乐按钮
                        btn_replay_music.setVisibility(View.GONE);
                    }

                    ((BookDetailActivity) getActivity()).onTabSelected(0);
                    //回放视图已建立且尚未开始回放时，开始回放
                    if (!isAlreadyStartReplay && isBookAlreadyInit) {
                        AppLog.error("", "startReplayFirst 2");
                        startReplayFirst();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BookDetailFragment.State_Pic:
                try {
                    progress_loading_zip.setVisibility(View.GONE);
                    if (isAuto && mHeaderScrollY <= Min_Scroll_Distance && progress_loading_zip.getVisibility() == View.GONE) {
                        mHandler.removeMessages(273);
                        mHandler.sendEmptyMessageDelayed(273, Auto_Hide_Time_Delay);
                    }
                    // The picture state is the reverse of replay and reports tab 1 to the
                    // activity. Music is not touched here.
                    layout_top_replay.setVisibility(View.GONE);
                    layout_top_pic.setVisibility(View.VISIBLE);
                    ((BookDetailActivity) getActivity()).onTabSelected(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BookDetailFragment.State_OnlyPic:
                try {
                    // Picture-only loads the picture without changing which layer is visible.
                    QsHelper.getImageHelper().load(mBookInfo.pic_url).into(img_bookdetail_bookpic);
                    progress_loading_zip.setVisibility(View.GONE);
                    if (isAuto && mHeaderScrollY <= Min_Scroll_Distance && progress_loading_zip.getVisibility() == View.GONE) {
                        mHandler.removeMessages(273);
                        mHandler.sendEmptyMessageDelayed(273, Auto_Hide_Time_Delay);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BookDetailFragment.State_BtnsHide:
                try {
                    iv_replay_speed.setVisibility(View.GONE);
                    tv_replay_speed_word.setVisibility(View.GONE); // its word with it
                    btn_replay_music.setVisibility(View.GONE);
                    iv_pic_download.setVisibility(View.GONE);
                    ((View) iv_pic_download.getParent()).setVisibility(View.GONE); // its word with it
                    ((BookDetailActivity) getActivity()).onButtonsShowHide(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BookDetailFragment.State_BtnsShow:
                try {
                    if (isAuto && mHeaderScrollY <= Min_Scroll_Distance && progress_loading_zip.getVisibility() == View.GONE) {
                        mHandler.removeMessages(273);
                        mHandler.sendEmptyMessageDelayed(273, Auto_Hide_Time_Delay);
                    }
                    iv_replay_speed.setVisibility(View.VISIBLE);
                    tv_replay_speed_word.setVisibility(View.VISIBLE);
                    // The music button comes back only for works with music, matching the hide
                    // rule in State_Replay.
                    if (!TextUtils.isEmpty(mBookInfo.music_id) && !"0".equals(mBookInfo.music_id)) {
                        btn_replay_music.setVisibility(View.VISIBLE);
                    }
                    iv_pic_download.setVisibility(View.VISIBLE);
                    ((View) iv_pic_download.getParent()).setVisibility(View.VISIBLE); // its word with it
                    ((BookDetailActivity) getActivity()).onButtonsShowHide(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mBookDetailNotShow = false;
        L.i(initTag(), " onResume..........");
        //显示上次的回放速度选择
        updateReplaySpeed(false);
        updateMusicState();
    }

    /**
     * 按当前显示状态播放或暂停背景音乐
     */
    @ThreadPoint(ThreadType.WORK)
    public void updateMusicState() {
        if (mBookInfo == null) return;
        if (mMusicHelper != null) {
            if (btn_replay_music.isPlaying() && layout_top_replay.getVisibility() == View.VISIBLE && !mBookDetailNotShow) {
                mMusicHelper.playMusicById(mBookInfo.music_id);
            } else {
                mMusicHelper.pause();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        L.i(initTag(), " onPause.........");
        mBookDetailNotShow = true;
        if (mBookInfo == null) return;
        if (mMusicHelper != null && mMusicHelper.isPlayingMusic()) {
            mMusicHelper.stop();
        }
    }

    /**
     * Stops music only while the replay layer is showing, since music is expected only there.
     */
    public void stopMusic() {
        if (mBookInfo == null) return;
        //跳转至其它页面，停止音乐播放
        if (mMusicHelper != null && mMusicHelper.isPlayingMusic() && layout_top_replay.getVisibility() == View.VISIBLE) {
            mMusicHelper.stop();
        }
    }

    @Override
    public void onDestroy() {
        try {
            mLogicVideo = null;
            ReplayDrawUtil.clearFileTemp();
            for (DemoPath demoPath : mCharactersDemoPath) {
                demoPath.setVideoShow(false, -1, null, -1, 0, null);
                demoPath.recyle();
            }
            if (mMusicHelper != null && mMusicHelper.isPlayingMusic()) {
                mMusicHelper.stop();
            }
            if (mHandler != null) {
                mHandler.removeMessages(273);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * True from the stop of the current path until the export finishes or fails. It keeps
     * mListener from restarting the on-screen loop.
     */
    private boolean mIsOutputingVideo;//正在输出视频

    /**
     * Deletes any earlier output for this video type, then stops the path currently drawing.
     * Rendering starts in that stop callback, so export never overlaps on-screen drawing. The
     * export dialog cannot be cancelled.
     */
    private void startVideoPicsOutput() {
        if (ReplayDrawUtil.getVideoFilePath(mBookId, mVideoType).exists()) {
            ReplayDrawUtil.getVideoFilePath(mBookId, mVideoType).delete();
        }
        mCharactersDemoPath.get(mCurrentPlayPosition).setVideoShow(false, -1, null, -1, 0, new DemoPath.ReplayListener() {
            @Override
            public void onReplayPoint(int currentPlayPosition) {

            }

            @Override
            public void onReplayFinished(int currentPlayPosition) {

            }

            @Override
            public void onReplayStoped(int currentPlayPosition) {
                mIsOutputingVideo = true;
                mCharactersDemoPath.get(mCurrentPlayPosition).clear();
                //重走一遍回放
                mDialogProgress = new VideoGenerateProgressDialog();
                mDialogProgress.setProgress(0);
                mDialogProgress.setCancelable(false);
                mDialogProgress.show(BookDetailFragment.this.getActivity());
                ReplayDrawUtil.getInstance().doReplay(mBookId, mBookInfo.music_id, mVideoType, mCharacters, mFontXmlInfo, mLogicVideo, TFontsInfo.getPathBg(mBookId, false), new ReplayDrawUtil.DrawListener() {
                    @Override
                    public void onProgress(int percent) {
                        // Progress is capped at 100; for example, 104 is shown as 100.
                        percent = percent > 100 ? 100 : percent;
                        BookDetailFragment.this.onProgressShow(percent);
                    }

                    @Override
                    public void finished(File videoFile, int frame, long time, long perFrametime, int frameRate) {
                        BookDetailFragment.this.onVideoFinished(videoFile, frame, time, perFrametime, frameRate);
                    }

                    @Override
                    public void failed() {
                        BookDetailFragment.this.onVideoFailed();
                    }

                });
            }
        });

    }

    @ThreadPoint(ThreadType.MAIN)
    private void onProgressShow(int percent) {
        if (mDialogProgress != null) {
            mDialogProgress.setProgress(percent);
        }
    }

    private VideoGenerateProgressDialog mDialogProgress;

    @ThreadPoint(ThreadType.MAIN)
    private void onVideoFinished(File videoFile, int frame, long time, long perFrametime, int frameRate) {
        if (videoFile == null) return;
        mIsOutputingVideo = false;
        doReplay();
        if (mDialogProgress != null) {
            mDialogProgress.dismissAllowingStateLoss();
        }
        L.e("test", "视频生成成功\r\n总耗时：" + time + "毫秒" +
                "\r\n采集帧数：" + frame + "\r\n帧率：" + frameRate + "\r\n图片帧生成耗时：" + perFrametime + "毫秒");

        try {
            // The scan broadcast uses a file URI so that the new video shows up in media apps.
            FontApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + videoFile.getAbsolutePath())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        afterVideoOutput();
    }

    @ThreadPoint(ThreadType.MAIN)
    private void onVideoFailed() {
        if (mDialogProgress != null) {
            mDialogProgress.dismissAllowingStateLoss();
        }
        mIsOutputingVideo = false;
        doReplay();

        CommonDialog.Builder builder = CommonDialog.createBuilder();
        builder.setTitle("提示");
        builder.setMessage("视频生成失败，请重试");
        builder.setButton(100, "好的");
        builder.setCancelable(false);
        builder.setClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int which) {
            }
        });
        builder.show();
    }

    /**
     * 分享当前作品视频到第三方
     */
    public void shareVideo(ShareBuilder.ShareChannel shareType) {
        if (!TextUtils.isEmpty(mBookInfo.music_id) && !"0".equals(mBookInfo.music_id)) {
            //背景音乐未下载完成时不分享
            ModelMusic musicModel = MusicDao.getInstance().queryById(mBookInfo.music_id);
            if (musicModel != null && musicModel.getDownloadState() != DownloadState.DOWNLOAD_COMPLETE) {
                QsToast.show("正在下载背景音乐，请稍候...");
                return;
            }
        }
        //判断内存剩余量
        long leftSpace = FileUtil.getSdcardAvailableMb();
        L.e(initTag(), "leftSpace  = " + leftSpace);
        // The threshold is 200 of the units returned by getSdcardAvailableMb.
        if (leftSpace < 200L) {
            new SdCardFullTipsDialog().show(getActivity());
            return;
        }
        try {
            //分享类型
            mShareType = shareType;
            switch (shareType) {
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

            startVideoPicsOutput();
        } catch (Exception e) {
            e.printStackTrace();
            onVideoFailed();
        }
    }


    private VideoShareTipsDialog mDialogShareTip;

    @ThreadPoint(ThreadType.MAIN)
    private void afterVideoOutput() {
        mDialogShareTip = new VideoShareTipsDialog();
        mDialogShareTip.setButtonClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int which) {
                switch (mShareType) {
                    case TYPE_WECHAT: //微信好友
                        if (!PackageUtil.isPackageInstalled("com.tencent.mm")) {
                            QsToast.show("请先安装微信客户端再分享");
                            return;
                        }
                        PackageUtil.launchApp("com.tencent.mm");
                        break;
                    case TYPE_QQ_SPACE: //qq空间
                    case TYPE_QQ_FRIEND: //qq好友
                        if (!PackageUtil.isPackageInstalled("com.tencent.mobileqq")) {
                            QsToast.show("请先安装QQ客户端再分享");
                            return;
                        }
                        PackageUtil.launchApp("com.tencent.mobileqq");
                        break;
                    case TYPE_FRIEND_CIRCLE: //微信朋友圈
                        if (!PackageUtil.isPackageInstalled("com.tencent.mm")) {
                            QsToast.show("请先安装微信客户端再分享");
                            return;
                        }
                        PackageUtil.launchApp("com.tencent.mm");
                        break;
                    case TYPE_WEIBO://微博
                        if (!PackageUtil.isPackageInstalled("com.sina.weibo")) {
                            QsToast.show("请先安装微博客户端再分享");
                            return;
                        }
                        PackageUtil.launchApp("com.sina.weibo");
                        break;
                    case TYPE_DOUYIN://抖音
                        if (!PackageUtil.isPackageInstalled("com.ss.android.ugc.aweme")) {
                            QsToast.show("请先安装抖音短视频客户端再分享");
                            return;
                        }
                        PackageUtil.launchApp("com.ss.android.ugc.aweme");
                        break;
                }
            }
        });

        mDialogShareTip.show(BookDetailFragment.this);
    }

    @ThreadPoint(ThreadType.WORK)
    private void showPreview(String bookPreURL, String userName, String userPortraitUrl, String userProType) {
        File bookPre = QsHelper.getImageHelper().getImageFile(bookPreURL);
        if (bookPre != null && bookPre.exists()) {
            File userF = QsHelper.getImageHelper().getImageFile(userPortraitUrl);
            if (userF != null && userF.exists()) {
                try {
                    Bitmap newPre = BitmapUtils.mergeImages(bookPre, userF, userName, userProType, CountFormatter.parseImageCode(userPortraitUrl));
                    savePic(newPre);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void savePic(Bitmap b) {
        BitmapUtils.saveBitmap(b, null);
        b.recycle();
    }

    /**
     * Any book refresh event reloads this page, whatever book it names.
     */
    @Subscribe
    public void onEvent(BookRefreshEvent event) {
        //刷新作品详情
        doRefreshDetail();
        L.i(initTag(), "onEvent(BookEvent.DoBookRefresh event)......");
    }

    @Subscribe
    public void onEvent(BookCopyDeletedEvent event) {
        //若临摹列表已改变，刷新
        if (("" + event.bookId).equals(mBookId)) {
            doRefreshDetail();
            L.i(initTag(), "onEvent(BookCopyEvent.OnBookCopyDeleteEvent event).....bookId:" + event.bookId + "  copyId:" + event.copyId);
        }
    }

    /**
     * Reloads on every commented event without comparing the book id.
     */
    @Subscribe
    public void onEvent(BookCommentedEvent event) {
        //若评论列表已评论，刷新
        doRefreshDetail();
        L.i(initTag(), "onEvent(BookEvent.OnBookCommented event).....bookId:" + event.bookId);
    }

    @Subscribe
    public void onEvent(CommentSentEvent event) {
        //评论后刷新评论数
        doRefreshDetail();
    }

    @Subscribe
    public void onEvent(FavourChangedEvent event) {
        //点赞后刷新赞数
        doRefreshDetail();
    }

    @Subscribe
    public void onEvent(BookCollectEvent event) {
        //刷新作品详情
        doRefreshDetail();
        L.i(initTag(), "onEvent(BookCopyEvent.OnBookCopyUpdated event)..");
    }


    /**
     * Reloads only when the changed user is this work's author and the stored follow state
     * differs. Before any detail has loaded, mBookInfo is null and the exception is caught and
     * logged.
     */
    @Subscribe
    public void onEvent(NamedFlag event) {
        try {
            //若关注人发生改变刷新
            if (event.name.equals(mBookInfo.user_id)) {
                if (mBookInfo.is_friend != event.enabled) {
                    doRefreshDetail();
                    L.i(initTag(), "onEvent(UserEvent.OnFavouredSb event).....favouredWho:" + event.name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the event names this work's music id, it re-evaluates playback, which lets music
     * requested by checkMusic start once its download is reported.
     */
    @Subscribe
    public void onEvent(CopybookEvent event) {
        L.i(initTag(), "onEvent(BookEvent.OnMusicDownloadComplete event)..music id:" + event.musicId + "   mBookDetailNotShow=" + mBookDetailNotShow);
        if (mBookInfo != null && mBookInfo.music_id != null && mBookInfo.music_id.equals(event.musicId)) {
            updateMusicState();
        }
    }
}
