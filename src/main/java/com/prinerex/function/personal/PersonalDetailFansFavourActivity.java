/*
 * Shows either the fans of a user or the people that user follows, in a pull-to-refresh list.
 * onCreate reads the mode and the target user id from the intent extras, builds the views, and
 * asks LogicPersonal for the first page unless the network is down. Pull-down, pull-up and a
 * RESULT_OK return for REQUEST_CODE_PERSONALMAIN repeat the same request with refresh set to true
 * or false. Every reply comes back through mListener, which moves onto the UI thread, ends the
 * list's refresh or load-more animation, and then either shows a tip or hands the list to
 * refreshViews.
 */
package com.prinerex.function.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.Debug;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.UserInfoList;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import app.util2.TimeUtil;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;

public class PersonalDetailFansFavourActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "PersonalDetailFansFavourActivity";
    /**
     * Intent extra key; a true value switches the screen to fans mode, while an absent or false
     * value shows the users being followed.
     */
    public static final String TAG_IS_FANS = "show_fans";
    private boolean mShowFans = false;

    private RelativeLayout mLayoutWaitingViews;
    private TextView mTextTip;
    private ProgressBar mProgressBarLoading;

    private XListView mListView;
    /**
     * User whose lists are shown, read from the showUserId extra; it stays -1 when the extra is
     * missing, and any value of zero or less makes onCreate toast and call finish.
     */
    private int mTagAccountId;
    /**
     * Logged-in user's id, sent with every request and compared with mTagAccountId to choose
     * between the "my" and "TA" titles.
     */
    private int mAccountId;
    /**
     * Latest list received from LogicPersonal; each successful non-empty reply replaces it
     * wholesale, whether it came from a refresh or a load-more.
     */
    private UserInfoList mFansList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_personal_detail);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.head);
        // Pushed here and popped in onDestroy; the result listener checks
        // ActivityHelper.isActivityRunning before touching any view.
        ActivityHelper.push(this);

        mAccountId = CurrentUserInfoContainer.getInstance().getCurrentUserId();
        mTagAccountId = -1;
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey(TAG_IS_FANS)) {
            mShowFans = b.getBoolean(TAG_IS_FANS, false);
        }
        if (b != null && b.containsKey("showUserId")) {
            mTagAccountId = b.getInt("showUserId");
        }
        if (mTagAccountId <= 0) {
            ToastUtil.showToast(PersonalDetailFansFavourActivity.this,
                    "暂时无法查看，请稍后重试", ToastUtil.LENGTH_LONG);
            finish();
        }
        initViews();
        // Without a network no request is made, and the waiting area shows a no-network tip
        // instead of the spinner.
        if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            mProgressBarLoading.setVisibility(View.GONE);
            mTextTip.setText("当前无网络，请稍后再试");
        } else {
            // The third argument is the refresh flag; mListener receives a refresh flag that
            // decides between stopRefresh with a new adapter and stopLoadMore with an in-place
            // update.
            if (mShowFans) {
                LogicPersonal.getInstance().getFansFromServer(mAccountId, mTagAccountId, true,
                        mListener);
            } else {
                LogicPersonal.getInstance().getFavourPersonFromServer(mAccountId, mTagAccountId,
                        true, mListener);
            }
            mListView.setRefreshTime(TimeUtil.longToDateTimeString(TimeUtil
                    .getCurrentTimeMillis()));
        }
    }

    /**
     * Request code whose RESULT_OK result makes onActivityResult reload the list from the top.
     */
    public static final int REQUEST_CODE_PERSONALMAIN = 2;
    /**
     * Pull-down calls onRefresh and pull-up calls onLoadMore; both repeat the current mode's
     * request with refresh true or false. When offline, each stops its own animation at once,
     * since no reply will arrive to stop it.
     */
    private XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                ToastUtil.showToast(PersonalDetailFansFavourActivity.this,
                        "当前无网络，请稍后再试", ToastUtil.LENGTH_LONG);
                mListView.stopRefresh();
            } else {
                if (mShowFans) {
                    LogicPersonal.getInstance().getFansFromServer(mAccountId, mTagAccountId, true,
                            mListener);
                } else {
                    LogicPersonal.getInstance().getFavourPersonFromServer(mAccountId, mTagAccountId,
                            true, mListener);
                }

            }
        }

        @Override
        public void onLoadMore() {
            if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                ToastUtil.showToast(PersonalDetailFansFavourActivity.this,
                        "当前无网络，请稍后再试", ToastUtil.LENGTH_LONG);
                mListView.stopLoadMore();
            } else {
                if (mShowFans) {
                    LogicPersonal.getInstance().getFansFromServer(mAccountId, mTagAccountId, false,
                            mListener);
                } else {
                    LogicPersonal.getInstance().getFavourPersonFromServer(mAccountId, mTagAccountId,
                            false, mListener);
                }

            }
        }
    };

    private void initViews() {
        findViewById(R.id.head_logo_imageview).setVisibility(View.VISIBLE);

        mLayoutWaitingViews = (RelativeLayout) findViewById(R.id.layout_personal_detail_waitingviews);
        mTextTip = (TextView) findViewById(R.id.text_personal_detail_tip);
        mProgressBarLoading = (ProgressBar) findViewById(R.id.progress_personal_detail);
        mListView = (XListView) findViewById(R.id.listview_personal_detail);

        findViewById(R.id.head_left_layout).setOnClickListener(this);
        // The title compares the logged-in id with the shown id; it relies on onCreate having read
        // both ids and the mode before initViews runs.
        if (mShowFans) {
            ((TextView) findViewById(R.id.head_name_text)).setText((mAccountId == mTagAccountId) ? "我的粉丝" : "TA的粉丝");
        } else {
            ((TextView) findViewById(R.id.head_name_text)).setText((mTagAccountId == mAccountId)? "我关注的"
                    : "TA关注的");
        }
        mListView.setXListViewListener(mXListViewListener);
        // Enables the pull-up footer so that onLoadMore can fire.
        mListView.setPullLoadEnable(true);
    }

    /**
     * With reset true a new adapter is built over mFansList; otherwise the adapter already set is
     * updated in place. XListView wraps it in a HeaderViewListAdapter, so it is unwrapped first.
     * This branch needs an earlier reset call to have set an adapter; the first request from
     * onCreate passes true, which provides it.
     */
    public void refreshViews(boolean reset) {
        mListView.setVisibility(View.VISIBLE);
        if (reset) {
            mListView.setRefreshTime(TimeUtil.longToDateTimeString(TimeUtil
                    .getCurrentTimeMillis()));
            AdapterDetailFansFavour adapter = new AdapterDetailFansFavour(this,
                    mFansList, mAccountId);
            mListView.setAdapter(adapter);
        } else {
            ((AdapterDetailFansFavour) ((HeaderViewListAdapter) mListView
                    .getAdapter()).getWrappedAdapter())
                    .notifyDataSetChanged(mFansList);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.pop(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_layout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQUEST_CODE_PERSONALMAIN:
                // Only RESULT_OK reloads; any other result code leaves the list as it is.
                if(resultCode == Activity.RESULT_OK) {
                    Debug.e(TAG, "某人关注状态已变，刷新");
                    if (mShowFans) {
                        LogicPersonal.getInstance().getFansFromServer(mAccountId, mTagAccountId, true,
                                mListener);
                    } else {
                        LogicPersonal.getInstance().getFavourPersonFromServer(mAccountId, mTagAccountId,
                                true, mListener);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives LogicPersonal replies and does all of its view work inside runOnUiThread, so views
     * are touched only on the UI thread, and only while ActivityHelper still lists this activity.
     */
    private LogicPersonalInterface mListener = new LogicPersonalInterface() {
        @Override
        public void getFansFavourFinished(boolean connectionResult,
                                          UserInfoList followedList, final boolean refresh) {
            if (ActivityHelper.isActivityRunning(PersonalDetailFansFavourActivity.this)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh flag chooses which XListView animation to end, matching the
                        // pull that started the request.
                        if (refresh) {
                            mListView.stopRefresh();
                        } else {
                            mListView.stopLoadMore();
                        }
                        if (connectionResult) {
                            // A null list, a null inner list or an empty one all count as empty;
                            // the spinner is hidden and the tip names the empty case for the
                            // current mode.
                            if (followedList == null || followedList.getList() == null
                                    || followedList.getList().size() <= 0) {
                                mProgressBarLoading.setVisibility(View.INVISIBLE);
                                if (mShowFans) {
                                    mTextTip.setText("没有粉丝");
                                } else {
                                    mTextTip.setText("没有关注任何人");
                                }
                            } else {
                                // The waiting area is hidden on the first non-empty reply and
                                // stays hidden afterwards.
                                if (mLayoutWaitingViews.getVisibility() == View.VISIBLE) {
                                    mLayoutWaitingViews.setVisibility(View.GONE);
                                }
                                mFansList = followedList;
                                refreshViews(refresh);
                            }
                        } else {
                            // A failed connection leaves the current list in place and shows a
                            // failure tip.
                            mProgressBarLoading.setVisibility(View.INVISIBLE);
                            mTextTip.setText("获取失败，请稍后再试");
                        }
                    }
                });
            }
        }
    };
}
