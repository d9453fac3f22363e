/*
 * Shows the add-friends screen: a row of five category tabs, entry points to friend search and
 * Weibo friends, and a list of recommended users. Recommendations are requested through
 * CopiesOperaListener with dataCallback, and showFriends then builds or refreshes the list adapter
 * from recommendInfo. The loading flag stops a second request from starting while one is in
 * flight. Other screens can call setPendingUser to record a changed friend state in static fields.
 * The next onResume copies that state into the matching cached recommendation and redraws the
 * list.
 */
package com.prinerex.function.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;

import app.common.AppLog;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.RecommendFriendsInfoList;
import com.prinerex.c.ShareListener;
import com.prinerex.c.SocialLoginManager;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import com.prinerex.function.index.fragment.FindListActivity;
import com.prinerex.old.UserSession;
import com.prinerex.view.CircleImageView;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;
import com.umeng.analytics.MobclickAgent;

public class AddFriendsActivity extends Activity implements View.OnClickListener {
    private LinearLayout topTabLayout;
    /**
     * Set only by the next-batch button and reset on every resume, so it records whether the
     * current load was started by that button.
     */
    boolean fromNextBatch = false;
    RelativeLayout recommendLayout;
    RelativeLayout recommendFriendsLayout;
    ProgressBar progressBar;
    TextView tipText;
    XListView listView;
    /**
     * Cached recommendations. A null or empty list makes onResume request a fresh load.
     */
    RecommendFriendsInfoList recommendInfo;
    private XListView.XListViewListener listListener = new RecommendRefreshListener(this);
    private FriendsCallback dataCallback = new RecommendFriendsCallback(this);
    ShareListener shareCallback = new SinaShareListener(this);
    /**
     * Set when a recommendation request starts. While it is true, further load requests from
     * loadFriends or the next-batch button are skipped.
     */
    boolean loading;

    /**
     * Static, so a change made while this screen is in the background survives until the next
     * onResume applies it. All three fields are written together only by setPendingUser.
     */
    private static Boolean hasPendingFriendUpdate = false;
    private static Boolean pendingIsFriend = false;
    private static String pendingUserId = "";

    // Accessor used by the category click listener
    static void openCategoryList(AddFriendsActivity activity, String type) {
        activity.openFindList(type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the custom-title feature to be requested before setContentView. The
        // title layout can only be installed with setFeatureInt after the content is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_add_friends);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.head);
        ActivityHelper.addActivity(this);
        initViews();
        // When offline, no request is made here; the spinner is hidden and the tip shows the
        // network error instead.
        if (!NetworkUtil.isConnected(FontApplication.getInstance())) {
            progressBar.setVisibility(View.GONE);
            tipText.setText(R.string.network_bad);
        }

    }

    private void initViews() {
        tipText = (TextView) findViewById(R.id.text_recommend_friends_tip);
        progressBar = (ProgressBar) findViewById(R.id.progress_recommend_friends);
        listView = (XListView) findViewById(R.id.listview_recommend_friends);
        recommendFriendsLayout = (RelativeLayout) findViewById(R.id.layout_recommend_friends);
        recommendLayout = (RelativeLayout) findViewById(R.id.layout_recommend);
        ((TextView) findViewById(R.id.head_name_text)).setText("搜索");
        findViewById(R.id.head_left_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.head_left_layout).setOnClickListener(this);
        findViewById(R.id.layout_search_friends).setOnClickListener(this);
        findViewById(R.id.layout_weibo_friends).setOnClickListener(this);
        findViewById(R.id.next_batch).setOnClickListener(this);
        listView.setXListViewListener(listListener);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setDividerHeight(1);

        topTabLayout = (LinearLayout) findViewById(R.id.layout_addfriend_toptab);
        String[] tab_names = new String[]{"最新作品", "本周最热", "月度榜单", "历史总榜", "名家名帖"};
        int[] drawable_ids = new int[]{R.drawable.ic_search_new, R.drawable.ic_search_week
                , R.drawable.ic_search_month, R.drawable.ic_search_his, R.drawable.ic_search_official};
        int iconHeight = (int) getResources().getDimension(R.dimen.width_40);
        int iconMarginRight = (int) getResources().getDimension(R.dimen.width_10);
        // Five tabs share the screen with six margins: a left margin on each tab plus an extra
        // right margin on the last. For example, a 1080 px screen with 30 px margins gives (1080 -
        // 180) / 5 = 180 px per tab.
        int width = (FontApplication.getInstance().getScreenWidth() - 6 * iconMarginRight) / 5;
        int height = (int) getResources().getDimension(R.dimen.width_60);

        for (int i = 0; i < tab_names.length; i++) {
            LinearLayout item = new LinearLayout(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            //设置每个标签之间的margin值
            if (i != tab_names.length - 1) {
                lp.setMargins(iconMarginRight, 0, 0, 0);
            } else {
                lp.setMargins(iconMarginRight, 0, iconMarginRight, 0);
            }

            item.setLayoutParams(lp);
            item.setGravity(Gravity.CENTER);
            item.setOrientation(LinearLayout.VERTICAL);

            CircleImageView iconView = new CircleImageView(this);
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(iconHeight, iconHeight);
            iconView.setLayoutParams(iconLp);
            iconView.setImageResource(drawable_ids[i]);

            item.addView(iconView);

            TextView nameView = new TextView(this);
            // The label takes whatever height the icon leaves in the tab, so icon and text
            // together fill exactly the tab height.
            LinearLayout.LayoutParams nameViewLp = new LinearLayout.LayoutParams(width, height - iconHeight);
            nameView.setLayoutParams(nameViewLp);
            nameView.setGravity(Gravity.CENTER);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_12));
            nameView.setText(tab_names[i]);
            nameView.setTextColor(0xff666666);
            item.addView(nameView);

            // The index identifies which of the five tabs was tapped, in the same order as
            // tab_names and drawable_ids.
            item.setOnClickListener(new CategoryClickListener(this, i));

            topTabLayout.addView(item);
        }

    }

    private void openFindList(String type) {
        Intent intent = new Intent(this, FindListActivity.class);
        intent.putExtra("", type);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityHelper.hideKeyboard(this);
        AppLog.debug("AddFriendsActivity", "onResume");
        // Cleared on each return to the screen, so only a load started by the next-batch button
        // afterwards counts as one.
        fromNextBatch = false;
        // Reloads only when online and there are no cached recommendations. Returning from search
        // always takes this path, because the search click empties the list.
        if (NetworkUtil.isConnected(FontApplication.getInstance()) && (recommendInfo == null || recommendInfo.getFriends() == null || recommendInfo.getFriends().size() <= 0)) {
            findViewById(R.id.next_batch).setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            loadFriends(true);
        }

        // A pending update stays recorded if there is no data yet. It is then applied on a later
        // resume once recommendations exist.
        if (hasPendingFriendUpdate && recommendInfo != null && recommendInfo.getFriends() != null && recommendInfo.getFriends().size() > 0) {
            hasPendingFriendUpdate = false;
            for (int i = 0; i < recommendInfo.getFriends().size(); i++) {
                if (recommendInfo.getFriends().get(i).user_id.equals(pendingUserId)) {
                    recommendInfo.getFriends().get(i).setIs_friend(pendingIsFriend);
                    // The flag is reused to mean that a matching user was found. If no entry
                    // matches, it ends false and the pending update is dropped. For example,
                    // setPendingUser("42", true) followed by a resume with user "42" in the list
                    // sets that entry's friend state and redraws the list.
                    hasPendingFriendUpdate = true;
                }
            }
            if (hasPendingFriendUpdate) {
                ((RecommendFriendsAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).setData(recommendInfo);
                hasPendingFriendUpdate = false;
            }
        }

        MobclickAgent.onResume(this);
    }

    /**
     * showProgress decides whether the spinner and loading text appear. The list is hidden either
     * way until the callback shows it again.
     */
    public void loadFriends(boolean showProgress) {
        if (!NetworkUtil.isConnected(FontApplication.getInstance())) {
            ToastUtil.show(this, R.string.network_bad, ToastUtil.STYLE_WARNING);
            // Ends any pull-refresh animation, since no request will finish it.
            listView.stopRefresh();
        } else if (!loading) {
            loading = true;
            listView.setVisibility(View.GONE);
            if (showProgress) {
                recommendFriendsLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                tipText.setText("载入中...");
            }
            CopiesOperaListener.getInstance().loadRecommendFriends(UserSession.getInstance().getUserId(), true, dataCallback);
        }
    }

    /**
     * Passing true creates and sets a new adapter. Passing false reuses the existing one, which
     * requires that setAdapter has already run for this list.
     */
    public void showFriends(boolean hasAdapter) {
        recommendLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.next_batch).setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        if (hasAdapter) {
            RecommendFriendsAdapter adapter = new RecommendFriendsAdapter(AddFriendsActivity.this, recommendInfo);
            listView.setAdapter(adapter);
        } else {
            ((RecommendFriendsAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).setData(recommendInfo);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_search_friends:
                startActivity(new Intent(AddFriendsActivity.this, SearchFriendsActivity.class));
                overridePendingTransition(R.anim.bottom_in, R.anim.alpha_out);
                if (recommendInfo != null && recommendInfo.getFriends() != null && recommendInfo.getFriends().size() > 0) {
                    // Removing the list from itself empties it, which forces onResume to fetch new
                    // recommendations when this screen returns.
                    recommendInfo.getFriends().removeAll(recommendInfo.getFriends());
                }
                break;
            case R.id.layout_weibo_friends:
                // Nothing happens unless checkLogin returns true. The LoginCallback is handed over
                // for the not-logged-in case.
                if (UserSession.getInstance().checkLogin(this, new LoginCallback(this))) {
                    if (!SocialLoginManager.getInstance().isAuthorized(SinaWeibo.NAME)) {
                        if (!NetworkUtil.isConnected(FontApplication.getInstance())) {
                            ToastUtil.show(AddFriendsActivity.this, R.string.network_bad, ToastUtil.STYLE_ERROR);
                        } else {
                            // The loading dialog covers the authorization; the outcome is reported
                            // to shareCallback.
                            LoadingDialog.getInstance(this).show(null, true, false, null, null);
                            SocialLoginManager.getInstance().authorize(SinaWeibo.NAME, shareCallback);
                        }
                    } else {
                        startActivity(new Intent(AddFriendsActivity.this, WeiboFriendsActivity.class));
                    }
                }
                break;
            case R.id.next_batch:
                if (!NetworkUtil.isConnected(FontApplication.getInstance())) {
                    ToastUtil.show(this, R.string.network_bad, ToastUtil.STYLE_WARNING);
                } else if (!loading) {
                    // Repeats loadFriends(true) but also marks the load as coming from this
                    // button.
                    fromNextBatch = true;
                    loading = true;
                    listView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    tipText.setText("载入中...");
                    recommendFriendsLayout.setVisibility(View.VISIBLE);
                    CopiesOperaListener.getInstance().loadRecommendFriends(UserSession.getInstance().getUserId(), true, dataCallback);

                }
                break;
            case R.id.head_left_layout: {
                finish();
                break;
            }

        }
    }

    /**
     * Records a friend-state change for onResume to apply. Calling it again before a resume
     * overwrites the earlier pending user.
     */
    public static void setPendingUser(String user_id, Boolean is_friend) {
        pendingIsFriend = is_friend;
        pendingUserId = user_id;
        hasPendingFriendUpdate = true;
    }
}
