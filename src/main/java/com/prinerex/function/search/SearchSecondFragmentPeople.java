/*
 * Shows the people matches for a search as a list that reloads on pull-down and adds pages on
 * load-more. doSearch and refresh ask SearchApi for page 1 with the replace flag set, while
 * loadMoreData advances mPageIdx and asks for the next page with the flag cleared. Every answer
 * comes back through mListener, which moves to the UI thread, drops answers whose search text no
 * longer matches the host activity, then replaces or extends friendsInfoList and redraws through
 * refreshViews. The host activity must be a SearchSecondActivity, because the current search text
 * is read from it. Touches and finished scrolls hide the soft keyboard.
 */
package com.prinerex.function.search;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.SearchFriendsInfoList;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import com.prinerex.old.UserSession;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;

/**
 * 搜索结果中的用户列表页
 */
public class SearchSecondFragmentPeople extends Fragment
		implements View.OnClickListener
{
	public static final String TAG = "FavorFragment";
	private Context mContext;
	private View rootView = null;
	private XListView mListView;
	private TextView mTextTip;
	private ProgressBar mProgressBarLoading;
	private RelativeLayout mLayoutWaitingViews;

	/**
	 * Results gathered across all pages loaded so far; null means nothing is loaded, which lets
	 * tryToSearch start a search and makes loadMoreData and the callback ignore further pages.
	 */
	private SearchFriendsInfoList friendsInfoList;
	/**
	 * One-based page of the newest request: reset to 1 by doSearch and refresh, raised by
	 * loadMoreData, and lowered again when a load-more answer fails or is stale.
	 */
	private int mPageIdx;
	private String mSearchedContent;
	/**
	 * Set by doSearch and cleared when any answer arrives, so tryToSearch cannot start a second
	 * first-page request while one is pending.
	 */
	private boolean mSearching;

	//
	// override API
	//
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mContext = getActivity();
		rootView = inflater.inflate(R.layout.fragment_search_people, container, false);

		mTextTip = (TextView)rootView
				.findViewById(R.id.text_mrwrite_friends_tip);
		mProgressBarLoading = (ProgressBar)rootView
				.findViewById(R.id.progress_mrwrite_friends);
		mListView = (XListView)rootView
				.findViewById(R.id.listview_mrwrite_friends);
		mLayoutWaitingViews = (RelativeLayout)rootView
				.findViewById(R.id.layout_mrwrite_friends);

		// Both stay hidden until a search answer shows the empty or failure tip.
		mProgressBarLoading.setVisibility(View.GONE);
		mTextTip.setVisibility(View.GONE);

		mPageIdx = 1;
		if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance()))
		{
			mTextTip.setText(R.string.network_bad);
		}

		// Pull-down goes to refresh(false) and load-more goes to loadMoreData.
		mListView.setXListViewListener(mXListViewListener);
		mListView.setPullLoadEnable(true);
		mListView.setDividerHeight(1);

		mListView.setXListViewOnTouchListener(new XListView.IXListViewOnTouchListener(){
			@Override
			public void onTouchDown()
			{
				AppLog.debug("", "on touch down");
				ActivityHelper.hideKeyboard(getActivity());
			}
		});
		
		mListView.setXListViewOnScrollListener(new XListView.OnXScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState == SCROLL_STATE_IDLE) {
					ActivityHelper.hideKeyboard(getActivity());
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
		
		// Returning false leaves the touch unconsumed, so child views still get the gesture after
		// the keyboard is hidden.
		rootView.findViewById(R.id.viewmain_fragment_searchpeople).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					ActivityHelper.hideKeyboard(getActivity());
				}
				return false;
			}
		});
		return rootView;
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	/**
	 * Starts a search only when no results are held and none is in flight, so repeated calls for
	 * one search send one request until clearList empties the list.
	 */
	public void tryToSearch(String content) {
		if(friendsInfoList == null && !mSearching) {
			doSearch(content);
		}
	}
	
	/**
	 * The view may not be created yet, hence the null check; a load-more answer that lands
	 * afterwards is dropped by the callback's null check on friendsInfoList.
	 */
	public void clearList() {
		friendsInfoList = null;
		if(mListView != null) {
			mListView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Always restarts at page 1 and passes true, which the callback receives as fromeClickRefresh,
	 * so the answer replaces the list; onCreateView must have run first because the waiting layout
	 * is used directly.
	 */
	public void doSearch(String content)
	{
		// 重新初始化分页数据
		mPageIdx =1;
		mSearchedContent = content;

		// 重新请求
		mSearching = true;
		mLayoutWaitingViews.setVisibility(View.GONE);
		SearchApi.getInstance().search(
				UserSession.getInstance().getUserId(), mPageIdx,
				mSearchedContent, true, mListener);
		LoadingDialog.getInstance(getActivity()).show("", true, false, null,
				null);
	}
	
	//
	// private
	//
	private void refresh(boolean fromeClickRefresh)
	{
		// Without a network, or when the host activity's search text is empty, only the pull
		// header is closed; otherwise page 1 is requested with the replace flag, and only a
		// click-started refresh also hides the list and shows the loading dialog.
		if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance()))
		{
			ToastUtil.show(getActivity(), R.string.network_bad,
					ToastUtil.TYPE_NORMAL);
			mListView.stopRefresh();
		}
		else
		{
			mPageIdx = 1;
			mSearchedContent =((SearchSecondActivity)getActivity()).getSearchTextNow();

			if (mSearchedContent != null && mSearchedContent.length() > 0)
			{
				if (fromeClickRefresh)
				{
					mListView.setVisibility(View.GONE);
					mLayoutWaitingViews.setVisibility(View.GONE);
					LoadingDialog.getInstance(getActivity()).show("", true,
							false, null, null);
				}

				SearchApi.getInstance().search(
						UserSession.getInstance().getUserId(), mPageIdx,
						mSearchedContent, true, mListener);
			}
			else
			{
				mListView.stopRefresh();
			}
		}
	}

	private XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener()
	{
		@Override
		public void onRefresh()
		{
			refresh(false);
		}

		@Override
		public void onLoadMore()
		{
			loadMoreData();
		}
	};

	/**
	 * True builds a new adapter for a replaced list; false redraws the current one, which is
	 * reached by unwrapping the HeaderViewListAdapter that ListView puts around an adapter when
	 * header or footer views are present.
	 */
	private void refreshViews(boolean sizeChanged)
	{
		mListView.setVisibility(View.VISIBLE);
		if (sizeChanged) {
			AppLog.debug("", "refreshViews");
			SearchFragmentPeopleAdapter adapter = new SearchFragmentPeopleAdapter(
					getActivity(), friendsInfoList);
			mListView.setAdapter(adapter);
		} else {
			((SearchFragmentPeopleAdapter) ((HeaderViewListAdapter) mListView
					.getAdapter()).getWrappedAdapter())
					.notifyDataSetChanged(friendsInfoList);
		}
	}

	/**
	 * mSearching is cleared even when the activity is gone, and all view work is posted to the UI
	 * thread because the answer may come from another thread.
	 */
	private SearchListener mListener = new SearchListener()
	{
		@Override
		public void onSearchResult(boolean succ, SearchFriendsInfoList appLists,
				boolean fromeClickRefresh, String searchContentPassed)
		{
			mSearching = false;
			if (ActivityHelper.isActivityAlive(getActivity()))
			{
				getActivity().runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						LoadingDialog.getInstance(getActivity()).dismiss();
						// The flag tells a first page (true) from a load-more page (false), so
						// only the matching header or footer is stopped.
						if (fromeClickRefresh) {
							mListView.stopRefresh();
						} else {
							mListView.stopLoadMore();
						}

						if (succ)
						{
							try
							{
								// Concatenation turns a null search text into the string "null".
								// If the user changed the text after the request, the answer is
								// dropped; a stale load-more also rolls the page back, for example
								// from 3 to 2. If the check throws, the answer is still used.
								String trimedText = "" + ((SearchSecondActivity)getActivity()).getSearchTextNow();
								if(!trimedText.equals(searchContentPassed))
								{
									if (!fromeClickRefresh && mPageIdx > 1) {
										mPageIdx--;
									}
									return;
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							if ((appLists != null && appLists.friends != null)
									&& appLists.friends.size() > 0)
							{
								if (mLayoutWaitingViews.getVisibility() == View.VISIBLE)
									mLayoutWaitingViews.setVisibility(View.GONE);

								if (fromeClickRefresh)
								{
									// A first page replaces the list outright, and
									// refreshViews(true) then builds a fresh adapter for it.
									friendsInfoList = appLists;
								}
								else {
									// A page that lands after clearList has no list to join.
									if (friendsInfoList == null) {
										return;
									}
									friendsInfoList.friends.addAll(appLists.friends);
								}
								refreshViews(fromeClickRefresh);
							}
							else if (fromeClickRefresh)
							{
								// An empty first page hides the list and shows the no-result tip,
								// while an empty later page only shows a toast.
								mListView.setVisibility(View.GONE);
								mLayoutWaitingViews.setVisibility(View.VISIBLE);
								mProgressBarLoading.setVisibility(View.INVISIBLE);
								mTextTip.setVisibility(View.VISIBLE);
								mTextTip.setText(getString(R.string.str_searchFragmentFont_no_result));
							}
							else
							{
								ToastUtil
										.show(getActivity(),
												getString(R.string.str_searchFragmentFont_no_more_result),
												ToastUtil.TYPE_NORMAL);
							}
						}
						else if (fromeClickRefresh)
						{
							// A failed first page keeps the list visible and shows the failure tip
							// over it.
							mListView.setVisibility(View.VISIBLE);
							mLayoutWaitingViews.setVisibility(View.VISIBLE);
							mProgressBarLoading.setVisibility(View.INVISIBLE);
							mTextTip.setVisibility(View.VISIBLE);
							mTextTip.setText(R.string.str_searchFragmentFont_getfail);
						}
						else
						{
							// Rolls back the page that failed so that the next load-more asks for
							// it again: a failed page 2 sets the index back to 1, and the next
							// call raises it to 2.
							if (mPageIdx > 1) {
								mPageIdx--;
							}
							ToastUtil
									.show(getActivity(),
											getString(R.string.str_searchFragmentFont_getfail),
											ToastUtil.TYPE_NORMAL);
						}

					}
				});
			}
		}
	};

	/**
	 * Does nothing more when a load is already running, and closes the footer when there is no
	 * network or no first page yet; otherwise it raises the page and requests it with the append
	 * flag, against the host activity's current text.
	 */
	public void loadMoreData()
	{
		if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance()))
		{
			ToastUtil.show(getActivity(), R.string.network_bad,
					ToastUtil.TYPE_NORMAL);
			mListView.stopLoadMore();
		}
		else if (mListView.isLoadingMore())
		{
			AppLog.debug("", "载入中.............");
		}
		else if (friendsInfoList != null)
		{
			mSearchedContent =((SearchSecondActivity)getActivity()).getSearchTextNow();

			if (mSearchedContent.equals(""))
			{
				ToastUtil.show(getActivity(),
						getString(R.string.str_searchFragmentFont_not_null),
						ToastUtil.TYPE_NORMAL);
				mListView.stopLoadMore();
			}
			else
			{
				mPageIdx++;
				// 请求网络获取后续页面数据
				SearchApi.getInstance().search(
						UserSession.getInstance().getUserId(), mPageIdx,
						mSearchedContent, false, mListener);
			}
		}
		else
		{
			mListView.stopLoadMore();
		}
	}
}
