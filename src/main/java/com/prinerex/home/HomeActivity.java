/*
 * Main screen: a pager that cannot be swiped, holding four tab fragments, with a bottom tab bar
 * and a HomePresenter for business logic. On init it disables swiping, wires tab clicks, runs the
 * presenter's startup checks and parses any deep link from the intent. It registers a set of event
 * handlers, and the @Subscribe methods react by checking news, refreshing the red point on the
 * last tab, checking for updates, or switching tabs. Resume and pause report page start and end
 * for the current tab. Back exits only on a quick second press, and destroy releases shared audio
 * and OSS helpers.
 */
package com.prinerex.home;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseViewpagerActivity;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.push.PushHelper;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.OSSHelper;
import com.prinerex.common.utils.VersionCheckUtil;
import com.prinerex.common.widget.copyTransform.CopySoundPool;
import com.prinerex.home.adapter.HomeTabAdapterItem;
import com.prinerex.home.fragment.CommunityFragment;
import com.prinerex.home.fragment.CourseViewPagerFragment;
import com.prinerex.home.fragment.MainFragment;
import com.prinerex.home.fragment.MineFragment;
import com.prinerex.home.presenter.HomePresenter;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.common.widget.viewpager.QsViewPager;
import com.garletix.qsbase.mvp.model.QsModelPager;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.mvvm.adapter.MvTabAdapterItem;
import com.garletix.qsbase.mvvm.fragment.MvIFragment;
import com.garletix.qsbase.mvvm.model.MvModelPager;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.AppUpdateCheckCallbackEvent;
import app.core.common.event.HomeBookEvent;
import app.core.common.event.CourseRefreshEvent;
import app.core.common.event.HomeBannerEvent;
import app.core.common.event.HomeUserEvent;
import app.core.common.event.HomeNoticeEvent;
import app.core.common.event.CheckAppUpdateEvent;
import app.core.common.event.HomeTabEvent;
import app.core.common.event.CommunityEvent;
import app.util.MusicPlayerHelper;
import app.util.AppUtils;
import app.util.DeepLinkUtils;
import home.main.HomeTabEventHandler;
import home.main.HomeUserEventHandler;
import home.main.HomeBookEventHandler;
import home.main.HomeMessageEventHandler;
import home.main.HomeSyncEventHandler;
import home.main.HomeUpdateEventHandler;
import home.main.HomeNoticeEventHandler;
import home.main.HomeBannerEventHandler;
import home.main.HomeCountEventHandler;
import home.main.HomeTipsUpdateTask;

import java.util.List;

/**
 * Each array below is indexed by tab position, matching HomePages: 0 home, 1 course, 2 community,
 * 3 mine. All four arrays must keep the same length and order, and each fragment instance is
 * created once per activity.
 */
@Presenter(HomePresenter.class)
public class HomeActivity extends BaseViewpagerActivity<HomePresenter> {
    //未被选中的icon
    private final int[] defaultTabIds = new int[]{
            R.mipmap.ic_tab_main_n,
            R.mipmap.ic_tab_course_n,
            R.mipmap.ic_tab_community_n,
            R.mipmap.ic_tab_mine_n
    };
    //选中的icon
    private final int[] selectTabIds = new int[]{
            R.drawable.tab_main,
            R.drawable.tab_course,
            R.drawable.tab_community,
            R.drawable.tab_mine
    };

    //底部title
    private final String[] tabNames = {"首页", "课程", "社区", "我的"};

    //分别对应四个fragment
    private final Fragment[] fragments = {
            new MainFragment(), //首页
            new CourseViewPagerFragment(), //课程
            new CommunityFragment(), //社区
            new MineFragment() //我的
    };

    @Override
    public MvTabAdapterItem createTabAdapterItem(int copyIndex) {
        // One tab item per position, built from the tab index.
        return new HomeTabAdapterItem(copyIndex);
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_home;
    }

    @Override
    public Object createPresenter() {//用于处理首页业务逻辑
        // The presenter is bound to this activity with initPresenter before it is returned.
        QsPresenter presenter = new HomePresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @Override
    public QsModelPager[] createModelPagers() {//用于配置Viewpager中现实的fragment
        // The pager count follows fragments.length. createPager reads the same index from every
        // array, so a shorter icon or title array would throw.
        QsModelPager[] pagers = new QsModelPager[fragments.length];
        for (int i = 0; i < pagers.length; i++) {
            pagers[i] = createPager(i);
        }
        return pagers;
    }

    @Override
    public int getOffscreenPageLimit() {
        // With four pages, a limit of 4 keeps every tab fragment alive while the user switches
        // tabs.
        return 4;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // super.initData runs first so that the pager and tab bar exist before they are configured
        // here.
        super.initData(savedInstanceState);
        ViewPager pager = getViewPager();
        // Swiping is turned off only when the pager is a QsViewPager. Otherwise it stays
        // swipeable, and tab clicks remain the main way to change pages.
        if (pager instanceof QsViewPager) {
            ((QsViewPager) pager).setCanScroll(false);
        }
        setTabClickEvent();

        getPresenter().executeOldLogic();
        getPresenter().checkHasNews();
        getPresenter().setDefaultMusicIfNeed();

        //获取配置参数
        getPresenter().requestConfigParams();

        //获取deeplink参数
        boolean hasDeepLink = DeepLinkUtils.parseUri(getIntent().getData());
        L.i(initTag(), "hasDeepLink......" + hasDeepLink);
        EventUploadUtils.uploadHomeOpened();

        if (AppConfig.getInstance().isCommunityWhenExitApp) {
            // When isCommunityWhenExitApp is set, the pager switches to the community tab 300 ms
            // after init.
            getViewPager().postDelayed(() -> openCommunityTab(), 300L);
        }
    }

    @Override
    public void unbindEventByQsPlugin() {
        // Removes the handlers registered in bindEventByQsPlugin.
        EventHelper.unregister(this);
    }

    @Override
    public void onDestroy() {
        // The shared music, sound-pool and OSS helpers are released before the superclass tears
        // down the activity.
        MusicPlayerHelper.release();
        CopySoundPool.release();
        OSSHelper.release();
        super.onDestroy();
    }

    @Override
    public void bindEventByQsPlugin() {
        // Each handler pairs this activity with the one event class it dispatches; there are nine
        // pairs in all.
        EventHelper.register(this,
                new EventHandler[]{
                        new HomeTabEventHandler(this, HomeTabEvent.class),
                        new HomeUserEventHandler(this, HomeUserEvent.class),
                        new HomeBookEventHandler(this, HomeBookEvent.class),
                        new HomeMessageEventHandler(this, AppUpdateCheckCallbackEvent.class),
                        new HomeSyncEventHandler(this, CheckAppUpdateEvent.class),
                        new HomeUpdateEventHandler(this, CommunityEvent.class),
                        new HomeNoticeEventHandler(this, HomeNoticeEvent.class),
                        new HomeBannerEventHandler(this, HomeBannerEvent.class),
                        new HomeCountEventHandler(this, CourseRefreshEvent.class)
                });
    }

    @Override
    public void onPageSelected(int position, int oldPosition) {
        // The superclass handles the switch first; the presenter is then told both the new and old
        // positions.
        super.onPageSelected(position, oldPosition);
        if (L.isEnable()) L.i(initTag(), "onPageSelected......position:" + position);
        getPresenter().onPageSelectedChanged(position, oldPosition);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume: refresh the red point, run the update check with false, start page
        // statistics for the visible tab, and register push unless push is closed.
        updateTips();
        getPresenter().checkAppUpdate(false);
        if (getViewPagerAdapter() != null) { //统计设置为当前显示的fragment
            MvModelPager modelPager = getModelPager(getViewPager().getCurrentItem());
            if (modelPager != null) {
                EventUploadUtils.onPageStart(modelPager.title);
            }
        }
        try {
            // Exceptions from push registration are printed and ignored, so resume still
            // completes.
            if (!AppConfig.getInstance().isPushClose) {
                PushHelper.registerPush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page statistics started in onResume, using the title of the same current tab.
        if (getViewPagerAdapter() != null) {//统计取消选中的fragment
            MvModelPager modelPager = getModelPager(getViewPager().getCurrentItem());
            if (modelPager != null) {
                EventUploadUtils.onPageEnd(modelPager.title);
            }
        }
    }

    @Subscribe
    public void onEvent(HomeTabEvent event) {
        L.i(initTag(), "onEvent 收到请求检查是否有新消息事件........");
        getPresenter().checkHasNews();
    }

    @Subscribe
    public void onEvent(HomeUserEvent event) {
        L.i(initTag(), "onEvent 收到新消息........");
        updateTips();
    }

    @Subscribe
    public void onEvent(HomeBookEvent event) {
        L.i(initTag(), "onEvent 收到新消息...不支持的徽章.....");
        VersionCheckUtil.showUpgradeNoticeDialog(this);
    }

    @Subscribe
    public void onEvent(AppUpdateCheckCallbackEvent event) {
        L.i(initTag(), "onEvent 检查客户端版本升级回调事件........");
        updateTips();
    }


    @Subscribe
    public void onEvent(CheckAppUpdateEvent event) {
        L.i(initTag(), "onEvent 收到请求检查客户端版本升级事件........");
        getPresenter().checkAppUpdate(true);
    }

    @Override
    public boolean onKeyDown(@NonNull KeyEvent event, int keyCode) {
        // The back key is always consumed here. When AppUtils.isWithinInterval(1000L) returns
        // true, every activity is popped, and the community exit event is sent if that flag is
        // set. Otherwise only a toast appears.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppUtils.isWithinInterval(1000L)) {//退出app
                QsHelper.getScreenHelper().popAllActivity();
                if (AppConfig.getInstance().isCommunityWhenExitApp) {
                    L.i(initTag(), "退出app，当前停留在社区页");
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.社区_退出);
                }
            } else {
                QsToast.show("再按一次退出应用");
            }
            return true;
        }

        // Keys other than back go to the superclass.
        return super.onKeyDown(event, keyCode);
    }

    @Subscribe
    public void onEvent(CommunityEvent event) {//接收跳转到社区Viewpager指定页
        // Switches to the HomePages index carried by the event.
        setIndex(event.page.index, false);
    }

    /**
     * 点击当前页的tab时滚动到顶部，否则切换到该页
     */
    private void onTabClick(int tabPosition) {
        int currentIndex = getViewPager().getCurrentItem();
        L.i(initTag(), "tab click..... copyIndex:" + tabPosition + "   currentItem:" + currentIndex);
        if (currentIndex == tabPosition) {
            // Only fragments that implement MvIFragment can scroll to the top; for any other
            // fragment, tapping the current tab does nothing.
            Fragment fragment = getViewPagerAdapter().getModelPager(tabPosition).fragment;
            if (fragment instanceof MvIFragment) {
                ((MvIFragment) fragment).smoothScrollToTop(true);
            }
        } else {
            setIndex(tabPosition, false);
        }
    }

    @Subscribe
    public void onEvent(HomeNoticeEvent event) {
        updateTips();
    }

    @Subscribe
    public void onEvent(HomeBannerEvent event) {
        //处理deeplink事件
        try {
            // Parse failures are printed so that a bad URI does not stop event handling.
            DeepLinkUtils.parseUri(event.uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEvent(CourseRefreshEvent event) {
        // Switches to the course tab, which is index 1.
        setIndex(HomePages.OPEN_CLASS.index, false);
    }

    private QsModelPager createPager(int position) {
        QsModelPager pager = new QsModelPager();
        pager.position = position;
        // Example: position 2 gives CommunityFragment, the community icons and the third title.
        pager.fragment = fragments[position];
        pager.iconDefault = defaultTabIds[position];
        pager.icon = selectTabIds[position];
        pager.title = tabNames[position];
        return pager;
    }

    /**
     * The red point is hidden only when all five news counters are zero or less, no app update is
     * pending, and isShowPWSettingView is true. Any other case shows it; for example, messageNews
     * set to 1 turns it on.
     */
    public void updateTips_QsThread_0() {
        boolean showUserTips;
        if (UserConfig.getInstance().collectionNews <= 0 && UserConfig.getInstance().copyNews <= 0
                && UserConfig.getInstance().friendNews <= 0 && UserConfig.getInstance().noticeNews <= 0
                && UserConfig.getInstance().messageNews <= 0 && !AppConfig.getInstance().isAppShouldUpdate()
                && UserConfig.getInstance().isShowPWSettingView) {
            showUserTips = false;
        } else {
            showUserTips = true;
        }
        if (L.isEnable()) {
            L.i(initTag(),
                    "updateTips news.....\nfriendNews:" + UserConfig.getInstance().friendNews + "\ncollectionNews:"
                    + UserConfig.getInstance().collectionNews + "\ncopyNews:" + UserConfig.getInstance().copyNews
                    + "\nnoticeNews:" + UserConfig.getInstance().noticeNews + "\nmessageNews:"
                    + UserConfig.getInstance().messageNews + "\nisShowPWSettingView:"
                    + UserConfig.getInstance().isShowPWSettingView + "\nshowUserTips:" + showUserTips);
        }
        if (getTabAdapter() != null) {
            //红点显示在最后一个tab上
            List<MvTabAdapterItem> tabAdapterItems = getTabAdapter().getTabAdapterItems();
            // The tab item list must hold at least one item, because the last one is read here.
            MvTabAdapterItem item = tabAdapterItems.get(tabAdapterItems.size() - 1);
            if (item instanceof HomeTabAdapterItem) {
                ((HomeTabAdapterItem) item).setShowRedPoint(showUserTips);
            }
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void updateTips() {
        QsThreadPollHelper.post(new HomeTipsUpdateTask(this));
    }

    /**
     * 社区页
     */
    private void openCommunityTab() {
        setIndex(HomePages.COMMUNITY.index, false);
    }

    private void setTabClickEvent() {
        // Every tab tap is routed through onTabClick, which either scrolls the current tab or
        // switches pages.
        getTab().setOnTabClickListener(pos -> onTabClick(pos));
    }

}
