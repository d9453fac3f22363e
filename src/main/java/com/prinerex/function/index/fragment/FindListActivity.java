/*
 * Shows one category of books as a pull-to-refresh, load-more list. The category tag comes from
 * the launch extras and is used both to pick the title and as the query sent to BooksRequester.
 * The first page is requested on create when the network is up; refresh resets to page 1, and
 * load-more advances mPageIndex. Results come back through mListener, which on the UI thread stops
 * the list animation, rolls the page back on a failure or an empty extra page, replaces or appends
 * to mBookList, and calls refreshViews to regroup the adapter. The activity registers with
 * ActivityHelper between onCreate and onDestroy, and the callback checks that registration before
 * touching views.
 */
package com.prinerex.function.index.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.BookItem;
import com.prinerex.bean.BooksList;
import com.prinerex.function.index.BookListCallback;
import com.prinerex.function.index.BooksRequester;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import com.prinerex.util.PageTracker;
import app.util2.TimeUtil;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FindListActivity extends Activity implements View.OnClickListener {
	public static final String TAG_SHOW_SUBJECT = "";

	/**
	 * Category tag sent with every request; set from the extras in onCreate.
	 */
	private String mShowingTag = TAG_SHOW_SUBJECT;

	/**
	 * 1-based number of the last requested page. It is moved back by one when a load-more fails or
	 * returns nothing.
	 */
	private int mPageIndex = 1;
	private BooksList mBookList;
	private RelativeLayout mLayoutWaitingViews;
	private TextView mTextTip;
	private ProgressBar mProgressBarLoading;
	private XListView mListView;
	private FindListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_findlist);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.head);
		ActivityHelper.addActivity(this);

		Bundle bundle = getIntent().getExtras();
		mShowingTag = bundle.getString(TAG_SHOW_SUBJECT);

		initViews();

		// Without a network, no request is made and the spinner is replaced by the network tip. A
		// later pull-to-refresh can retry.
		if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
			mProgressBarLoading.setVisibility(View.INVISIBLE);
			mTextTip.setText(R.string.network_bad);
		} else {
			BooksRequester.getInstance().requestBooks(true, mShowingTag, mPageIndex, mListener);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_layout:
			finish();
			break;
		}
	}

	private void initViews() {
		findViewById(R.id.head_left_layout).setOnClickListener(this);

		mLayoutWaitingViews = (RelativeLayout) findViewById(R.id.layout_personal_detail_waitingviews);
		mTextTip = (TextView) findViewById(R.id.text_personal_detail_tip);
		mProgressBarLoading = (ProgressBar) findViewById(R.id.progress_personal_detail);

		// Tags "2", "1", "5", "4" and "0" each pick a title string; any other tag leaves the
		// header text set by the layout.
		if (mShowingTag.equals("2"))
			((TextView) findViewById(R.id.head_name_text))
					.setText(R.string.index_bookgroup_month);
		else if (mShowingTag.equals("1"))
			((TextView) findViewById(R.id.head_name_text))
					.setText(R.string.index_bookgroup_week);
		else if (mShowingTag.equals("5"))
			((TextView) findViewById(R.id.head_name_text))
					.setText(R.string.index_bookgroup_latest);
		else if (mShowingTag.equals("4"))
			((TextView) findViewById(R.id.head_name_text))
					.setText(R.string.index_bookgroup_official);
		else if (mShowingTag.equals("0"))
			((TextView) findViewById(R.id.head_name_text))
					.setText(R.string.index_bookgroup_history);

		mListView = (XListView) findViewById(R.id.listview_personal_detail);
		mListView.setXListViewListener(mXListViewListener);
		mListView.setPullLoadEnable(true);

	}

	/**
	 * When refresh is true or no adapter exists yet, it stamps the refresh time and creates the
	 * adapter on first use; otherwise it only regroups. Every branch hands the adapter the whole
	 * current book list, or an empty list when nothing has loaded.
	 */
	public void refreshViews(boolean refresh) {
		mListView.setVisibility(View.VISIBLE);

		if (refresh || mAdapter == null) {

			mListView = (XListView) findViewById(R.id.listview_personal_detail);

			mListView.setRefreshTime(TimeUtil.formatTime(TimeUtil
					.currentTime()));

			if (mAdapter == null) {
				mAdapter = new FindListAdapter(this, mBookList==null?new ArrayList<BookItem>():mBookList.getBooks());
				mListView.setAdapter(mAdapter);
				AppLog.info(
						"",
						"重置========================================/r/n/r/n============================================");
			} else
				mAdapter.notifyDataSetChanged(mBookList==null?new ArrayList<BookItem>():mBookList.getBooks());

		} else {
			AppLog.info(
					"",
					"刷新========================================/r/n/r/n============================================");
			mAdapter.notifyDataSetChanged(mBookList==null?new ArrayList<BookItem>():mBookList.getBooks());
		}
	}

	private XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			if (NetworkUtil.isNetworkAvailable(FontApplication
					.getInstance())) {
				mPageIndex = 1;
				BooksRequester.getInstance()
						.requestBooks(true, mShowingTag, mPageIndex, mListener);
			} else {
				ToastUtil.show(FindListActivity.this,
						R.string.network_bad, ToastUtil.STYLE_WARNING);
				mListView.stopRefresh();
			}
		}

		@Override
		public void onLoadMore() {
			// A load-more already in progress is ignored, so mPageIndex is not advanced twice for
			// one page.
			if (mListView.isLoadingMore()) {
				AppLog.debug("", "载入中.............");
			} else if (NetworkUtil.isNetworkAvailable(FontApplication
					.getInstance())) {
				// Example: with pages 1 and 2 shown, mPageIndex becomes 3. If that load fails or
				// comes back empty, the callback sets it back to 2, so the next load-more asks for
				// page 3 again.
				mPageIndex++;
				BooksRequester.getInstance().requestBooks(false, mShowingTag, mPageIndex,
						mListener);
			} else {
				ToastUtil.show(FindListActivity.this,
						R.string.network_bad, ToastUtil.STYLE_WARNING);
				mListView.stopLoadMore();
			}

		}
	};

	private BookListCallback mListener = new BookListCallback() {
		@Override
		public void onBooksLoaded(final boolean isSuccess,
				final BooksList booksList, final boolean isRefresh) {
			// The result is applied only while ActivityHelper still reports the activity alive.
			// The work is posted to the UI thread because it touches views.
			if (ActivityHelper.isActivityAlive(FindListActivity.this)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// isRefresh selects which of the two list animations to stop.
						if (isRefresh)
							mListView.stopRefresh();
						else
							mListView.stopLoadMore();

						if (!isSuccess) {
							if (!isRefresh)
								mPageIndex--;
							mProgressBarLoading.setVisibility(View.INVISIBLE);
							mTextTip.setText(R.string.tip_getfailed);
							return;
						} else if (booksList == null
								|| booksList.getBooks() == null
								|| booksList.getBooks().size() <= 0) {
							// An empty first page shows the no-books tip; an empty extra page is
							// reported only by a toast.
							if (isRefresh) {
								mProgressBarLoading
										.setVisibility(View.INVISIBLE);
								mTextTip.setText(R.string.tip_none_book);
							} else {
								mPageIndex--;
								ToastUtil.show(FindListActivity.this,
										R.string.tip_no_more_book,
										ToastUtil.STYLE_WARNING);
							}
							return;
						}

						// The waiting layout is hidden on the first result that brings books.
						if (mLayoutWaitingViews.getVisibility() == View.VISIBLE) {
							mLayoutWaitingViews.setVisibility(View.GONE);
						}
						// A refresh replaces the whole list, while a load-more appends the new
						// books to mBookList's existing list.
						if (isRefresh) {
							mBookList = booksList;
						} else {
							mBookList.getBooks().addAll(booksList.getBooks());
						}

						refreshViews(isRefresh);
					}
				});
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking and the analytics agent are paired with the matching calls in onPause.
		PageTracker.onPageResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate.
		ActivityHelper.removeActivity(this);
	}

}
