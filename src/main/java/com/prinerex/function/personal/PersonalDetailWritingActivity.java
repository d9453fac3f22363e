/*
 * Shows the copying records of the account passed in the "showUserId" extra, in a list that
 * supports pull-to-refresh and load-more. onCreate checks the id, builds the views and requests
 * the first page from LogicPersonal. Later gestures request further pages, and mListener merges
 * each answer into mWritingInfoList, advances the cursor mMinId and redraws through refreshViews.
 * No row click handler is installed.
 */
package com.prinerex.function.personal;

import static com.prinerex.view.ToastUtil.LENGTH_LONG;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.WritingInfo;
import com.prinerex.bean.WritingInfoList;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import app.util2.TimeUtil;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;
import com.prinerex.view.XListView.IXListViewListener;

public class PersonalDetailWritingActivity extends Activity implements OnClickListener {
	// 登录用户的accountId
	private int mAccountId;
	// 需查看用户的accountId
	private int mTagAccountId;
	private RelativeLayout mLayoutWaitingViews;
	private TextView mTextTip;
	private ProgressBar mProgressBarLoading;
	private XListView mListView;
	/**
	 * Paging cursor: the copy_id of the last record in the latest non-empty page, sent by
	 * onLoadMore. For example, a page ending with copy_id 12 makes the next request carry 12.
	 */
	private int mMinId = 0;// 最小的copy_id
	/**
	 * Null until a successful non-empty refresh; load-more answers append into it.
	 */
	private WritingInfoList mWritingInfoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 显示自定义的标题
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_personal_detail);
		// 定义标题
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.head);

		ActivityHelper.push(this);

		mAccountId = CurrentUserInfoContainer.getInstance().getCurrentUserId();
		mTagAccountId = -1;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("showUserId")) {
				mTagAccountId = extras.getInt("showUserId");
			}
		}
		// A missing or non-positive id gets a toast and the screen is finished.
		if (mTagAccountId <= 0) {
			ToastUtil.showToast(this, "暂时无法查看，请稍后重试", LENGTH_LONG);
			finish();
		}

		initViews();

		// With no network, the spinner is hidden and the tip explains why. Otherwise the first
		// page is requested with mMinId, still 0, and refresh true.
		if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
			// 隐藏进度条
			mProgressBarLoading.setVisibility(View.INVISIBLE);
			// 显示文字提示
			mTextTip.setText("当前无网络，请稍后再试");

		} else {
			// 发送网络请求拿数据
			LogicPersonal.getInstance().getWritingRecordList(mTagAccountId, 0, mMinId, true, mListener);
		}
	}

	// 初始化控件
	private void initViews() {
		// 显示左面的logo
		findViewById(R.id.head_logo_imageview).setVisibility(View.VISIBLE);
		// 默认的两个控件
		mLayoutWaitingViews = (RelativeLayout) findViewById(R.id.layout_personal_detail_waitingviews);
		mTextTip = (TextView) findViewById(R.id.text_personal_detail_tip);
		mProgressBarLoading = (ProgressBar) findViewById(R.id.progress_personal_detail);

		// 点击标题左面返回上一页面
		findViewById(R.id.head_left_layout).setOnClickListener(this);
		// 设置顶部标题
		TextView headTv = (TextView) findViewById(R.id.head_name_text);
		// The heading depends on whether the viewed account is the logged-in one.
		if (mTagAccountId == mAccountId)
			headTv.setText("我临摹的");
		else
			headTv.setText("TA临摹的");
		// 列表控件
		mListView = (XListView) findViewById(R.id.listview_personal_detail);
		mListView.setDivider(null);
		mListView.setDividerHeight(5);
		mListView.setXListViewListener(mXListViewListener);

		// 允许上拉加载
		mListView.setPullLoadEnable(true);
	}

	/** 更新界面显示 */
	public void refreshViews(boolean refresh) {
		mListView.setVisibility(View.VISIBLE);
		// A refresh installs a new AdapterDetailWriting with the owner flag. A load-more unwraps
		// the current adapter from the list's HeaderViewListAdapter and passes it the grown list.
		if (refresh) {
			mListView.setRefreshTime(TimeUtil.longToDateTimeString(TimeUtil.getCurrentTimeMillis()));
			AdapterDetailWriting mAdapter = new AdapterDetailWriting(this, mWritingInfoList.getList(),
					(mAccountId == mTagAccountId) ? true : false);
			mListView.setAdapter(mAdapter);
		} else {
			((AdapterDetailWriting) ((HeaderViewListAdapter) mListView.getAdapter()).getWrappedAdapter())
					.notifyDataSetChanged(mWritingInfoList.getList());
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
		}
	}

	// 设置listview的下拉刷新和上拉加载的监听器
	private IXListViewListener mXListViewListener = new IXListViewListener() {

		@Override
		public void onRefresh() {
			if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
				// A refresh asks again from cursor 0 and replaces what is shown.
				LogicPersonal.getInstance().getWritingRecordList(mTagAccountId, 0, 0, true, mListener);
			} else {
				ToastUtil.showToast(PersonalDetailWritingActivity.this, "当前无网络，请稍后再试", LENGTH_LONG);
				// No request is sent offline, so the spinner is stopped here instead of in the
				// callback.
				mListView.stopRefresh();
			}
		}

		@Override
		public void onLoadMore() {
			if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
				// Continues from mMinId with refresh false, so the answer is appended.
				LogicPersonal.getInstance().getWritingRecordList(mTagAccountId, 0, mMinId, false, mListener);
			} else {
				ToastUtil.showToast(PersonalDetailWritingActivity.this, "当前无网络，请稍后再试", LENGTH_LONG);
				mListView.stopLoadMore();
			}
		}
	};
	private LogicPersonalInterface mListener = new LogicPersonalInterface() {
		@Override
		public void getWritingRecordList(final boolean result, final WritingInfoList list, final boolean refresh) {
			super.getWritingRecordList(result, list, refresh);
			// Updates are dropped once the activity stops running; the rest is posted to the UI
			// thread because it touches views.
			if (ActivityHelper.isActivityRunning(PersonalDetailWritingActivity.this)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (refresh) {
							mListView.stopRefresh();
						} else {
							mListView.stopLoadMore();
						}
						if (result == false) {
							// 隐藏进度条
							mProgressBarLoading.setVisibility(View.INVISIBLE);
							// 显示文字提示
							mTextTip.setText("获取失败，请稍后再试");
						} else {
							// Only a non-empty page changes the list; the first one also hides the
							// waiting area.
							if (list != null && list.getList() != null && list.getList().size() > 0) {
								if (mLayoutWaitingViews.getVisibility() == View.VISIBLE) {
									mLayoutWaitingViews.setVisibility(View.GONE);
								}
								// 拿到的是刷新的
								if (refresh) {
									mWritingInfoList = list;
									// The cursor is always taken from the last record received,
									// whether the page replaced the list or was appended.
									mMinId = mWritingInfoList.getList().get(mWritingInfoList.getList().size() - 1).copy_id;
								} else {
									mWritingInfoList.getList().addAll(list.getList());
									mMinId = list.getList().get(list.getList().size() - 1).copy_id;
								}
								refreshViews(refresh);
							} else {
								// 刷新
								if (refresh) {
									// 隐藏进度条
									mProgressBarLoading.setVisibility(View.INVISIBLE);
									// 显示文字提示
									mTextTip.setText("未临摹过任何字帖");
								} else {
									// An empty load-more page only shows a toast and leaves the
									// list unchanged.
									ToastUtil.showToast(PersonalDetailWritingActivity.this, "没有更多临摹的字帖了",
											LENGTH_LONG);
								}
							}
						}
					}
				});
			}
		}

	};
}
