/*
 * Runs the main screen of the app: four tabs, a check for new message counts, an update check and
 * copying of local font and template files. The base indicator activity gets its tab list from
 * supplyTabs and provides mIndicator, mAdapterViewPager and mLastTab, which the code here reads to
 * reach each tab fragment by position. Each onResume asks the server for new counts and stores
 * them in static MessageCounter fields. Those counts then drive the badge on the message tab and
 * the markers on the mine tab. Results from the network come back through callbacks that first
 * check the activity is still alive and then move to the UI thread. A connectivity receiver is
 * registered in onCreate and unregistered in onDestroy; it refreshes the fragments and logs in to
 * IM again.
 */
package com.prinerex.function.index;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.utility.IMPrefsTools;
import app.common.AppLog;
import com.prinerex.FontPreference;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.TaskExecutor;
import com.prinerex.bean.CheckUpdateResponse;
import com.prinerex.bean.MessageNewCounts;
import com.prinerex.bean.TabItemIndex;
import com.prinerex.function.bookgroup.BookGroupDetailActivity;
import com.prinerex.function.events.EventInfoActivity;
import com.prinerex.function.index.fragment.MainFindFragment;
import com.prinerex.function.index.fragment.MainFirstFragment;
import com.prinerex.function.index.fragment.MainHotlistGuideActivity;
import com.prinerex.function.index.fragment.MainMessageMainFragment;
import com.prinerex.function.index.fragment.MainMineFragment;
import com.prinerex.function.message.MessageCounter;
import com.prinerex.function.message.MessageListCallback;
import com.prinerex.function.message.MessageListRequester;
import com.prinerex.function.pushmessage.LogicPushOperas;
import com.prinerex.function.settings.UpdateCheckCallback;
import com.prinerex.function.settings.UpdateChecker;
import com.prinerex.local.fontbg.LogicLocalFontBg;
import com.prinerex.local.modelxml.LogicLocalModel;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.old.authentication.AuthCallback;
import com.prinerex.personalfont.PersonalFontCopier;
import com.prinerex.service.UpdateService;
import com.prinerex.util.ActivityHelper;
import app.util.AppUtils;
import com.prinerex.util.NetworkUtil;
import app.util.PackageUtil;
import com.prinerex.util.PageTracker;
import app.util2.UrlHasher;
import app.util2.AppInitUtils;
import app.util2.CountFormatter;
import com.prinerex.view.BadgeView;
import com.prinerex.view.TitlePopup;
import com.prinerex.view.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * The four FRAGMENT_ constants are used as indicator tab positions, as adapter item positions and
 * as indicator child indexes. All three orders must stay the same as the order in supplyTabs.
 */
public class IndexActivity extends IndexIndicatorFragmentActivity {
    /**
     * Intent extra key for an int event id. onCreate opens EventInfoActivity only when the id is
     * greater than 0.
     */
    public final static String TAG_OPENEVENT = "jump_event_id";// 打开相应的活动界面
    /**
     * Intent extra key checked only when TAG_OPENEVENT is absent. Its presence sets
     * MainFirstFragment.mJumpPageIndex to 2 and mIsJumpToNew to true.
     */
    public static final String TAG_OPENNew = "jump_favour";

    // 底部四个tab
    public final static int FRAGMENT_ONE = 0;// 首页
    /**
     * The switch in mOnclickListener reads these values as tab positions, and checkNewMessage
     * passes them as adapter positions, where 3 and FRAGMENT_FOUR are the same item.
     */
    public final static int FRAGMENT_TWO = 1;// 发现
    public final static int FRAGMENT_THREE = 2;// 消息
    public final static int FRAGMENT_FOUR = 3;// 我的
    public String[] tabName = null;
    public static final int GET_BOOKSLIST_NEW = 336;
    public static final int GET_BOOKSLIST_HOT = 337;
    public static final String CHECK_NEW = "check_new";
    private int mCurrentFragment;
    private RelativeLayout indexR;
    private Context mContext;
    private TitlePopup titlePopupNormal;
    private TitlePopup titlePopupAccount;
    /**
     * True while the last dispatched touch action was down or move; isTouchingDown exposes it to
     * other code.
     */
    private boolean mIsTouchingDown;
    /**
     * Static, so its value outlives a single activity instance. The update callback sets it to
     * true, and nothing here sets it back to false. While it is true, checkNewMessage keeps the
     * mine-tab marker shown even when every count is zero.
     */
    public static boolean mHasNewVersion = false;
    // update
    private UpdateCheckCallback mListener = new UpdateCheckCallback() {
        @Override
        public void onResult(final boolean success, final CheckUpdateResponse response) {
            super.onResult(success, response);
            // Stops when the activity is no longer alive, so no dialog is built on a finished
            // activity.
            if (!ActivityHelper.isAlive(IndexActivity.this)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (success && response != null) {
                        // A response without a download url changes nothing: no dialog, no flag
                        // and no marker, even if it reports a new version.
                        if(TextUtils.isEmpty(response.url))
                            return;

                        // A forced update shows a dialog that cannot be cancelled. The negative
                        // button exits the whole app. The positive button starts UpdateService
                        // with the title and download url extras.
                        if (response.mustUpdateToNewVersion()) {
                            mHasNewVersion = true;
                            new AlertDialog.Builder(IndexActivity.this).setTitle(R.string.index_new_version_dlg).setMessage(R.string.index_new_version_dlg_tip).setNegativeButton(R.string.index_new_version_dlg_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityHelper.exitApp();
                                }
                            }).setPositiveButton(R.string.index_new_version_dlg_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    /**
                                     * 必须升级
                                     */
                                    Intent intent = new Intent(IndexActivity.this, UpdateService.class);
                                    intent.putExtra("titleId", R.string.app_name);
                                    intent.putExtra("urldownload", response.url);
                                    startService(intent);
                                }
                            }).setCancelable(false).create().show();
                        } else if (response.hasNewVersion()) {
                            // An optional update only flags mHasNewVersion and lights the marker
                            // on tab 3, the mine tab; no dialog is shown.
                            mHasNewVersion = true;
                            // The cast to MainMineFragment and the fragment calls can throw. The
                            // exception is caught and printed, so the resume flow continues.
                            try {
                                ((MainMineFragment) mAdapterViewPager.getItem(3)).refreshNewVersionShow();
                                mIndicator.showHideMessage(3, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    };
    // 消息中心计数
    private BadgeView bvNewMessageCount = null;
    /**
     * setTabClickListener attaches this one listener to all four indicator children, and each case
     * is chosen by the clicked view's id. The first-tab and message-tab cases do more than switch
     * tabs.
     */
    private View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // tab 视图的 id
            switch (v.getId()) {
                case 16776960:// 首页
                    AppLog.debug("IndexActivity", "FRAGMENT_ONE");
                    AppLog.debug("", "mLastTab=" + mLastTab);
                    // Tapping the first tab while it is both the last tab and the selected tab
                    // scrolls its fragment to the top and refreshes it, instead of only selecting
                    // it again.
                    if (mLastTab == FRAGMENT_ONE && mIndicator.getSelectedTab() == 0) {
                        AppLog.debug("", "---------------------刷新首页-------------------------");
                        try {
                            ((MainFirstFragment) mAdapterViewPager.getItem(FRAGMENT_ONE)).scrollTopRefresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    mIndicator.setCurrentTab(FRAGMENT_ONE);
                    break;
                case 16776961:// 发现
                    mIndicator.setCurrentTab(FRAGMENT_TWO);
                    break;
                case 16776962:// 消息
                    mIndicator.setCurrentTab(FRAGMENT_THREE);
                    // The condition is checked after setCurrentTab(FRAGMENT_THREE), so it sees
                    // whatever that call leaves in mLastTab and the selected tab. When the pair is
                    // not both FRAGMENT_THREE, the fragment's shown item is reset to 0. It then
                    // refreshes from the top if copyCommentNew or messageNew is above 0. For
                    // example, 0 and 2 leads to refreshmsgScrollTop, while 0 and 0 leads to
                    // refreshIfNull(true).
                    if (!(mLastTab == FRAGMENT_THREE && mIndicator.getSelectedTab() == FRAGMENT_THREE)) {
                        try {
                            ((MainMessageMainFragment) mAdapterViewPager.getItem(FRAGMENT_THREE)).setItemShow(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 当消息中心有个类型数大于0时，就默认点击刷新消息
                        if (MessageCounter.copyCommentNew > 0 || MessageCounter.messageNew > 0) {
                            AppLog.debug("", "有新消息，必刷新刷新");
                            try {
                                ((MainMessageMainFragment) mAdapterViewPager.getItem(FRAGMENT_THREE)).refreshmsgScrollTop();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {// 刷新空内容
                            try {
                                ((MainMessageMainFragment) mAdapterViewPager.getItem(FRAGMENT_THREE)).refreshIfNull(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 16776963:// 我的
                    mIndicator.setCurrentTab(FRAGMENT_FOUR);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// mContext must be set before initView, which reads resources through it. initView also
    	// reaches the mIndicator children, so it runs after super.onCreate.
    	super.onCreate(savedInstanceState);
        AppInitUtils.initInBackground();
        AppLog.debug("", "IndexActivity onCreate");
        mContext = this;
        ActivityHelper.addActivity(this);
        mIsJumpToNew = false;
        initView();
        // The static counters are zeroed on each create, so badges start empty until
        // checkNewMessage fills them in during onResume.
        MessageCounter.messageNew = 0;
        MessageCounter.copyCommentNew = 0;
        MessageCounter.collectNew = 0;
        MessageCounter.copyCollectNew = 0;
        MessageCounter.copyNew = 0;
        MessageCounter.fansNew = 0;
        // The toast depends only on the returned type. A value of 0 or 4 shows nothing, 1 shows
        // index_tip_wapnet, and any other value shows index_tip_moilenet.
        int n = PackageUtil.getNetworkType(mContext);
        if (n != 0) {
            if (n == 1) {
                ToastUtil.show(IndexActivity.this, R.string.index_tip_wapnet, ToastUtil.DEFAULT_DURATION);
            } else if (n == 4) {
            } else {
                ToastUtil.show(IndexActivity.this, R.string.index_tip_moilenet, ToastUtil.DEFAULT_DURATION);
            }
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(CHECK_NEW)) {
            }
        }

        // An event extra takes priority over TAG_OPENNew when both are present. An event id of 0
        // or less does nothing, leaving mJumpPageIndex unchanged and mIsJumpToNew false from the
        // earlier reset.
        if (bundle != null) {
            // 如果点击相应过来的通知，打开应该打开的活动的界面
            if (bundle.containsKey(TAG_OPENEVENT)) {
                int eventId = bundle.getInt(TAG_OPENEVENT);
                if (eventId > 0) {
                    Intent intent = new Intent(mContext, EventInfoActivity.class);
                    intent.putExtra("eventId", eventId);
                    ((Activity) mContext).startActivity(intent);
                    MainFirstFragment.mJumpPageIndex = 0;
                }
            } else if (bundle.containsKey(TAG_OPENNew)) {
                MainFirstFragment.mJumpPageIndex = 2;
                mIsJumpToNew = true;
            }
        }
        // Registers the current user id as the push alias each time the activity is created.
        LogicPushOperas.getInstance().registAlias(FontApplication.getInstance(), CurrentUserInfoContainer.getInstance().getUserId(), true);
        // 注册BroadCast
        mReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, filter);
    }

    /**
     * Called on every onResume. When FontPreference reports the personal font directory as not
     * copied, PersonalFontCopier.copy is queued on TaskExecutor, which keeps the file copy off the
     * UI thread. Each resume queues it again for as long as the flag reads false.
     */
    private void tryCopyTTF() {
        boolean isCopied = FontPreference.getInstance().isFontCopied(CurrentUserInfoContainer.getInstance().getPersonalFontDirectory());
        if (!isCopied)//判断是否已经拷贝了
        {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    PersonalFontCopier.copy();
                }
            });
        } else {
            AppLog.info("", "not copy");
        }

    }

    /**
     * Makes two independent checks against the user directory, one for templates and one for
     * default font backgrounds. Each missing item is queued as its own TaskExecutor task, so one
     * being copied does not stop the other from being queued.
     */
    private void tryCopyBgsTemplates() {
        boolean isCopied = FontPreference.getInstance().isModelCopied(CurrentUserInfoContainer.getInstance().getUserDirectory());
        if (!isCopied)//判断是否已经拷贝了
        {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    LogicLocalModel.copyTemplatesToSdcard();
                }
            });
        } else {
            AppLog.info("", "not copy");
        }

        boolean bgbg = FontPreference.getInstance().isFontBgCopied(CurrentUserInfoContainer.getInstance().getUserDirectory());
        if (!bgbg)//判断是否已经拷贝了
        {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    LogicLocalFontBg.initDefaultBgs();
                }
            });
        }
    }

    /**
     * Builds two popups with the same background and text color, with the account popup list
     * narrowed to 150 dp. It then wires the tab clicks, which is why it needs mIndicator.
     */
    private void initView() {
        titlePopupNormal = new TitlePopup(this);
        titlePopupNormal.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.font_item_bg));
        titlePopupNormal.setItemTextColor(mContext.getResources().getColor(R.color.black));
        titlePopupAccount = new TitlePopup(this);
        titlePopupAccount.resetListViewWidth(AppUtils.dpToPx(150));
        titlePopupAccount.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.font_item_bg));
        titlePopupAccount.setItemTextColor(mContext.getResources().getColor(R.color.black));
        setTabClickListener();
    }

    /**
     * Refreshes the mine, first and message fragments. Each step has its own try, so a failure in
     * one does not skip the others.
     */
    public void refreshIndexMine() {
        try {
            ((MainMineFragment) mAdapterViewPager.getItem(FRAGMENT_FOUR)).getMineInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((MainFirstFragment) mAdapterViewPager.getItem(0)).refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ((MainMessageMainFragment) mAdapterViewPager.getItem(FRAGMENT_THREE)).refreshIfNull(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only with a user id above 0 and a live connection; otherwise the counters keep their
     * last values. It sends the last-seen max ids for copy, like, comment and fans, read from
     * FontPreference for this user id and login name.
     */
    public void checkNewMessage() {
        if (CurrentUserInfoContainer.getInstance().getUserId() > 0 && NetworkUtil.isConnected(FontApplication.getInstance())) {
        	int BookCurrentUserId =  CurrentUserInfoContainer.getInstance().getUserId();
        	String loginName = CurrentUserInfoContainer.getInstance().getLoginName();
        	Log.e("临摹最大ID", FontPreference.getInstance().getMaxCopyId(BookCurrentUserId,loginName)+"");
        	Log.e("赞最大ID", FontPreference.getInstance().getMaxLikeId(BookCurrentUserId, loginName)+"");
        	Log.e("评论最大ID", FontPreference.getInstance().getMaxCommentId(BookCurrentUserId, loginName)+"");
        	Log.e("粉丝最大ID", FontPreference.getInstance().getMaxFansId(BookCurrentUserId, loginName)+"");
            MessageListRequester.getInstance().requestNewCounts(BookCurrentUserId,
            		FontPreference.getInstance().getMaxCopyId(BookCurrentUserId,loginName),
            		FontPreference.getInstance().getMaxLikeId(BookCurrentUserId,loginName),
            		FontPreference.getInstance().getMaxCommentId(BookCurrentUserId,loginName),
            		FontPreference.getInstance().getMaxFansId(BookCurrentUserId,loginName),
                    new MessageListCallback() {
                        @Override
                        public void onResult(final boolean success, final MessageNewCounts counts) {
                            super.onResult(success, counts);
                            // Drops the result if the activity has died while the request was in
                            // flight.
                            if (!ActivityHelper.isAlive(IndexActivity.this)) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        if (success && counts != null) {
                                            // Overwrites all six static counters with the server's
                                            // numbers, so other screens that read MessageCounter
                                            // see the new values.
                                            MessageCounter.messageNew = counts.getMessageNew();
                                            MessageCounter.collectNew = counts.getCollectNews();
                                            MessageCounter.copyNew = counts.getCopyNews();
                                            MessageCounter.fansNew = counts.getFansNews();
                                            MessageCounter.copyCommentNew = counts.getCopycommentNews();
                                            MessageCounter.copyCollectNew = counts.getCopycollectNews();
                                            Log.e("获取到的临摹数", counts.getCopyNews()+"");
                                            Log.e("获取到的赞数", counts.getCollectNews()+"");
                                            Log.e("获取到的新消息数", counts.getMessageNew()+"");
                                            Log.e("获取到的粉丝数", counts.getFansNews()+"");

                                            // The tab-three badge shows copyCommentNew plus
                                            // messageNew plus extraCount. For example, 3 + 2 + 1
                                            // gives 6. When both message counts are 0 or less, 0
                                            // is passed instead of their sum. That way a value of
                                            // -1 with extraCount 2 shows 2, not 1.
                                            if (MessageCounter.copyCommentNew <= 0 && MessageCounter.messageNew <= 0) {
                                                showMessageCountNew(0, MessageCounter.extraCount);
                                            } else {
                                                showMessageCountNew(MessageCounter.copyCommentNew + MessageCounter.messageNew, MessageCounter.extraCount);
                                            }
                                            AppLog.debug("IndexActivity", "有新的消息");
                                            // Sent after the counters are updated, so receivers of
                                            // this action read the new values.
                                            sendBroadcast(new Intent("com.prinerex.ACTION_GET_NEWS_COUNTS"));
                                            // The mine-tab marker is hidden only when there is no
                                            // new version and the fans, collect, copyCollect and
                                            // copy counts are all 0 or less. refreshNewVersionShow
                                            // runs in both branches.
                                            if (!mHasNewVersion && MessageCounter.fansNew <= 0 && MessageCounter.collectNew <= 0 && MessageCounter.copyCollectNew <= 0 && MessageCounter.copyNew <= 0) {
                                                try {
                                                    ((MainMineFragment) mAdapterViewPager.getItem(FRAGMENT_FOUR)).refreshNewVersionShow();
                                                    mIndicator.showHideMessage(3, false);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                try {
                                                    ((MainMineFragment) mAdapterViewPager.getItem(FRAGMENT_FOUR)).refreshNewVersionShow();
                                                    mIndicator.showHideMessage(3, true);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // 显示赞数和粉丝数
                                            if (MessageCounter.collectNew > 0 || MessageCounter.copyCollectNew > 0 || MessageCounter.copyNew > 0) {
                                                AppLog.debug("", "展示message");
                                                Handler handler = new Handler();
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        AppLog.debug("", "MessageActivity.COUNT_NEWS_FAVOURED  MessageActivity.COUNT_NEWS_FAVOURED_COPY MessageActivity.COUNT_NEWS_WRITTEN=" + (MessageCounter.collectNew + MessageCounter.copyCollectNew + MessageCounter.copyNew));
                                                        try {
                                                            ((MainMineFragment) mAdapterViewPager.getItem(3)).showGotCountNew(true, CountFormatter.formatCount(MessageCounter.collectNew + MessageCounter.copyCollectNew + MessageCounter.copyNew));
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }, 1500);
                                            } else {
                                                // This hide call has no try of its own. If it
                                                // throws, the outer catch ends the block and the
                                                // fans update below is skipped.
                                                AppLog.debug("", "hideGotCountNew");
                                                ((MainMineFragment) mAdapterViewPager.getItem(3)).showGotCountNew(false, "");
                                            }
                                            // Fans use the same 1500 ms delay, and the count is
                                            // read when the delayed task runs.
                                            if (MessageCounter.fansNew > 0) {
                                                AppLog.debug("", "展示message");
                                                Handler handler = new Handler();
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            ((MainMineFragment) mAdapterViewPager.getItem(3)).showFansCountNew(true, CountFormatter.formatCount(MessageCounter.fansNew));
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }, 1500);
                                            } else {
                                                ((MainMineFragment) mAdapterViewPager.getItem(FRAGMENT_FOUR)).showFansCountNew(false, "");
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                    });
        }
    }

    /**
     * Extras of a later intent are not read here; jump handling happens only in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy. The null check covers a create that ended before
        // the receiver was assigned.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onResume() {
        // The current activity is recorded before super.onResume. Every resume then repeats the
        // message check, both asset copy checks, page and analytics tracking, the update check and
        // the fragment refresh.
        ActivityHelper.setCurrentActivity(IndexActivity.class);
        super.onResume();

        AppLog.debug("", "onResumeonResumeonResumeonResumeonResumeonResumeonResumeonResumeonResumeonResumeonResumeonResume  INdex");

        checkNewMessage();
        tryCopyBgsTemplates();
        tryCopyTTF();
        PageTracker.track(this);
        MobclickAgent.onResume(this);

        UpdateChecker.getInstance().check(mListener);

        tryRefreshAfterLogin();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause tracking matches the PageTracker and MobclickAgent calls made in onResume.
        PageTracker.onPause(this);
        AppLog.debug("", "index activity on paused");
        MobclickAgent.onPause(this);
    }


    @Override
    protected int supplyTabs(List<TabItemIndex> tabs) {
        tabs.add(new TabItemIndex(FRAGMENT_ONE, FontApplication.getInstance().getResources().getString(R.string.index_page_first), R.drawable.ic_tab_main_n, R.drawable.ic_tab_main_p, MainFirstFragment.class));
        tabs.add(new TabItemIndex(FRAGMENT_TWO, FontApplication.getInstance().getResources().getString(R.string.index_page_find), R.drawable.ic_tab_find_n, R.drawable.ic_tab_find_p, MainFindFragment.class));
        tabs.add(new TabItemIndex(FRAGMENT_THREE, FontApplication.getInstance().getResources().getString(R.string.index_page_message), R.drawable.ic_tab_message_n, R.drawable.ic_tab_message_p, MainMessageMainFragment.class));
        tabs.add(new TabItemIndex(FRAGMENT_FOUR, FontApplication.getInstance().getResources().getString(R.string.index_page_mine), R.drawable.ic_tab_mine_n, R.drawable.ic_tab_mine_p, MainMineFragment.class));
        return 0;
    }

    /**
     * Reset to false in onCreate and set to true only when the TAG_OPENNew extra is present.
     */
    public boolean mIsJumpToNew;

    /**
     * Runs on every resume and on each connectivity broadcast. Both calls share one try, so if the
     * first fragment call throws, getMineInfo is skipped.
     */
    private void tryRefreshAfterLogin() {
        try {
            ((MainFirstFragment) mAdapterViewPager.getItem(0)).refreshIfNull();
            ((MainMineFragment) mAdapterViewPager.getItem(3)).getMineInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Children are fetched by the FRAGMENT_ constants, so this expects the indicator's child order
     * to match the tab order.
     */
    public void setTabClickListener() {
        mIndicator.getChildAt(FRAGMENT_ONE).setOnClickListener(mOnclickListener);
        mIndicator.getChildAt(FRAGMENT_TWO).setOnClickListener(mOnclickListener);
        mIndicator.getChildAt(FRAGMENT_THREE).setOnClickListener(mOnclickListener);
        mIndicator.getChildAt(FRAGMENT_FOUR).setOnClickListener(mOnclickListener);
    }


    @Override
    public void onBackPressed() {
        backKeyIndex();
    }

    /**
     * Confirms exit before leaving. The dialog cannot be cancelled by back or by an outside touch,
     * so only its buttons close it: OK exits the app and cancel just dismisses it.
     */
    private void backKeyIndex() {

        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.index_exit_dlg)
                .setMessage(R.string.index_exit_dlg_tip).setPositiveButton(R.string.index_exit_dlg_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityHelper.exitApp();
                    }
                }).setNegativeButton(R.string.index_exit_dlg_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setCancelable(false).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * @param count 新消息数
     */
    public void showMessageCountNew(int count, int funs) {
        if (count + funs > 0) {
            getIndicator().showHideMessageCount(FRAGMENT_THREE, CountFormatter.formatCount(count + funs), true);
        } else {
            getIndicator().showHideMessageCount(FRAGMENT_THREE, "0", false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mIsTouchingDown = true;
                break;
            default:
                mIsTouchingDown = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isTouchingDown() {
        return mIsTouchingDown;
    }


    /**
     * Reacts only to the connectivity action. It refreshes the first and mine fragments, then logs
     * in to IM again when a current user id is above 0.
     */
    class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.debug("", "onReceive  network");
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                try {
                    tryRefreshAfterLogin();
                    if (CurrentUserInfoContainer.getInstance().getCurrentUserId() > 0) {
                        // On success, it stores the user id and an encoded form of it in IM prefs,
                        // then refreshes the message fragment on the UI thread. Progress and error
                        // only log.
                        AuthCallback.login(new IWxCallback() {
                            @Override
                            public void onSuccess(Object... arg0) {
                                IMPrefsTools.setStringPrefs(FontApplication.getInstance(), "userId", "" + CurrentUserInfoContainer.getInstance().getUserId());
                                IMPrefsTools.setStringPrefs(FontApplication.getInstance(), "password", UrlHasher.encode("" + CurrentUserInfoContainer.getInstance().getUserId()));
                                AppLog.debug("", "登录成功登录成功登录成功登录成功登录成功登录成功登录成功登录成功登录成功登录成功登录成功登录成功登录成功登录成功登录成功");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((MainMessageMainFragment) mAdapterViewPager.getItem(FRAGMENT_THREE)).refreshAfterLoginIM();
                                    }
                                });
                            }

                            @Override
                            public void onProgress(int i) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppLog.debug("", "登录onProgressonProgressonProgressonProgressonProgressonProgressonProgress");
                                    }
                                });
                            }

                            @Override
                            public void onError(int i, String errorStr) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppLog.debug("", "登录失败登录失败登录失败登录失败登录失败登录失败登录失败登录失败登录失败");
                                    }
                                });
                            }
                        });
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    private NetworkReceiver mReceiver;
    
    /**
     * Opens the hot list guide screen over this activity.
     */
    public void jumpHotList() {
    	startActivity(new Intent(this, MainHotlistGuideActivity.class));
    }
    
    /**
     * Opens BookGroupDetailActivity with a fixed bookgroup_id extra, started through mContext.
     */
    public void jumpBookgroup() {
    	Intent intent = new Intent(mContext, BookGroupDetailActivity.class);
        intent.putExtra("bookgroup_id", 1);
        mContext.startActivity(intent);
    }

    /**
     * Clears the tab-three badge and both count markers on the mine tab. The steps share one try,
     * so a failure stops the steps after it.
     */
    public void hideMessageCount() {
        try {
            showMessageCountNew(0, 0);
            ((MainMineFragment) mAdapterViewPager.getItem(3)).showFansCountNew(false, "");
            ((MainMineFragment) mAdapterViewPager.getItem(3)).showGotCountNew(false, "");
            AppLog.debug("", "hideGotCountNew");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
