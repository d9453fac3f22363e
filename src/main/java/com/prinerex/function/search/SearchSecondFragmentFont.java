/*
 * Shows paged book group search results for the host activity's current search text in a
 * pull-to-refresh list. A waiting panel reports network or search failure, and an empty panel
 * offers to start a new group. A first search runs when the view is built, pull-to-refresh
 * restarts at page 1, and load-more asks for the next page, all through SearchApi with the single
 * mListener. That listener switches to the UI thread, drops results whose key differs from the
 * activity's current text, then replaces or extends mBookLists, which the adapter shows. mPageIdx,
 * mSearching and mBookLists are shared by every path, and the host activity must be a
 * SearchSecondActivity.
 */
package com.prinerex.function.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.SearchResult;
import com.prinerex.bean.SearchResultBookgroupListItem;
import com.prinerex.common.aspect.Login;
import com.prinerex.function.bookgroup.BookGroupCreateActivity;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.XListView;
import com.prinerex.view.ToastUtil;

import java.util.List;

public class SearchSecondFragmentFont extends Fragment implements View
		.OnClickListener {

	public static final String TAG = "FavorFragment";
	private Context mContext;
	private View rootView;
	private ProgressBar mProgressBarLoading;
	private TextView mTextTip;
	private LinearLayout mLayoutNull;
	private RelativeLayout mLayoutWaitingViews;
	private XListView mListView;
	private SearchSecondFragmentFontAdapter mAdapter;
	/**
	 * Null until a first page with items arrives or after clearList; tryToSearch and loadMoreData
	 * read null as "no results held". After a first page, the adapter holds this same list object.
	 */
	private List<SearchResultBookgroupListItem> mBookLists;
	private TextView mTextCreateIfNull;

	public SearchSecondFragmentFont() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		mContext = getActivity();
		rootView = inflater.inflate(R.layout
				.fragment_search_fonts_bookgroup, container, false);
		mTextTip = (TextView) rootView.findViewById(R.id
				.text_mrwrite_fonts_tip);
		mProgressBarLoading = (ProgressBar) rootView.findViewById(R.id
				.progress_mrwrite_fonts);
		mListView = (XListView) rootView.findViewById(R.id
				.listview_mrwrite_fonts);
		mLayoutWaitingViews = (RelativeLayout) rootView.findViewById(R.id
				.layout_mrwrite_fonts);
		mLayoutNull = (LinearLayout) rootView.findViewById(R.id
				.layout_searchbookgroupfragmenttop_null);
		mTextCreateIfNull = (TextView) rootView.findViewById(R.id
				.text_searchbookgroupfragmenttop_startnewbookgroup);
		mTextCreateIfNull.setOnClickListener(this);

		// check network
		if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
			// Offline at creation only swaps the panel to the network error with the spinner
			// hidden; setup still continues, and doSearch below repeats the check.
			mLayoutWaitingViews.setVisibility(View.VISIBLE);
			mTextTip.setText(R.string.network_bad);
			mProgressBarLoading.setVisibility(View.INVISIBLE);
		}

		mListView.setXListViewListener(mXListViewListener);
		// Load-more is enabled from the start, but loadMoreData does nothing useful until
		// mBookLists exists.
		mListView.setPullLoadEnable(true);
		mListView.setDividerHeight(1);
		mListView.setXListViewOnTouchListener(new XListView
				.IXListViewOnTouchListener() {

			@Override
			public void onTouchDown() {
				AppLog.debug("", "on touch down");
				// A touch on the list or on the root view, and a scroll coming to rest, each hide
				// the soft keyboard.
				ActivityHelper.hideSoftInput(getActivity());
			}

		});
		mListView.setXListViewOnScrollListener(new XListView.OnXScrollListener
				() {

			@Override
			public void onScrollStateChanged(AbsListView view, int
					scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					ActivityHelper.hideSoftInput(getActivity());
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
			                     int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onXScrolling(View view) {
			}

		});


		/**
		 *            隐藏打开输入法
		 */
		rootView.findViewById(R.id.viewmain_fragment_searchfont)
				.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							ActivityHelper.hideSoftInput(getActivity());
						}
						// Returning false leaves the touch unconsumed, so the normal handling of
						// the root view still runs.
						return false;
					}
				});

		// The cast throws if the fragment is hosted by any other activity.
		String searchText = ((SearchSecondActivity) getActivity())
				.getSearchTextNow();
		tryToSearch(searchText);

		return rootView;
	}

	/**
	 * Starts a search only when no results are held and none is in flight, so repeated calls do
	 * not refetch; clearList first to force a new search.
	 */
	public void tryToSearch(String searchText) {
		if (mBookLists == null && !mSearching) {
			doSearch(searchText);
		}
	}

	private XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			refresh(false);
		}

		@Override
		public void onLoadMore() {
			loadMoreData();
		}
	};

	public void clearList() {
		mBookLists = null;
		// Clearing mBookLists is what lets the next tryToSearch run again.
		mListView.setVisibility(View.GONE);
	}

	/**
	 * Set only by doSearch and cleared when any search result arrives, including results from
	 * refresh and load-more.
	 */
	private boolean mSearching = false;

	/**
	 * Always asks for page 1 behind a loading dialog; offline it shows the error panel instead and
	 * leaves mSearching false.
	 */
	public void doSearch(String searchText) {
		// check network
		if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
			mListView.setVisibility(View.GONE);
			mLayoutWaitingViews.setVisibility(View.VISIBLE);
			mTextTip.setText(R.string.network_bad);
			mProgressBarLoading.setVisibility(View.INVISIBLE);
		} else {
			mSearching = true;
			mPageIdx = 1;
			LoadingDialog.getInstance(getActivity()).show("", true, false, null, null);
			// The fourth argument is true for a first page here and in refresh, and false in
			// loadMoreData.
			SearchApi.getInstance().search(searchText, mPageIdx, "1", true, mListener);
		}
	}

	/**
	 * Called from pull-to-refresh with needdialog false; every early exit stops the refresh
	 * indicator so it does not keep spinning.
	 */
	private void refresh(boolean needdialog) {
		if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
			ToastUtil.show(getActivity(), R.string.network_bad,
					ToastUtil.TYPE_ERROR);
			mListView.stopRefresh();
			return;
		}
		// The page is reset before the text check, so an empty search text still leaves mPageIdx
		// at 1.
		mPageIdx = 1;
		String searchText = ((SearchSecondActivity) getActivity())
				.getSearchTextNow();
		if (searchText == null || searchText.length() <= 0) {
			mListView.stopRefresh();
			return;
		}
		if (needdialog) {
			mListView.setVisibility(View.GONE);
			LoadingDialog.getInstance(getActivity()).show("", true, false, null, null);
		}
		SearchApi.getInstance().search(searchText, mPageIdx, "1", true, mListener);
	}

	public void loadMoreData() {
		if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
			ToastUtil.show(getActivity(), R.string.network_bad,
					ToastUtil.TYPE_ERROR);
			mListView.stopLoadMore();
			return;
		}
		// A second load-more while one is pending is ignored.
		if (mListView.isLoadingMore()) {
			AppLog.debug("", "载入中.............");
			return;
		}
		if (mBookLists != null) {
			String searchText = ((SearchSecondActivity) getActivity())
					.getSearchTextNow();
			if (searchText.equals("")) {
				ToastUtil.show(
						getActivity(),
						getString(R.string.str_searchFragmentFont_not_null),
						ToastUtil.TYPE_ERROR);
				mListView.stopLoadMore();
				return;
			}
			// Example: after the first page mPageIdx is 1 and this asks for page 2; if that fails,
			// the listener steps it back to 1, so the next try asks for page 2 again.
			mPageIdx++;
			SearchApi.getInstance().search(searchText, mPageIdx, "1", false, mListener);
		} else {
			mListView.stopLoadMore();
		}
	}

	private int mPageIdx = 1;

	private SearchListener mListener = new SearchListener() {

		@Override
		public void onSearchResult(boolean success, SearchResult result,
		              final boolean refresh, final String key, String msg) {
			super.onSearchResult(success, result, refresh, key, msg);
			// Cleared before the alive check, so a search finishing after the activity is gone
			// cannot block later searches.
			mSearching = false;
			if (!ActivityHelper.isAlive(getActivity())) {
				return;
			}
			// The result may arrive off the main thread, and views are touched only inside this
			// Runnable.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					LoadingDialog.getInstance(getActivity()).dismiss();
					// Stops whichever indicator matches the request type.
					if (refresh) {
						mListView.stopRefresh();
					} else {
						mListView.stopLoadMore();
					}
					if (success && result != null) {
						try {
							// Prefixing "" keeps a null current text from throwing. Any exception
							// in this check is only printed, and the result is then used anyway.
							if (!(("" + ((SearchSecondActivity)
									getActivity()).getSearchTextNow()).equals
									(key
									))) { // ignore results of an outdated search
								return;
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						if (result.fontset != null && result.fontset.size() > 0) {
							mListView.setVisibility(View.VISIBLE);
							mLayoutWaitingViews.setVisibility(View.GONE);
							mLayoutNull.setVisibility(View.GONE);
							// A first page replaces the list and builds a new adapter. A later
							// page is appended to the same list the adapter holds, which is then
							// notified.
							if (refresh) {
								mBookLists = result.fontset;
								mAdapter = new
										SearchSecondFragmentFontAdapter(
										getActivity(), mBookLists);
								mListView.setAdapter(mAdapter);
							} else if (mBookLists != null) {
								mBookLists.addAll(result.fontset);
								mAdapter.notifyDatasetChagned(mBookLists);
							}
							mListView.setPullLoadEnable(true);
						} else {
							// An empty first page shows the empty panel with its create-group
							// link. An empty later page only tells the user there are no more
							// results.
							if (refresh) {
								mLayoutWaitingViews.setVisibility(View.GONE);
								mListView.setVisibility(View.GONE);
								mLayoutNull.setVisibility(View.VISIBLE);
							} else {
								ToastUtil.show(getActivity(),
										R.string
												.str_searchFragmentFont_no_more_result,
										ToastUtil.TYPE_NORMAL);
							}
						}
					} else {
						// A failed first page shows the failure text in the waiting panel. A
						// failed later page undoes the page increment, never going below 1.
						if (refresh) {
							mProgressBarLoading.setVisibility(View.INVISIBLE);
							mLayoutWaitingViews.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);
							mTextTip.setText(R.string.search_bookgroup_failed);
						} else {
							if (mPageIdx > 1) {
								mPageIdx--;
							}
							ToastUtil.show(
									getActivity(),
									getString(R.string
											.str_searchFragmentFont_getfail),
									ToastUtil.TYPE_ERROR);
						}
					}
				}

			});
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opening the create screen needs the network; offline it only shows an error toast.
			case R.id.text_searchbookgroupfragmenttop_startnewbookgroup:
				if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
					ToastUtil.show(mContext, R.string
							.network_bad, ToastUtil.TYPE_ERROR);
					return;
				}
				goBookGroupCreateView();
				break;
			default:
				break;
		}
	}

	@Login
	private void goBookGroupCreateView() {
		Intent it = new Intent(mContext,
				BookGroupCreateActivity.class);
		// The flag is passed as the string "true", not a boolean extra.
		it.putExtra("from_search","true");
		mContext.startActivity(it);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
