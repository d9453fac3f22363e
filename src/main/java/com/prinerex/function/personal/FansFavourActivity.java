/*
 * Shows either the fans or the followed accounts of one account in a pull-to-refresh XListView.
 * initData checks the intent extras, builds the views and starts the first fetch. The list's
 * refresh and load-more gestures call refreshData or loadMoreData, which ask FriendshipManager for
 * a page and name mListener as the callback. mListener then replaces or extends mFansList and
 * calls refreshViews, or shows the empty and error states. FollowEvent updates the is_friend flag
 * of a loaded row, and getListLastFavourList reads that flag to pick the paging anchor. mShowFans,
 * mTagAccountId and mFansList are the state every step reads.
 */
package com.prinerex.function.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.UserInfo;
import com.prinerex.bean.UserInfoList;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.event.user.UserEvent;
import com.prinerex.function.message.MessageCounter;
import com.prinerex.function.search.SearchActivity;
import com.prinerex.old.UserSession;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import app.util2.TimeUtil;
import com.prinerex.view.XListView;
import com.prinerex.view.ToastUtil;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.viewbind.annotation.Bind;

import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;

public class FansFavourActivity extends BaseABActivity implements View.OnClickListener {
    /**
     * Holds the rows from the last refresh plus every appended page. It stays null until the first
     * refresh that succeeds with rows, which is why loadMoreData and onEvent check it for null.
     * onEvent changes is_friend on its items in place.
     */
    private UserInfoList mFansList;
    @Bind(R.id.view_bottom_line) View view_bottom_line;
    private RelativeLayout mLayoutWaitingViews;
    private TextView mTextTip;
    private ProgressBar mProgressBarLoading;
    private XListView mListView;
    //判断是粉丝列表还是关注列表,true表示粉丝列表，false表示关注列表
    private boolean mShowFans;
    private String sFansCount;
    private String sFavoursCount;

    /**
     * Keys of the intent extras read in initData. TAG_USER_ID must hold an int greater than zero
     * or the activity closes at once.
     */
    public static final String TAG_IS_FANS = "show_fans";
    public static final String TAG_USER_ID = "user_id";
    private static final String TAG = "PersonalDetailFansFavourActivity";
    /**
     * The only request code that onActivityResult checks.
     */
    public static final int REQUEST_CODE_PERSONALMAIN = 2;

    /**
     * The account whose list is shown. It is compared with the session account id to choose
     * between the "my" and "someone's" strings and to choose how favours paging picks its anchor.
     */
    private int mTagAccountId;

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.head;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_personal_detail_fans_favour;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Set to -1 before the extras are read, so a missing user_id extra fails the check below
        // just like an invalid one.
        mTagAccountId = -1;
        view_bottom_line.setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        // When the extra is absent, mShowFans keeps its default of false and the favours list is
        // shown.
        if (bundle != null && bundle.containsKey(TAG_IS_FANS)) {
            mShowFans = bundle.getBoolean(TAG_IS_FANS);
        }
        if (bundle != null && bundle.containsKey(TAG_USER_ID)) {
            mTagAccountId = bundle.getInt(TAG_USER_ID);
        }
        // A zero, negative or missing id shows a toast and finishes. The return skips initViews,
        // so the view fields stay null.
        if (mTagAccountId <= 0) {
            ToastUtil.show(this, R.string.persinal_fansfavour_error,
                    ToastUtil.DURATION_LONG);
            finish();
            return;
        }
        initViews();
        // Opening the fans list clears the in-memory new-fans counter at once. The persisted
        // counters are cleared only after a refresh that succeeds with rows.
        if (mShowFans && MessageCounter.fansNew > 0) {
            MessageCounter.fansNew = 0;
        }
        // With no network, the spinner is hidden, the tip shows the network message and no request
        // is sent. Availability is checked again in the else-if, so if it changes between the two
        // checks neither branch runs.
        if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            mProgressBarLoading.setVisibility(View.GONE);
            mTextTip.setText(R.string.network_bad);
        } else if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            refreshData();
            mListView.setRefreshTime(TimeUtil.formatTime(TimeUtil.currentTime()));
        }
    }

    /**
     * Sets the title count to 0 before fetching again; refreshViews puts in the real count once
     * data arrives.
     */
    public void refreshListAfterLogin() {
        if (mShowFans) {
            ((TextView) findViewById(R.id.tv_actionbar_title))
                    .setText(UserSession.getInstance().getAccountId() == mTagAccountId ? String.format(
                            getString(R.string.persinal_fansfavour_myfans), 0) : String.format(
                            getString(R.string.persinal_fansfavour_sbfans), 0));
        } else {
            ((TextView) findViewById(R.id.tv_actionbar_title))
                    .setText(mTagAccountId == UserSession.getInstance().getAccountId() ? String.format(
                            getString(R.string.persinal_fansfavour_myfavours), 0) : String.format(
                            getString(R.string.persinal_fansfavour_sbfavours), 0));
        }
        refreshData();
    }

    /**
     * Both fetches pass empty cursor strings and true for refresh, so the callback treats the
     * result as a first page that replaces mFansList. The first id passed is the viewer's session
     * account and the second is the account whose list is shown.
     */
    public void refreshData() {
        if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            ToastUtil.show(this, R.string.network_bad, ToastUtil.DURATION_SHORT);
            mListView.stopRefresh();
        } else {
            if (mShowFans) {
                FriendshipManager.getInstance().fetchFans(
                        UserSession.getInstance().getAccountId(), mTagAccountId, "", "", true, mListener);
            } else {
                FriendshipManager.getInstance().fetchFavours(UserSession.getInstance().getAccountId(), mTagAccountId, "", "", true, mListener);
            }
        }
    }

    /**
     * 获取关注列表的最后一个被关注的user_id,date
     */
    private String[] getListLastFavourList() {
        // Index 0 is the anchor row's user_id and index 1 is its date. Both start as "".
        String[] strings = new String[]{"", ""};

        // On your own favours list, the paging cursor is the last entry still followed (is_friend
        // true), found by scanning backwards. Rows unfollowed through FollowEvent are skipped as
        // anchors. If none is found, both fields stay "" and load-more stops.
        if (UserSession.getInstance().getAccountId() == mTagAccountId) {
            if (mFansList.getUsers().size() > 0) {
                for (int i = mFansList.getUsers().size() - 1; i >= 0; i--) {
                    if (mFansList.getUsers().get(i).is_friend) {
                        strings[0] = mFansList.getUsers().get(i).user_id;
                        strings[1] = mFansList.getUsers().get(i).date;
                        L.e(initTag(), "getlast favoured user info name=" + mFansList.getUsers().get(i).user_name);
                        break;
                    }
                }
            }
        } else {
            // On someone else's favours list, the last row is the anchor whatever its is_friend
            // flag.
            strings[0] = mFansList.getUsers().get(mFansList.getUsers().size() - 1).user_id;
            strings[1] = mFansList.getUsers().get(mFansList.getUsers().size() - 1).date;
        }
        return strings;
    }

    // 加载更多数据
    public void loadMoreData() {
        // Without network, only the load-more indicator is stopped; the loaded rows stay as they
        // are.
        if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            ToastUtil.show(this, R.string.network_bad, ToastUtil.DURATION_SHORT);
            mListView.stopLoadMore();
        } else if (mFansList != null) {
            // 获取粉丝列表的最后一个user_id
            if (mShowFans) {
                FriendshipManager.getInstance().fetchFans(
                        UserSession.getInstance().getAccountId(), mTagAccountId,
                        mFansList.getUsers().get(mFansList.getUsers().size() - 1).user_id,
                        mFansList.getUsers().get(mFansList.getUsers().size() - 1).date, false, mListener);

            } else {
                String[] strings = getListLastFavourList();
                // An empty anchor means no row on the viewer's own list is still followed, so
                // loading stops without a request.
                if (strings[0] == null || strings[0].isEmpty()) {
                    mListView.stopLoadMore();
                    return;
                }
                FriendshipManager.getInstance().fetchFavours(UserSession.getInstance().getAccountId(), mTagAccountId, strings[0], strings[1], false, mListener);
            }
        } else {
            mListView.stopLoadMore();
        }
    }

    /**
     * listview上拉加载更多（无论是刷新还是加载更多数据）
     */
    private XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            refreshData();
        }

        @Override
        public void onLoadMore() {
            loadMoreData();
        }
    };


    private void initViews() {
        mLayoutWaitingViews = (RelativeLayout) findViewById(R.id.layout_personal_detail_waitingviews);
        mTextTip = (TextView) findViewById(R.id.text_personal_detail_tip);
        mProgressBarLoading = (ProgressBar) findViewById(R.id.progress_personal_detail);
        mListView = (XListView) findViewById(R.id.listview_personal_detail);
        // The back area of the action bar is handled in onClick.
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        if (mShowFans) {
            ((TextView) findViewById(R.id.tv_actionbar_title)).setText("粉丝");
        } else {
            ((TextView) findViewById(R.id.tv_actionbar_title)).setText("关注");
        }
        mListView.setXListViewListener(mXListViewListener);
        mListView.setPullLoadEnable(true);
        mListView.setDividerHeight(1);
    }

    /**
     * One callback serves fans and favours, refresh and load-more alike. isRefresh decides which
     * indicator to stop and whether the new rows replace the list or are appended to it.
     */
    private FansFavourListCallback mListener = new FansFavourListCallback() {

        @Override
        public void onResult(final boolean success, final UserInfoList list, final boolean isRefresh) {
            // When ActivityHelper reports the activity as no longer alive, the result is dropped
            // before anything is posted.
            if (!ActivityHelper.isActivityAlive(FansFavourActivity.this)) {
                return;
            }
            // The result can arrive on any thread, so views are touched only inside this runnable.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The matching indicator is stopped first, whether the request succeeded or
                    // not.
                    if (isRefresh) {
                        mListView.stopRefresh();
                        mListView.setRefreshTime(TimeUtil.formatTime(TimeUtil
                                .currentTime()));
                    } else {
                        mListView.stopLoadMore();
                    }
                    if (success) {
                        if (list != null && list.getUsers() != null
                                && list.getUsers().size() > 0) {
                            // Hides the loading and tip layout the first time rows arrive.
                            if (mLayoutWaitingViews.getVisibility() == View.VISIBLE) {
                                mLayoutWaitingViews.setVisibility(View.GONE);
                            }
                            if (isRefresh) {

                                // A refresh replaces the whole list, which drops any pages
                                // appended before it.
                                mFansList = list;
                                if (mShowFans) {
                                    // 清除粉丝消息的未读信息
                                    MessageCounter.fansNew = 0;
                                    // Stores the first row's id as the last seen fan-news id and
                                    // zeroes friendNews. commit saves both so the cleared state is
                                    // kept.
                                    UserConfig.getInstance().lastFriendNewsId = mFansList.getUsers().get(0).id;
                                    UserConfig.getInstance().friendNews = 0;
                                    UserConfig.getInstance().commit();
                                }

                            } else {
                                // Appends the page to the list set by an earlier refresh.
                                mFansList.getUsers().addAll(list.getUsers());
                            }
                            refreshViews(isRefresh);
                        } else {
                            // 当isRefresh为true(刷新时)数据为空时
                            if (isRefresh) {
                                mListView.setVisibility(View.GONE);
                                mLayoutWaitingViews.setVisibility(View.VISIBLE);
                                mProgressBarLoading.setVisibility(View.INVISIBLE);
                                if (mShowFans) {
                                    if (mTagAccountId == UserSession
                                            .getInstance().getAccountId()) {
                                        mTextTip.setText(R.string.persinal_fansfavour_fansnull);
                                    } else {
                                        mTextTip.setText(R.string.persinal_fansfavour_fansnull_sb);
                                    }
                                    ((TextView) findViewById(R.id.tv_actionbar_title)).setText(UserSession.getInstance().getAccountId() == mTagAccountId ? String.format(
                                            getString(R.string.persinal_fansfavour_myfans), 0) : String.format(
                                            getString(R.string.persinal_fansfavour_sbfans), 0));
                                } else {
                                    if (mTagAccountId == UserSession
                                            .getInstance().getAccountId()) {
                                        mTextTip.setText(R.string.persinal_fansfavour_fansnull_tip);
                                        // The find-friends button is shown only on the viewer's
                                        // own empty favours list, and it opens SearchActivity.
                                        findViewById(R.id.btn_personal_detail_findfriends).setVisibility(View.VISIBLE);
                                        findViewById(R.id.btn_personal_detail_findfriends).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(FansFavourActivity.this, SearchActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        mTextTip.setText(R.string.persinal_fansfavour_favournull_sb);
                                    }
                                    ((TextView) findViewById(R.id.tv_actionbar_title)).setText(mTagAccountId == UserSession.getInstance().getAccountId() ? getString(
                                            R.string.persinal_fansfavour_myfavours,
                                            0) : getString(
                                            R.string.persinal_fansfavour_sbfavours,
                                            0));
                                }
                            } else {
                                // An empty load-more page only shows a toast; the list and title
                                // are left unchanged.
                                if (mShowFans) {
                                    ToastUtil.show(FansFavourActivity.this, R.string.persinal_fansfavour_fansnomore,
                                            ToastUtil.DURATION_SHORT);
                                } else {
                                    ToastUtil.show(FansFavourActivity.this, R.string.persinal_fansfavour_favournomore,
                                            ToastUtil.DURATION_SHORT);
                                }
                            }
                        }
                    } else {
                        // A failed refresh writes the error into the tip layout. A failed
                        // load-more shows a toast and keeps the loaded rows.
                        if (isRefresh) {
                            mProgressBarLoading.setVisibility(View.INVISIBLE);
                            mTextTip.setText(R.string.persinal_fansfavour_getfailed);
                        } else {
                            ToastUtil.show(FansFavourActivity.this, R.string.persinal_fansfavour_getfailed,
                                    ToastUtil.DURATION_SHORT);
                        }
                    }
                }
            });

        }
    };

    /**
     * A refresh builds a new adapter over mFansList. Load-more reuses the current one: the cast
     * relies on the list's adapter being a HeaderViewListAdapter, so the wrapped
     * FansFavourListAdapter is taken out before notifyDataSetChanged is called.
     */
    public void refreshViews(boolean isRefresh) {
        mListView.setVisibility(View.VISIBLE);
        if (isRefresh) {
            mListView.setRefreshTime(TimeUtil.formatTime(TimeUtil.currentTime()));
            FansFavourListAdapter mAdapter = null;
            mAdapter = new FansFavourListAdapter(this, mFansList);
            mListView.setAdapter(mAdapter);
        } else {
            ((FansFavourListAdapter) ((HeaderViewListAdapter) mListView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged(mFansList);
        }
        // The title count is friend_count from mFansList. Appended pages never replace that
        // object, so the count always comes from the last refresh response.
        if (mShowFans) {
            ((TextView) findViewById(R.id.tv_actionbar_title)).setText(
                    UserSession.getInstance().getAccountId() == mTagAccountId ? String
                            .format(getString(R.string.persinal_fansfavour_myfans),
                                    mFansList.friend_count) : String.format(
                            getString(R.string.persinal_fansfavour_sbfans),
                            mFansList.friend_count));
        } else {
            ((TextView) findViewById(R.id.tv_actionbar_title)).setText(
                    mTagAccountId == UserSession.getInstance().getAccountId() ? String.format(getString(R.string.persinal_fansfavour_myfavours),
                            mFansList.friend_count) : String.format(
                            getString(R.string.persinal_fansfavour_sbfavours),
                            mFansList.friend_count));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the action-bar back area is handled; other ids do nothing.
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the default back handling.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for REQUEST_CODE_PERSONALMAIN is only logged and no refresh is made. Follow
        // changes reach the list through onEvent.
        switch (requestCode) {
            case REQUEST_CODE_PERSONALMAIN:
                if (RESULT_OK == resultCode) {
                    AppLog.info(TAG, "某人关注状态已变，刷新");
                    return;
                }
        }
    }

    /**
     * Finds the first loaded row whose user_id matches the event, sets its is_friend, tells the
     * adapter and stops. On the viewer's own favours list, getListLastFavourList then passes over
     * a row unfollowed this way when it looks for an anchor.
     */
    @Subscribe
    public void onEvent(UserEvent.FollowEvent event) {
        try {
            // Events that arrive before any list has loaded are ignored.
            if (mFansList == null || mFansList.users == null) return;
            Iterator<UserInfo> iterator = mFansList.users.iterator();
            UserInfo userInfo;
            while (iterator.hasNext()) {
                userInfo = iterator.next();
                // A null event.userId would throw here; the catch below handles it.
                if (event.userId.equals(userInfo.user_id)) {
                    userInfo.is_friend = event.isFriend;
                    ((FansFavourListAdapter) ((HeaderViewListAdapter) mListView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged(mFansList);
                    L.e(initTag(), "OnFavouredSb  refres " + userInfo.user_name + "    is_friend=" + userInfo.is_friend);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
