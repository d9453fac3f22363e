/*
 * Shows the copybooks a user has collected in a pull-to-refresh list, and opens a copybook's
 * detail screen when a row is tapped. Requests go to LogicPersonal.getFavourRecordList with a
 * cursor, mMinId, which is the collect_id of the last item of the latest page. mListener's reply
 * replaces the list on refresh or appends to it on load-more, moves the cursor, and calls
 * refreshViews, which either builds a new adapter or updates the existing one. The target user id
 * comes from the showUserId extra and must be positive.
 */
package com.prinerex.function.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.FavourInfo;
import com.prinerex.bean.FavourInfoList;
import com.prinerex.function.copybook.CopyBookDetailsActivity;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import app.util2.TimeUtil;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;

/**
 * 个人详细资料界面-收藏
 */
public class PersonalDetailFavorActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private RelativeLayout mLayoutWaitingViews;
    private TextView mTextTip;
    private ProgressBar mProgressBarLoading;

    private XListView mListView;
    private int mAccountId;

    private FavourInfoList mFavourList;

    private int mTagAccountId;

    /**
     * Paging cursor: the collect_id of the last item received, passed on load-more. It starts at
     * 0, the same value onRefresh passes; for example, after a page whose last item has collect_id
     * 57, the next load-more sends 57.
     */
    private int mMinId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_personal_detail);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.head);
        ActivityHelper.push(this);

        mAccountId = CurrentUserInfoContainer.getInstance().getCurrentUserId();
        mTagAccountId = -1;
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("showUserId")) {
            mTagAccountId = b.getInt("showUserId");
        }
        if (mTagAccountId <= 0) {
            ToastUtil.showToast(PersonalDetailFavorActivity.this,
                    "暂时无法查看，请稍后重试", ToastUtil.LENGTH_LONG);
            finish();
        }

        initViews();
        if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            mProgressBarLoading.setVisibility(View.INVISIBLE);
            mTextTip.setText("当前无网络，请稍后再试");
        } else {
            // First load: mMinId is still 0 here, so the arguments match a pull-down request, and
            // refresh true makes the reply build the adapter.
            LogicPersonal.getInstance().getFavourRecordList(mTagAccountId, 0, mMinId, true, mListener);
        }
    }

    private XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                // A refresh requests from the top; the cursor moves only when the new list arrives.
                LogicPersonal.getInstance().getFavourRecordList(mTagAccountId, 0, 0, true, mListener);;
            } else {
                ToastUtil.showToast(PersonalDetailFavorActivity.this,
                        "当前无网络，请稍后再试", ToastUtil.LENGTH_LONG);
                mListView.stopRefresh();
            }
        }

        @Override
        public void onLoadMore() {
            if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                // Load-more passes the current cursor with refresh false, so the reply is appended
                // to mFavourList.
                LogicPersonal.getInstance().getFavourRecordList(mTagAccountId, 0, mMinId, false, mListener);;
            } else {
                ToastUtil.showToast(PersonalDetailFavorActivity.this,
                        "当前无网络，请稍后再试", ToastUtil.LENGTH_LONG);
                mListView.stopLoadMore();
            }
        }
    };

    private void initViews() {
        findViewById(R.id.head_logo_imageview).setVisibility(View.VISIBLE);

        mLayoutWaitingViews = (RelativeLayout) findViewById(R.id.layout_personal_detail_waitingviews);
        mTextTip = (TextView) findViewById(R.id.text_personal_detail_tip);
        mProgressBarLoading = (ProgressBar) findViewById(R.id.progress_personal_detail);

        findViewById(R.id.head_left_layout).setOnClickListener(this);
        ((TextView) findViewById(R.id.head_name_text)).setText((mTagAccountId == mAccountId) ? "我收藏的" : "TA收藏的");

        mListView = (XListView) findViewById(R.id.listview_personal_detail);
        // No divider drawable is set, but the divider height of 5 pixels still spaces the rows
        // apart.
        mListView.setDivider(null);
        mListView.setDividerHeight(5);
        mListView.setXListViewListener(mXListViewListener);
        mListView.setPullLoadEnable(true);
        // Row taps go to onItemClick below.
        mListView.setOnItemClickListener(this);
    }

    /**
     * With reset true a new AdapterDetailFavour is built over mFavourList's inner list, and its
     * boolean tells it whether the logged-in user is the one shown. Otherwise the adapter inside
     * XListView's HeaderViewListAdapter wrapper is updated in place, which needs an earlier reset
     * to have set it.
     */
    public void refreshViews(boolean reset) {
        mListView.setVisibility(View.VISIBLE);
        if (reset) {
            mListView.setRefreshTime(TimeUtil.longToDateTimeString(TimeUtil
                    .getCurrentTimeMillis()));
            AdapterDetailFavour adapter = new AdapterDetailFavour(this,
                    mFavourList.getList(), mAccountId == mTagAccountId);
            mListView.setAdapter(adapter);
        } else {
            ((AdapterDetailFavour) ((HeaderViewListAdapter) mListView
                    .getAdapter()).getWrappedAdapter())
                    .notifyDataSetChanged(mFavourList.getList());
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

    private LogicPersonalInterface mListener = new LogicPersonalInterface() {
        @Override
        public void getFavourRecordListFinished(boolean connectionResult,
                                                final FavourInfoList favourList, final boolean refresh) {
            // Runs the base class's handler for this callback before doing any view work.
            super.getFavourRecordListFinished(connectionResult, favourList, refresh);
            if (ActivityHelper.isActivityRunning(PersonalDetailFavorActivity.this)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (refresh) {
                            mListView.stopRefresh();
                        } else {
                            mListView.stopLoadMore();
                        }
                        if (!connectionResult) {
                            mProgressBarLoading.setVisibility(View.INVISIBLE);
                            mTextTip.setText("获取失败，请稍后再试");
                        } else {
                            if (favourList == null || favourList.getList() == null
                                    || favourList.getList().size() <= 0) {
                                // An empty refresh shows an empty-state tip, while an empty
                                // load-more only toasts that there are no more items and keeps the
                                // list already shown.
                                if (refresh) {
                                    mProgressBarLoading.setVisibility(View.INVISIBLE);
                                    mTextTip.setText("未收藏过任何字帖");
                                } else {
                                    ToastUtil.showToast(PersonalDetailFavorActivity.this,
                                            "没有更多收藏的字帖了", ToastUtil.LENGTH_LONG);
                                }
                            } else {
                                if (mLayoutWaitingViews.getVisibility() == View.VISIBLE) {
                                    mLayoutWaitingViews.setVisibility(View.GONE);
                                }
                                // Refresh replaces the list and load-more appends the page to it;
                                // either way the cursor becomes the collect_id of the page's last
                                // item. For example, a page with ids 90, 72, 57 sets mMinId to 57.
                                if (refresh) {
                                    mFavourList = favourList;
                                    mMinId = favourList.getList().get(favourList.getList().size() - 1).collect_id;
                                } else {
                                    // Appending relies on mFavourList having been set by an
                                    // earlier refresh reply, which the first load provides.
                                    mFavourList.getList().addAll(favourList.getList());
                                    mMinId = favourList.getList().get(favourList.getList().size()-1).collect_id;
                                }
                                refreshViews(refresh);
                            }
                        }
                    }
                });
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position counts the XListView header row, so position - 1 is the index in the
        // wrapped adapter; for example, tapping the first item gives position 1 and item 0.
        FavourInfo favourbook = (FavourInfo)((AdapterDetailFavour) ((HeaderViewListAdapter) mListView
                .getAdapter()).getWrappedAdapter()).getItem(position - 1);
        // The adapter's delete listener and the row index reach the detail screen through static
        // fields of CopyBookDetailsActivity rather than intent extras, and both are set before
        // startActivity.
        CopyBookDetailsActivity.mDeleteListener = ((AdapterDetailFavour) ((HeaderViewListAdapter) mListView
                .getAdapter()).getWrappedAdapter()).getmDeleteListener();
        CopyBookDetailsActivity.mPositionInListView = position - 1;
        Intent intent = new Intent(this, CopyBookDetailsActivity.class);
        intent.putExtra("book_id", favourbook.book_id);
        intent.putExtra("book_name", favourbook.book_text);
        startActivity(intent);
    }
}
