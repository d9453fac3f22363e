/*
 * Lists Weibo friends for the current session user. An optional integer user_id from the intent
 * defaults to -1 and is passed with every request. Each resume while online requests the first
 * page through CopiesOperaListener with dataCallback. loadMoreFriends continues from the last user
 * held in weiboInfo, and it does nothing until weiboInfo has been filled.
 */
package com.prinerex.function.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.WeiboFriendsInfoList;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import com.prinerex.old.UserSession;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;
import com.umeng.analytics.MobclickAgent;

public class WeiboFriendsActivity extends Activity implements View.OnClickListener {

    private RelativeLayout weiboLayout;
    private ProgressBar progressBar;
    private TextView tipText;
    private TextView accountText;
    private XListView listView;
    private XListView.XListViewListener refreshListener = new GalleryItemSelectedListener(this);
    private FriendsCallback dataCallback = new BookInfoShowListener(this);
    WeiboFriendsInfoList weiboInfo;
    /**
     * Stays -1 unless the starting intent carries a "user_id" extra.
     */
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_weibo_friends);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.head);
        ActivityHelper.addActivity(this);
        userId = -1;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("user_id")) {
            userId = bundle.getInt("user_id");
        }
        initViews();
        if (!NetworkUtil.isConnected(FontApplication.getInstance())) {
            progressBar.setVisibility(View.GONE);
            // Offline at creation: the spinner is hidden and the tip shows the network error in
            // place of loading.
            tipText.setText(R.string.network_bad);
        }
    }

    private void initViews() {
        tipText = (TextView) findViewById(R.id.text_weibo_friends_tip);
        accountText = (TextView) findViewById(R.id.text_account_id);
        progressBar = (ProgressBar) findViewById(R.id.progress_weibo_friends);
        listView = (XListView) findViewById(R.id.listview_weibo_friends);
        weiboLayout = (RelativeLayout) findViewById(R.id.layout_weibo_friends);
        ((TextView) findViewById(R.id.head_name_text)).setText("微博好友");
        accountText.setText("您当前账号为 " + UserSession.getInstance().getAccountName());
        findViewById(R.id.head_left_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.head_left_layout).setOnClickListener(this);
        listView.setXListViewListener(refreshListener);
        // Pull-to-load-more is enabled, and its events reach refreshListener.
        listView.setPullLoadEnable(true);
        listView.setDividerHeight(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityHelper.hideKeyboard(this);
        AppLog.debug("WeiboFriendsActivity", "onResume");
        if (NetworkUtil.isConnected(FontApplication.getInstance())) {
            // Requests run on every resume while online, not only the first time the screen is
            // shown.
            loadFriends();
        }
        MobclickAgent.onResume(this);
    }

    public void loadFriends() {
        if (!NetworkUtil.isConnected(FontApplication.getInstance())) {
            ToastUtil.show(this, R.string.network_bad, ToastUtil.STYLE_WARNING);
            listView.stopRefresh();
        } else {
            // The first page passes "0" where loadMoreFriends passes the id of the last loaded
            // user.
            CopiesOperaListener.getInstance().loadWeiboFriends(UserSession.getInstance().getUserId(), userId, "0", true, dataCallback);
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
            case R.id.img_search_weibo_friends: {
                // An empty or blank entry only shows a warning and sends no request.
                if (((EditText) findViewById(R.id.edit_search_friends)).getText().toString().trim().equals("")) {
                    ToastUtil.show(this, "检索内容不能为空！", ToastUtil.STYLE_WARNING);
                } else {
                    CopiesOperaListener.getInstance().loadWeiboFriends(UserSession.getInstance().getUserId(), userId, "0", true, dataCallback);
                }
                break;
            }
            case R.id.head_left_layout: {
                finish();
                break;
            }
        }
    }

    public void loadMoreFriends() {
        if (!NetworkUtil.isConnected(FontApplication.getInstance())) {
            ToastUtil.show(this, R.string.network_bad, ToastUtil.STYLE_WARNING);
            listView.stopLoadMore();
        } else if (weiboInfo != null) {
            // The cursor is the id of the last user in the current list, so the next request
            // follows on from the loaded entries.
            CopiesOperaListener.getInstance().loadWeiboFriends(UserSession.getInstance().getUserId(), userId, weiboInfo.getUsers().get(weiboInfo.getUsers().size() - 1).id, false, dataCallback);
        } else {
            // Without loaded data there is nothing to continue from, so the load-more indicator is
            // simply stopped.
            listView.stopLoadMore();
        }
    }
}
