/*
 * Shows a paged list of one account's activity entries, defaulting to the signed-in user unless
 * the launching intent carries an account id. The first load in onCreate and every pull-to-refresh
 * request a page with mMinId set to "0". Load-more requests pass mMinId, which the shared callback
 * sets to the info_id of the last loaded entry after each non-empty successful load. The callback
 * switches to the UI thread and stops the matching list indicator. It then replaces the adapter on
 * refresh, appends to mDataList on load-more, or shows empty or failure text. Tapping a row opens
 * a book or copy detail screen, or shows a toast when the item's state value selects a deleted
 * message.
 */
package com.prinerex.function.persionalmain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.PersonalActions;
import com.prinerex.bean.PersonalActionsItem;
import com.prinerex.function.copybook.DetailsBookActivity;
import com.prinerex.function.copybook.DetailsCopyActivity;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import com.prinerex.util.PageTracker;
import com.prinerex.view.XListView;
import com.prinerex.view.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 *@Description: 个人动态的二级页面，显示某个用户的动态列表
 *
 */
public class PersonalSecondActionActivity extends Activity implements OnClickListener {
	/**
	 * Set in onCreate to the current user id, then replaced by the TAG_ACCOUNT_ID extra when the
	 * intent has one.
	 */
	private int mAccountId;
	/** 传递的ID的键 */
	public static final String TAG_ACCOUNT_ID = "account_id";
	/**
	 * Holds every entry loaded so far; a non-empty refresh replaces it and a non-empty load-more
	 * appends to it.
	 */
	private PersonalActions mDataList;
	private RelativeLayout mLayoutWaitings;
	private ProgressBar mProgressWaitings;
	private TextView mTextWaitings;
	private XListView mListView;
	private PersonalSecondActionActivityListAdapter mAdapter;
	/**
	 * Paging cursor: "0" asks for the first page; otherwise it holds the info_id of the last entry
	 * currently in the list.
	 */
	private String mMinId = "0";
	/**
	 * One callback serves the initial load, refresh and load-more; isRefresh tells it which list
	 * indicator to stop and whether to replace or append.
	 */
	private BookGroupListCallback mListener = new BookGroupListCallback() {
		@Override
		public void onResult(final boolean isSuccess, final PersonalActions personalActions,
		                     final boolean isRefresh) {
			super.onResult(isSuccess, personalActions, isRefresh);
			// Skips all UI work once the activity is no longer valid, so a late network result
			// does not touch views.
			if (ActivityHelper.isActivityValid(PersonalSecondActionActivity.this)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The indicator is stopped before the result is checked, so it stops on
						// success, empty and failure alike.
						if (isRefresh) {
							mListView.stopRefresh();
						} else {
							mListView.stopLoadMore();
						}
						if (isSuccess && personalActions != null) {
							// An empty refresh hides the list and shows the tip text; the text
							// depends on whether mAccountId, compared as a string, equals the
							// current user's id.
							if (personalActions.opt == null || personalActions.opt.size() <= 0) {
								if (isRefresh) {
									mListView.setVisibility(View.GONE);
									mLayoutWaitings.setVisibility(View.VISIBLE);
									mProgressWaitings.setVisibility(View.INVISIBLE);
									// 根据是他人还是自己显示不同的没有动态提示
									mTextWaitings.setText(("" + mAccountId)
											.equals("" + CurrentUserInfoContainer.getInstance().getUserId()) ? R.string
											.personal_getaction_null : R.string.personal_getaction_null_other);
								} else {
									// 没有更多
									ToastUtil.show(PersonalSecondActionActivity.this,
											R.string.personal_getaction_nomore, ToastUtil.DURATION_SHORT);
								}
								// Returning here leaves mMinId unchanged, so the next load-more
								// asks for the same cursor again.
								return;
							}
							mListView.setVisibility(View.VISIBLE);
							mLayoutWaitings.setVisibility(View.GONE);
							if (isRefresh) {
								// 更新
								mDataList = personalActions;
								// A new adapter is built because mDataList now refers to a
								// different object than the old adapter held.
								mAdapter = new PersonalSecondActionActivityListAdapter(PersonalSecondActionActivity.this,
										mDataList);
								mListView.setAdapter(mAdapter);
							} else {
								mDataList.opt.addAll(personalActions.opt);
								mAdapter.notifyDataSetChanged(mDataList);
							}
							// Example: if the last entry's info_id is "120", the next load-more
							// passes "120" as the cursor.
							mMinId = mDataList.opt.get(mDataList.opt.size() - 1).info_id;
						} else if (isRefresh) {
							// A visible waiting layout means no list is showing yet, so the error
							// goes into that layout; otherwise a toast keeps the rows already
							// loaded.
							if (mLayoutWaitings.getVisibility() == View.VISIBLE) {
								mProgressWaitings.setVisibility(View.INVISIBLE);
								mTextWaitings.setText(R.string.personal_getaction_failed);
							} else {
								ToastUtil.show(PersonalSecondActionActivity.this, R.string.personal_getaction_failed,
										ToastUtil.DURATION_SHORT);
							}
						} else {
							ToastUtil.show(PersonalSecondActionActivity.this, R.string.personal_getaction_failed,
									ToastUtil.DURATION_SHORT);
						}
					}
				});
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView, and setFeatureInt applied
		// after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_persional_secondaction);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.head);
		ActivityHelper.addActivity(this);
		// 获取参数
		mAccountId = CurrentUserInfoContainer.getInstance().getUserId();
		// A failure reading the extras is only printed, leaving the current user's id in place.
		try {
			Bundle bundle = getIntent().getExtras();
			if (null != bundle && bundle.containsKey(TAG_ACCOUNT_ID)) {
				mAccountId = bundle.getInt(TAG_ACCOUNT_ID);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
		// 一进入该页的时候，加载网络数据
		if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
			// Without a network no request is made; the spinner is hidden and the tip shows the
			// network message instead.
			mProgressWaitings.setVisibility(View.INVISIBLE);
			mTextWaitings.setText(R.string.network_bad);
		} else {
			BookGroupNewNumLoader.getInstance()
					.loadPersonalActions(mAccountId, "0", mMinId, true, mListener);
		}
	}

	private void initViews() {
		findViewById(R.id.head_left_layout).setOnClickListener(this);
		((TextView) findViewById(R.id.head_name_text)).setText(R.string.str_personal_operas);

		mLayoutWaitings = (RelativeLayout) findViewById(R.id.layout_actionlist_waitingviews);
		mProgressWaitings = (ProgressBar) findViewById(R.id.progress_actionlist);
		mTextWaitings = (TextView) findViewById(R.id.text_actionlist_tip);
		mListView = (XListView) findViewById(R.id.list_actions);
		// Enables the pull-up gesture that triggers onLoadMore.
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// 下拉刷新时，检查网络
				if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
					ToastUtil.show(PersonalSecondActionActivity.this, R.string.network_bad,
							ToastUtil.DURATION_SHORT);
					mListView.stopRefresh();
					return;
				}
				// Resets the cursor so the refresh starts again from the first page.
				mMinId = "0";
				BookGroupNewNumLoader.getInstance().loadPersonalActions(mAccountId, "0", mMinId,
						true, mListener);
			}

			@Override
			public void onLoadMore() {
				// 如果正在加载就不处理
				if (mListView.isLoadingMore()) {
					AppLog.debug("", "载入中.............");
					return;
				}
				// 上拉加载时，检查网络
				if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
					ToastUtil.show(PersonalSecondActionActivity.this, R.string.network_bad,
							ToastUtil.DURATION_SHORT);
					mListView.stopLoadMore();
					return;
				}
				BookGroupNewNumLoader.getInstance()
						.loadPersonalActions(mAccountId, "0", mMinId, false, mListener);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int clickedPos, long id) {
				// 列表有头部，位置减一
				clickedPos--;
				AppLog.debug("", "clicked item position=" + clickedPos);
				if (clickedPos >= 0) {
					// The XListView wraps the adapter in a HeaderViewListAdapter, so it is
					// unwrapped to fetch the item by its data index.
					PersonalActionsItem item = (PersonalActionsItem) ((PersonalSecondActionActivityListAdapter) ((HeaderViewListAdapter) mListView
							.getAdapter()).getWrappedAdapter()).getItem(clickedPos);
					// Fields are compared through string concatenation, so the checks match
					// whatever type the fields hold. Type "3": book_state "1" opens the book, "3"
					// shows the report message, and any other value shows the author message.
					if (("" + item.item_type).equals("3")) {
						if (("" + item.book_state).equals("1")) {
							try {
								Intent intent = new Intent(PersonalSecondActionActivity.this,
										DetailsBookActivity.class);
								// A non-numeric book_id makes parseInt throw; the catch only
								// prints it, so the tap opens nothing.
								intent.putExtra("book_id", Integer.parseInt(item.book_id));
								intent.putExtra("book_name", item.book_text);
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (("" + item.book_state).equals("3")) {
							ToastUtil.show(PersonalSecondActionActivity.this,
									R.string.str_deleted_by_report, ToastUtil.DURATION_SHORT);
						} else {
							ToastUtil.show(PersonalSecondActionActivity.this,
									R.string.str_deleted_by_auther, ToastUtil.DURATION_SHORT);
						}
					} else if (("" + item.item_type).equals("4")) {
						if (("" + item.copy_state).equals("0")) {
							try {
								Intent intent = new Intent(PersonalSecondActionActivity.this,
										DetailsCopyActivity.class);
								intent.putExtra("font_id", Integer.parseInt(item.book_id));
								// A single-element id array gives the detail screen only this one
								// copy.
								intent.putExtra("copy_ids", new String[] {item.copy_id});
								intent.putExtra("copy_id_now", item.copy_id);
								intent.putExtra("from_copylist", false);
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (("" + item.copy_state).equals("2")) {
							ToastUtil.show(PersonalSecondActionActivity.this,
									R.string.str_deleted_by_report_copy, ToastUtil.DURATION_SHORT);
						} else {
							ToastUtil.show(PersonalSecondActionActivity.this,
									R.string.str_deleted_by_auther_copy, ToastUtil.DURATION_SHORT);
						}
					} else if (("" + item.item_type).equals("1")) {
						// Type "1" shows a deleted message for copy_state "1" or "2" and opens the
						// copy for any other value; item types other than 1, 3 and 4 do nothing.
						if (("" + item.copy_state).equals("1") || ("" + item.copy_state).equals("2")) {
							ToastUtil.show(PersonalSecondActionActivity.this,
									R.string.str_view_learn_deleted, ToastUtil.DURATION_SHORT);
						} else {
							try {
								Intent intent = new Intent(PersonalSecondActionActivity.this,
										DetailsCopyActivity.class);
								intent.putExtra("font_id", Integer.parseInt(item.book_id));
								intent.putExtra("copy_ids", new String[] { item.copy_id + "" });
								intent.putExtra("copy_id_now", item.copy_id + "");
								intent.putExtra("from_copylist", false);
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_left_layout:
				finish();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking and analytics start here and stop in onPause, so each visible period is
		// counted once.
		PageTracker.trackPageStart(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the ActivityHelper list it joined in onCreate.
		ActivityHelper.removeActivity(this);
	}
}
