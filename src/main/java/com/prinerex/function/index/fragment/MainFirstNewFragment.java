/*
 * Shows a paged list of books for the current user, with pull-to-refresh and load-more. Each
 * request goes through BooksRequester with a refresh flag and a min-id cursor, and results arrive
 * in mListener. On the UI thread, mListener replaces or extends mBookList, and refreshViews binds
 * it to a FindListAdapter. refreshViews then moves mMin_id to the last book's id for the next
 * load-more. mIsRefreshing marks a refresh in flight, and onResume refetches whenever the list is
 * still empty.
 */
package com.prinerex.function.index.fragment;

import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.NetworkUtil;
import app.util2.TimeUtil;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;

import java.util.ArrayList;

public class MainFirstNewFragment extends Fragment {

	public static final String TAG = MainFirstNewFragment.class.getSimpleName();
	
	private XListView mListView;
	private TextView mTextTip;
	/**
	 * 0 asks for the first page. A refresh of a shown list asks for it directly, so a failed
	 * refresh keeps the cursor of the list shown.
	 */
	private int mMin_id = 0;
	private FindListAdapter mAdapter;
	private ProgressBar mProgressBarLoading;
	private RelativeLayout mLayoutWaitingViews;
	private BooksList mBookList;
	private View mRootView;
	/**
	 * Set before each refresh request and cleared when a refresh result arrives; load-more never
	 * changes it.
	 */
	private boolean mIsRefreshing;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppLog.d(TAG, "onActivityCreated");
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLog.d(TAG, "onCreateView");
		
		mRootView = inflater.inflate(R.layout.fragment_main_first_new, container, false);
  
        mLayoutWaitingViews = (RelativeLayout) mRootView.findViewById(R.id.layout_personal_detail_waitingviews);
        mTextTip = (TextView) mRootView.findViewById(R.id.text_personal_detail_tip);
        mProgressBarLoading = (ProgressBar) mRootView.findViewById(R.id.progress_personal_detail);
        mListView = (XListView) mRootView.findViewById(R.id.listview_personal_detail);
        mListView.setXListViewListener(mXListViewListener);
        mListView.setPullLoadEnable(true);
        
        // With no network, only the tip is shown. With a network, onResume runs after this and,
        // while mBookList is still null, issues one more refresh.
        if(!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())){
        	mProgressBarLoading.setVisibility(View.INVISIBLE);
        	mTextTip.setText(R.string.network_bad);
        } else {
        	mIsRefreshing = true;
        	BooksRequester.getInstance().requestBooks(""
    				+ CurrentUserInfoContainer.getInstance().getUserId(), true,
    				mMin_id, mListener);
        }
        
        return mRootView;
    }
	
	/**
	 * Refetches the first page when there is no list, or it has no books.
	 */
	public void refreshIfNull(){
		if(mBookList == null || mBookList.getBooks() == null || mBookList.getBooks().size() <= 0){
			refresh();
		}
	}
	
	/**
	 * Unlike onRefresh, this sends the request without checking the network first.
	 */
	public void refresh(){
    	mIsRefreshing = true;
    	BooksRequester.getInstance().requestBooks(""
				+ CurrentUserInfoContainer.getInstance().getUserId(), true,
				0, mListener);
	}
	
	/**
	 * With an empty list, it resets the cursor and requests the first page after one second.
	 * Otherwise it scrolls to the top, shows the header spinner, and requests after one second
	 * unless a refresh is already marked in flight.
	 */
	public void scrollTopRefresh(){
		if (mBookList == null || mBookList.getBooks() == null || mBookList.getBooks().size() <= 0) {
			AppLog.i("", "刷新2");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mMin_id = 0;
					mIsRefreshing = true;
					BooksRequester.getInstance().requestBooks(""
							+ CurrentUserInfoContainer.getInstance().getUserId(), true,
							mMin_id, mListener);
				}
			}, 1000);
		} else {
			AppLog.i("", "刷新1");
			mListView.setSelection(0);
			if(!mIsRefreshing){
				mListView.setHeadRefreshShowing();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mIsRefreshing = true;
						BooksRequester.getInstance().requestBooks(""
								+ CurrentUserInfoContainer.getInstance().getUserId(), true,
								0, mListener);
					}
				}, 1000);
			}
		}
	}
	
	// 下拉刷新和加载listener
	private XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
				mIsRefreshing = true;
				BooksRequester.getInstance().requestBooks(""
						+ CurrentUserInfoContainer.getInstance().getUserId(), true,
						0, mListener);
			} else {
				ToastUtil.show(getActivity(), R.string.network_bad,
						ToastUtil.LONG_TOAST);
				mListView.stopRefresh();
			}
		}

		@Override
		public void onLoadMore() {
			// A second load-more is ignored while the list view reports one in progress.
			if (mListView.isLoadingMore()) {
				AppLog.i("", "载入中.............");
				return;
			}

			if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
				// Asks for books after mMin_id, which is the id of the last book shown, with the
				// refresh flag off.
				BooksRequester.getInstance().requestBooks(""
						+ CurrentUserInfoContainer.getInstance().getUserId(), false,
						mMin_id, mListener);
			} else {
				ToastUtil.show(getActivity(), R.string.network_bad,
						ToastUtil.LONG_TOAST);
				mListView.stopLoadMore();
			}

		}
	};

	// 接收服务器回调数据
	private BookListCallback mListener = new BookListCallback() {

		@Override
		public void onBooksLoaded(final boolean isSuccess,
				final BooksList friendRankingList, final boolean isRefresh) {

			// The flag is cleared before the activity check, so a detached fragment is not left
			// marked as refreshing.
			if (isRefresh)
				mIsRefreshing = false;
			
			if (getActivity() == null) {
				return;
			}

			// Views are touched only through runOnUiThread, so this callback can arrive on any
			// thread.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (isRefresh)
						mListView.stopRefresh();
					else
						mListView.stopLoadMore();

					// A failure only shows the tip; any list already shown is kept.
					if (!isSuccess) {
						mProgressBarLoading.setVisibility(View.INVISIBLE);
						mTextTip.setText(R.string.tip_getfailed);
					} else {
						if (friendRankingList == null
								|| friendRankingList.getBooks() == null
								|| friendRankingList.getBooks().size() <= 0) {
							// An empty first page shows the "no books" tip. An empty next page
							// shows a toast and leaves the list and mMin_id unchanged.
							if (isRefresh) {
								mProgressBarLoading
										.setVisibility(View.INVISIBLE);
								mTextTip.setText(R.string.tip_none_book);
							} else {
								ToastUtil.show(getActivity(),
										R.string.tip_no_more_book,
										ToastUtil.LONG_TOAST);
							}
							return;
						}

						if (mLayoutWaitingViews.getVisibility() == View.VISIBLE) {
							mLayoutWaitingViews.setVisibility(View.GONE);
						}

						// A refresh replaces the whole list.
						if (isRefresh || mBookList == null) {
							mBookList = friendRankingList;
						} else {
							// Load-more appends in place; with no list yet, the page starts it.
							mBookList.getBooks().addAll(
									friendRankingList.getBooks());
						}
						refreshViews(isRefresh);
					}
				}
			});
		}
	};

	/**
	 * A load-more with an existing adapter only passes it the grown list. A refresh, or the first
	 * result, stamps the refresh time and creates the adapter once, then reuses it after that.
	 */
	public void refreshViews(boolean isRefresh) {
		mListView.setVisibility(View.VISIBLE);
		if (!isRefresh && mAdapter != null) {
			AppLog.w("", "刷新========================================/r/n/r/n============================================");
			mAdapter.notifyDataSetChanged(mBookList == null ? new ArrayList<BookItem>()
					: mBookList.getBooks());
		} else {
			mListView = (XListView) mRootView.findViewById(R.id.listview_personal_detail);
			mListView.setRefreshTime(TimeUtil.format(TimeUtil.now()));
			if (mAdapter == null) {
				mAdapter = new FindListAdapter(getActivity(),
						mBookList == null ? new ArrayList<BookItem>() : mBookList.getBooks());
				mListView.setAdapter(mAdapter);
				AppLog.w("", "重置========================================/r/n/r/n============================================");
			} else {
				mAdapter.notifyDataSetChanged(mBookList == null ? new ArrayList<BookItem>()
						: mBookList.getBooks());
			}
		}

		// Moves the cursor to the last book's id. For example, books with ids 90, 75 and 60 make
		// the next load-more send 60.
		if(mBookList != null && mBookList.books != null
				&& mBookList.books.size() > 0) {
			mMin_id = mBookList.books.get(mBookList.books.size()-1).getBook_id();
			AppLog.i("", "------mMin_id=" + mMin_id);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		refreshIfNull();
	}
}
