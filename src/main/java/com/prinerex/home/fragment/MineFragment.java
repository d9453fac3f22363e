/*
 * Builds the user's profile tab, which is a pull-to-refresh frame whose pull only zooms a
 * background image, plus a scrolling page of stats, badges and entry buttons. View contents are
 * read from the shared UserConfig and AppConfig singletons. Lifecycle calls, eight subscribed
 * event types and onResume keep them current by asking MinePresenter to reload the profile or by
 * posting update tasks to QsThreadPollHelper. The methods with _QsThread_ or _QsPermission_
 * suffixes hold the actual view or navigation work. Clicks are routed by view identity to other
 * activities, and most of them also upload an analytics event.
 */
package com.prinerex.home.fragment;

import android.Manifest;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.prinerex.R;
import com.prinerex.account.MyAccountActivity;
import com.prinerex.common.base.fragment.BasePullFragment;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.coupon.CouponActivity;
import com.prinerex.creation.SirCertificationActivity;
import com.prinerex.function.persionalmain.PersonalBookGroupActivity;
import com.prinerex.function.personal.UserInfoActivity;
import com.prinerex.function.settings.SettingsActivity;
import com.prinerex.home.HomeActivity;
import com.prinerex.home.presenter.MinePresenter;
import com.prinerex.openclass.OpenClassListActivity;
import com.prinerex.order.MyOrderActivity;
import com.prinerex.practice.MyFontBookListActivity;
import com.prinerex.teacher.WorkPlaceActivity;
import com.prinerex.user.UserAchievementActivity;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.user.UserMessageActivity;
import com.prinerex.util.PermissionDialogUtil;
import com.prinerex.view.ObservableScrollView;
import com.prinerex.web.WebViewActivity;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.permission.Permission;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.ptr.PtrUIHandlerImpl;
import com.garletix.qsbase.common.widget.ptr.indicator.PtrIndicator;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.permission.PermissionHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.AppUpdateCheckCallbackEvent;
import app.core.common.event.HomeNoticeEvent;
import app.core.common.event.HomeUserEvent;
import app.core.common.event.MineEventEight;
import app.core.common.event.MineEventSeven;
import app.event.follow.EmptyModel;
import app.event.follow.FlagArgs;
import app.event.follow.NamePair;
import app.util.AppUtils;
import app.image.LookerHelper;
import app.binding2.MainMineBinding;
import app.binding2.MainMineContainerBinding;
import app.home.callbacks.MineAppUpdateTipsTask;
import app.home.callbacks.MineEventEightHandler;
import app.home.callbacks.MineEventFiveHandler;
import app.home.callbacks.MineEventFourHandler;
import app.home.callbacks.MineEventOneHandler;
import app.home.callbacks.MineEventSevenHandler;
import app.home.callbacks.MineEventSixHandler;
import app.home.callbacks.MineEventThreeHandler;
import app.home.callbacks.MineEventTwoHandler;
import app.home.callbacks.MinePermissionCallback;
import app.home.callbacks.MineTipsTask;
import app.home.callbacks.MineViewUpdateTask;

/**
 * The presenter is named twice: once in the annotation and once in createPresenter. Both name
 * MinePresenter, so they should be changed together.
 */
@Presenter(MinePresenter.class)
public class MineFragment extends BasePullFragment<MinePresenter> {
    /**
     * Binding for the layer behind the scroll content, which holds the background imageView. The
     * pull handler, the parallax handler and the skin loading all drive that image.
     */
    private MainMineContainerBinding contentBinding;
    /**
     * Binding for the foreground layout with the header, counters, badges and clickable entries.
     * It is set in onCreateChildView and read by every view-updating method.
     */
    private MainMineBinding childBinding;

    @Override
    public View onCreateChildView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // The third argument, true, attaches the inflated layout to container directly. The
        // returned root is that attached view.
        childBinding = MainMineBinding.inflate(inflater, container, true);
        childBinding.setView(this);
        return childBinding.getRoot();
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        contentBinding = MainMineContainerBinding.inflate(inflater, container, true);
        contentBinding.setViewModel(this);
        return contentBinding.getRoot();
    }

    /**
     * The super call runs before the frame is changed, because getPtrFrameLayout only has a frame
     * once the base class has built the view hierarchy.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        // The header is hidden and not kept during refresh, so a pull shows no refresh indicator
        // and only scales the background image.
        getPtrFrameLayout().getHeaderView().setVisibility(View.GONE);
        getPtrFrameLayout().setKeepHeaderWhenRefresh(false);
        getPtrFrameLayout().setBackgroundColor(Color.TRANSPARENT);
        getPtrFrameLayout().addPtrUIHandler(new PtrUIHandlerImpl() {
            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
                // The indicator's current percent grows as the user pulls. Scale is 1 + 0.7 ×
                // percent, so a pull at 0.5 gives 1.35 and a pull at 1.0 gives 1.7 on both axes.
                float percent = indicator.getCurrentPercent();
                contentBinding.imageView.setScaleX(1 + 0.7f * percent);
                contentBinding.imageView.setScaleY(1 + 0.7f * percent);
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //如果是4.4以上的手机 就加上系统状态栏的高度
            childBinding.layoutTop.setPadding(0, AppUtils.getStatusBarHeight(), 0, 0);
        }

        // Every scroll offset from the content scroll view is forwarded to parallaxScroll, which
        // moves the background layer.
        childBinding.scrollContent.setScrollViewListener((scrollView, x, y, oldx, oldy) -> parallaxScroll(scrollView, x, y, oldx, oldy));
        return ret;
    }

    // 背景图随滚动做视差移动
    private void parallaxScroll(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The background moves up at 30% of the scroll speed. A scroll of y = 200 gives setY(-60),
        // so the image lags behind the content.
        contentBinding.imageView.setY(-y * 0.3f);
    }

    /**
     * Refresh stops at once, so a pull does no reloading and only drives the image zoom.
     */
    @Override
    public void onRefresh() {
        stopRefreshing();
    }

    @Override
    public void bindEventByQsPlugin() {
        // Each handler pairs this fragment with one event class. The eight classes match the
        // parameter types of the eight @Subscribe onEvent methods below, so adding an event needs
        // both a handler here and a method there.
        EventHelper.register(this, new EventHandler[]{new MineEventOneHandler(this, HomeUserEvent.class), new MineEventTwoHandler(this, HomeNoticeEvent.class),
                new MineEventThreeHandler(this, AppUpdateCheckCallbackEvent.class), new MineEventFourHandler(this, EmptyModel.class), new MineEventFiveHandler(this, FlagArgs.class),
                new MineEventSixHandler(this, NamePair.class), new MineEventSevenHandler(this, MineEventSeven.class), new MineEventEightHandler(this, MineEventEight.class)});
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    /**
     * The view is first filled from the cached UserConfig and then a presenter reload is
     * requested. initData and every event handler pass true; only refreshUserData passes false.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        updateView();
        getPresenter().requestRefreshMineInfo(true);
    }

    @Subscribe
    public void onEvent(HomeUserEvent event) {
        L.i(initTag(), "onEvent receive news.....");
        // The null check means a null event does nothing. A non-null one only re-posts the badge
        // update, with no server reload.
        if (event != null) {
            updateTipsState();
        }
    }

    @Override
    public boolean isDelayData() {
        return false;
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    /**
     * Opens the user's own home page with show index 2; the works entry in onViewClick opens the
     * same page with index 1.
     */
    private void dynamic() {
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_key_user_show_index", 2);
        bundle.putString("bundle_key_user_id", UserConfig.getInstance().getUserId());
        intent2Activity(UserHomeActivity.class, bundle);
    }

    /**
     * The achievement screen is chosen by a type string. onViewClick passes the follow, fans or
     * fabulous type.
     */
    private void goAchievementView(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_achievement_type", type);
        intent2Activity(UserAchievementActivity.class, bundle);
    }

    //刷新用户信息
    private void refreshUserData() {
        // The update-tip and badge tasks are posted before the presenter reload. The cached state
        // shows at once, while reloaded data arrives later.
        setAppUpdateTipsState();
        updateTipsState();
        getPresenter().requestRefreshMineInfo(false);
    }

    private void settings() {
        intent2Activity(SettingsActivity.class);
    }

    /**
     * Validated users go to the certification screen to edit their data. All others get a web page
     * built from ServerUrls.
     */
    private void validate() {
        if (UserConfig.getInstance().isValidate) {
            intent2Activity(SirCertificationActivity.class);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_url", app.util.ServerUrls.at("https://image.example/help/identity/index.html"));
            intent2Activity(WebViewActivity.class, bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentActivity activity = getActivity();
        if (activity instanceof HomeActivity) {
            HomeActivity homeActivity = ((HomeActivity) activity);
            // The refresh runs only when HomeActivity reports this fragment as current. A hidden
            // tab that is resumed with its host skips the network reload.
            if (homeActivity.getCurrentFragment() == this) {
                refreshUserData();//刷新用户信息
            }
        }
    }


    /**
     * Fills all profile views from the UserConfig singleton. It is the view work behind
     * updateView, which only posts a MineViewUpdateTask.
     */
    public void updateView_QsThread_0() {
        UserConfig config = UserConfig.getInstance();
        // The avatar is loaded circle-cropped into ivBackground. LookerHelper is then attached to
        // the same view with the same URL.
        QsHelper.getImageHelper().load(config.userPhotoUrl).circleCrop().into(childBinding.ivBackground);
        LookerHelper.Builder builder = LookerHelper.newBuilder(getActivity());
        builder.withSources(config.userPhotoUrl);
        builder.attachOnMain(childBinding.ivBackground);
        childBinding.tvNickname.setText(config.nikeName);
        // The labels are reused for other data: tvLevel shows fansCount and tvDiamonds shows
        // followCount.
        childBinding.tvLevel.setText(String.valueOf(config.fansCount));
        childBinding.tvDiamonds.setText(String.valueOf(config.followCount));
        // Shows the collected count as book + copy + moment collections. For example, 3 + 4 + 5
        // shows "12".
        childBinding.tvTaskUnlock.setText(String.valueOf((config.bookBeCollectedCount + config.copyBeCollectedCount + config.momentBeCollectedCount)));
        // An empty or null skin URL falls back to the bundled header image. Otherwise the
        // presenter loads the skin into the same imageView.
        if (TextUtils.isEmpty(config.userSkinPicUrl)) {
            contentBinding.imageView.setImageResource(R.mipmap.bg_header_user_main);
        } else {
            getPresenter().setSkinBgBitmap(config.userSkinPicUrl, contentBinding.imageView);
        }

        // The review label appears only when awaitReviewCount is positive, as "N个作业点评"; zero or
        // negative hides it.
        if (config.awaitReviewCount > 0) {
            childBinding.tvTaskName.setVisibility(View.VISIBLE);
            childBinding.tvTaskName.setText(String.format("%s个作业点评", String.valueOf(config.awaitReviewCount)));
        } else {
            childBinding.tvTaskName.setVisibility(View.GONE);
        }

        //设置背景图比例
        int bgHeight = AppUtils.getScreenWidth() * 249 / 375;
        // The header height is scaled from a 375-wide design. On a 1080 px screen, validated users
        // get 1080×249/375 = 717 and others get 1080×230/375 = 662, with integer division. Only
        // validated users see layoutReduce.
        if (config.isValidate) {
            childBinding.layoutReduce.setVisibility(View.VISIBLE);
            childBinding.tvValidate.setText("修改认证信息");
        } else {
            bgHeight = AppUtils.getScreenWidth() * 230 / 375;
            childBinding.layoutReduce.setVisibility(View.GONE);
            childBinding.tvValidate.setText("申请身份认证");
        }
        // The cast assumes layoutTop sits in a LinearLayout. The imageView cast below assumes it
        // sits in a FrameLayout. Both get the same width and height so the background exactly
        // covers the header.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childBinding.layoutTop.getLayoutParams();
        params.width = AppUtils.getScreenWidth();
        params.height = bgHeight;
        childBinding.layoutTop.requestLayout();
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) contentBinding.imageView.getLayoutParams();
        params2.width = AppUtils.getScreenWidth();
        params2.height = bgHeight;
        contentBinding.imageView.requestLayout();


        // layoutReduce is 50 design units tall: on a 1080 px screen that is 1080×50/375 = 144 px.
        int newHeight = AppUtils.getScreenWidth() * 50 / 375;
        float newMin = getResources().getDimension(R.dimen.width_50);
        float y = (newHeight - newMin);
        // The height is overridden only when the scaled value is smaller than the width_50
        // dimension, which shrinks layoutReduce on narrow screens. Otherwise it keeps its layout
        // height.
        if (y < 0) {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) childBinding.layoutReduce.getLayoutParams();
            params1.height = newHeight;
            childBinding.layoutReduce.requestLayout();
        }
    }

    @Subscribe
    public void onEvent(HomeNoticeEvent event) {
        setAppUpdateTipsState();
    }

    @Subscribe
    public void onEvent(AppUpdateCheckCallbackEvent event) {
        L.i(initTag(), "onEvent..... OnCheckAppUpdateCallback");
        setAppUpdateTipsState();
    }

    /**
     * Marks the user as having a certification under review. layoutTaskTwo then shows a toast
     * instead of opening validation, and the profile is reloaded.
     */
    @Subscribe
    public void onEvent(EmptyModel event) {
        L.i(initTag(), "onEvent..... OnAccedeSirCertification");
        UserConfig.getInstance().isValidating = true;
        getPresenter().requestRefreshMineInfo(true);
    }

    @Subscribe
    public void onEvent(FlagArgs event) {
        L.i(initTag(), "onEvent..... OnUploadSirCertification");
        getPresenter().requestRefreshMineInfo(true);
    }

    @Subscribe
    public void onEvent(NamePair event) {
        L.i(initTag(), "onEvent..... OnSkinImageChanged");
        // The view's tag is set to event.main before the load starts, and the same value is passed
        // to the presenter with the new skin.
        contentBinding.imageView.setTag(event.main);
        getPresenter().setSkinBgBitmap(event.sub, event.main, contentBinding.imageView);
    }

    @Subscribe
    public void onEvent(MineEventSeven event) {
        getPresenter().requestRefreshMineInfo(true);
    }

    @Subscribe
    public void onEvent(MineEventEight event) {
        getPresenter().requestRefreshMineInfo(true);
    }

    @Override
    public void onViewClick(@NonNull View v) {
        // Branches compare view identity against binding fields. Every clickable view must be one
        // of these fields, or the click is ignored.
        if (v == childBinding.layoutTaskFour) {
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_动态);
            dynamic();
        } else if (v == childBinding.layoutTaskOne) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("showall", true);
            intent2Activity(PersonalBookGroupActivity.class, bundle);
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_作品集);
        } else if (v == childBinding.layoutBlood) {
            goAchievementView("achievement_type_follow");
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_关注);
        } else if (v == childBinding.flBloodOne) {//点击粉丝
            // The fans badge is hidden as soon as it is tapped. updateTipsState shows it again if
            // friendNews is still positive.
            childBinding.tvGold.setVisibility(View.INVISIBLE);
            goAchievementView("achievement_type_fans");
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_粉丝);
        } else if (v == childBinding.flNotice) {
            // The collection badge is cleared on tap in the same way as the fans badge.
            childBinding.tvTaskStar.setVisibility(View.INVISIBLE);
            goAchievementView("achievement_type_fabulous");
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_成就_赞);
        } else if (v == childBinding.layoutWorks) {
            Bundle bundle = new Bundle();
            bundle.putInt("bundle_key_user_show_index", 1);
            bundle.putString("bundle_key_user_id", UserConfig.getInstance().getUserId());
            // Opens the same user home page as dynamic() but with show index 1.
            QsHelper.intent2Activity(UserHomeActivity.class, bundle);
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_作品);
        } else if (v == childBinding.layoutTaskThree) {
            intent2Activity(CouponActivity.class);
        } else if (v == childBinding.layoutCoupon) {
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_设置);
            settings();
        } else if (v == childBinding.flCouponTag) {
            intent2Activity(UserInfoActivity.class);
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_个人信息);
        } else if (v == childBinding.tvMenu) {//我的练字
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_my_practice_type", "1");
            intent2Activity(MyFontBookListActivity.class, bundle);
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_练字);
        } else if (v == childBinding.flBloodTwo) {
            intent2Activity(UserMessageActivity.class);
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_消息);
        } else if (v == childBinding.tvReduce) {
            intent2Activity(OpenClassListActivity.class);
        } else if (v == childBinding.tvStartChallenge) {
            intent2Activity(MyAccountActivity.class);
        } else if (v == childBinding.layoutTaskTwo) {//认证信息按钮
            // While isValidating is true, no validation screen opens; only a toast says the
            // application is under review.
            if (UserConfig.getInstance().isValidating) {
                QsToast.show("您已经申请，正在审核…");
                return;
            }
            validate();
        } else if (v == childBinding.layoutReduce) {//工作室
            // Opens the workspace only if the dialog reports that storage permission was allowed.
            // myWorkspace then checks the permission again before navigating.
            PermissionDialogUtil.showPermissionDialog(getActivity(), "请授予存储权限", "进入工作室需要访问本地缓存数据", new PermissionDialogUtil.PermissionDialogUtilListener() {
                @Override
                public void onResult(boolean isAllow) {
                    if (isAllow) myWorkspace();
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (v == childBinding.layoutMenu) {//我的订单
            intent2Activity(MyOrderActivity.class);
        }
    }

    /**
     * Badge work behind updateTipsState. When the user is logged out nothing changes, so badges
     * keep whatever state they last had.
     */
    public void updateTipsState_QsThread_2() {
        if (UserConfig.isLogin()) {
            int collectionNews = UserConfig.getInstance().collectionNews;
            int friendNews = UserConfig.getInstance().friendNews;

            // Counts above 99 show "99+". For example, 150 shows "99+" and 99 shows "99".
            String moreTips = "99+";
            if (friendNews > 0) {
                childBinding.tvGold.setVisibility(View.VISIBLE);
                childBinding.tvGold.setText(friendNews > 99 ? moreTips : String.valueOf(friendNews));
            } else {
                childBinding.tvGold.setVisibility(View.INVISIBLE);
            }

            // 收藏
            if (collectionNews > 0) {
                childBinding.tvTaskStar.setVisibility(View.VISIBLE);
                childBinding.tvTaskStar.setText(collectionNews > 99 ? moreTips : String.valueOf(collectionNews));
            } else {
                childBinding.tvTaskStar.setVisibility(View.INVISIBLE);
            }

            // 消息 通知
            int likeAndNotice = UserConfig.getInstance().noticeNews + UserConfig.getInstance().messageNews;
            // Notice and message counts share one badge. Their sum is shown, for example 3 + 2
            // gives "5". A zero sum uses GONE rather than the INVISIBLE used by the other two
            // badges.
            if (likeAndNotice > 0) {
                childBinding.tvTimeDown.setVisibility(View.VISIBLE);
                childBinding.tvTimeDown.setText((likeAndNotice <= 99 ? String.valueOf(likeAndNotice) : moreTips));
            } else {
                childBinding.tvTimeDown.setVisibility(View.GONE);
            }
        }
    }

    public void setAppUpdateTipsState_QsThread_1() {
        // The frame is shown when an app update is available or isShowPWSettingView is false. It
        // is hidden only when there is no update and the flag is true.
        childBinding.ivAvatarFrame.setVisibility(AppConfig.getInstance().isAppShouldUpdate() || !UserConfig.getInstance().isShowPWSettingView ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs once storage permission is held. A positive awaitReviewCount adds auto_select "true"
     * for the workplace screen.
     */
    public void myWorkspace_QsPermission_0() {
        Bundle bundle = new Bundle();
        bundle.putString("teacher_user_id", UserConfig.getInstance().getUserId());
        if (UserConfig.getInstance().awaitReviewCount > 0) {
            bundle.putString("auto_select", "true");
        }
        intent2Activity(WorkPlaceActivity.class, bundle);


    }

    @Permission(value = {Manifest.permission.WRITE_EXTERNAL_STORAGE}, showToastWhenReject = true, toastText = "为了正常使用图片预览、下载、展示、作品上传等服务，请允许墨韵使用存储权限。")
    private void myWorkspace() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A held permission opens the workspace directly. Otherwise PermissionHelper asks for it,
        // with MinePermissionCallback receiving the outcome, and the same rationale text as the
        // annotation.
        if (PermissionHelper.isPermissionGranted(permissions)) {
            myWorkspace_QsPermission_0();
        } else {
            PermissionHelper.getInstance().startRequestPermission(new MinePermissionCallback(this), true, "为了正常使用图片预览、下载、展示、作品上传等服务，请允许墨韵使用存储权限。", permissions);
        }
    }

    /**
     * The presenter is bound to this fragment through initPresenter before it is returned, so
     * getPresenter calls can use the fragment.
     */
    @Override
    public Object createPresenter() {
        QsPresenter<MineFragment> presenter = new MinePresenter();
        presenter.initPresenter(this);
        return presenter;
    }


    /**
     * Each of these three methods only posts a task built with this fragment to
     * QsThreadPollHelper. The view work itself is in the matching _QsThread_ method.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void setAppUpdateTipsState() {
        QsThreadPollHelper.post(new MineAppUpdateTipsTask(this));
    }

    @ThreadPoint(ThreadType.MAIN)
    private void updateTipsState() {
        QsThreadPollHelper.post(new MineTipsTask(this));
    }

    @ThreadPoint(ThreadType.MAIN)
    public void updateView() {
        QsThreadPollHelper.post(new MineViewUpdateTask(this));
    }


}
