/*
 * Shows the hot book list with a banner view carried by the list adapter. Books come from
 * BooksRequester one page at a time and banners come from EventLoader, and both results come back
 * through listeners that move the UI work onto the UI thread. mIsLoading and mIsRefreshing stop
 * requests from overlapping. mPageIndex is reset to 1 for a full reload, is advanced for each
 * load-more request, and is moved back when a page fails or comes back empty. When no books are
 * held, a text view shows an empty or network message and retries the load when tapped.
 */
package com.prinerex.function.index.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import app.common.AppLog;
import com.prinerex.bean.Banners;
import com.prinerex.bean.BooksList;
import com.prinerex.function.events.BannerEventListener;
import com.prinerex.function.events.EventLoader;
import com.prinerex.function.index.BookListCallback;
import com.prinerex.function.index.BooksRequester;
import com.prinerex.function.index.IndexActivity;
import app.util2.TimeUtil;
import com.prinerex.util.NetworkUtil;
import com.prinerex.util.ActivityHelper;
import com.prinerex.view.EventViewPager;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.XListView;
import com.prinerex.view.ToastUtil;

import java.util.ArrayList;

/**
 * 
 * 首页【热门】
 
 */
public class MainFirstHotFragment extends Fragment {

	private Context mContext;// 上下文
	public static final String TAG = MainFirstHotFragment.class.getSimpleName();
	private XListView xlistview;
	private BooksList mBooksList;
	private TextView mTextNull;

	/**
	 * Every books request sets mIsLoading, and its callback clears it. mIsRefreshing is set only
	 * for a first-page request and cleared only when a first-page result arrives, so load-more
	 * cannot overlap either kind of request.
	 */
	private boolean mIsLoading;
	private boolean mIsRefreshing;

	private EventViewPager mEvnetBannerView;

	private MainFirstHotFragmentListAdapter mBooksListAdapter;

	/**
	 * Number of the last page requested.
	 */
	private int mPageIndex;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppLog.d(TAG, "onActivityCreated");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLog.d(TAG, "onCreateView");

		mContext = getActivity();

		View view = inflater.inflate(R.layout.fragment_main_first_hot,container, false);

		this.mTextNull = (TextView) view.findViewById(R.id.text_new_null);
		this.xlistview = (XListView) view.findViewById(R.id.new_list);
		this.xlistview.setXListViewListener(mXListViewListener);
		// Load-more stays off until refreshBooksListView has shown a non-null book list.
		this.xlistview.setPullLoadEnable(false);

		getBooksWithSubject();
		
		// Without network the request above does nothing, so the empty text shows the network
		// message and no banners are requested.
		if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
			showHideNullTag(true);
		} else {
			EventLoader.getInstance().loadBanners(mListenerEvent);
		}

		return view;
	}

	/**
	 * Reloads books and banners only while no books are held. It is called from onResume and by
	 * the parent MainFirstFragment.
	 */
	public void refreshIfNull() {
		if (this.mBooksList == null
				|| this.mBooksList.getBooks() == null
				|| this.mBooksList.getBooks().size() <= 0) {
			refresh();
			EventLoader.getInstance().loadBanners(mListenerEvent);
		}
	}

	public void refresh() {
		getBooksWithSubject();
	}

	/**
	 * With no books, the reload simply runs after 1000 ms. Otherwise the list jumps to the top
	 * and, unless a first-page request is already running, shows the header refresh indicator and
	 * reloads books and banners after 1000 ms. Each delayed task returns early if the fragment is
	 * no longer attached to an activity.
	 */
	public void scrollTopRefresh() {
		if (mBooksList == null || mBooksList.getBooks() == null
				|| mBooksList.getBooks().size() <= 0) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (getActivity() == null)
						return;
					getBooksWithSubject();
				}
			}, 1000);
		} else {
			xlistview.setSelection(0);
			if (!mIsRefreshing) {
				xlistview.setHeadRefreshShowing();

				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (getActivity() == null)
							return;
						getBooksWithSubject();
						EventLoader.getInstance().loadBanners(mListenerEvent);
					}
				}, 1000);
			}
		}
	}

	/**
	 * When isNew is true, a fresh adapter is built over mBooksList. For a later page the existing
	 * adapter, which already holds the list the callback appended to, is only updated and
	 * notified, so it must already exist from an earlier call or from refreshEvents.
	 */
	private void refreshBooksListView(boolean isNew) {
		LoadingDialog.with(getActivity()).dismiss();
		AppLog.d(TAG, "refreshView");
		 
		if (mBooksList != null && mBooksList.getBooks() != null) {
			if (isNew) {
				
				mBooksListAdapter = new MainFirstHotFragmentListAdapter(mContext,mBooksList);
				mBooksListAdapter.setmEventView(mEvnetBannerView);
				xlistview.setAdapter(mBooksListAdapter);
			} else {
				mBooksListAdapter.setmEventView(mEvnetBannerView);
				mBooksListAdapter.setBooksList(mBooksList);
				mBooksListAdapter.notifyDataSetChanged();
			}
			xlistview.setPullLoadEnable(true);
		}
	}

	/**
	 * Banners can arrive before any books. In that case an adapter over an empty book list is
	 * created, so the banner view still has a list to show in.
	 */
	private void refreshEvents() {
		xlistview.stopRefresh();
		xlistview.setRefreshTime(TimeUtil.format(TimeUtil.now()));
		if (mBooksListAdapter != null) {
			mBooksListAdapter.setmEventView(mEvnetBannerView);
			mBooksListAdapter.notifyDataSetChanged();
		} else {
			BooksList bookList = new BooksList();
			bookList.books = new ArrayList<>();
			mBooksListAdapter = new MainFirstHotFragmentListAdapter(getActivity(),bookList);
			mBooksListAdapter.setmEventView(mEvnetBannerView);
			xlistview.setAdapter(mBooksListAdapter);
		}
	}

	private BookListCallback mListener = new BookListCallback() {
		@Override
		public void onBooksLoaded(final boolean success, final BooksList books, final boolean isNew) {
			// This flag is cleared before the attachment check, so a result that arrives after the
			// fragment detaches still releases the guard.
			mIsLoading = false;

			if (getActivity() == null)
				return;

			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoadingDialog.with(getActivity()).dismiss();
					if (isNew) {
						mIsRefreshing = false;

						xlistview.stopRefresh();
						xlistview.setRefreshTime(TimeUtil.format(TimeUtil.now()));
					} else {
						xlistview.stopLoadMore();
					}

					if (success) {
						BooksList bookList = new BooksList();
						if (books != null) {
							bookList = books;
						}

						// A first page replaces mBooksList, and a later page is appended to it in
						// place, so the adapter sees the new rows once it is notified.
						if (bookList.getBooks() != null && bookList.getBooks().size() > 0) {
							if (isNew) {
								mBooksList = books;
							} else {
								mBooksList.getBooks().addAll(books.getBooks());
							}
							
							// Returns true when books are held, hiding the empty text before the
							// list is redrawn.
							if (showHideNullTag(false)) {
								refreshBooksListView(isNew);
							}
							
							LoadingDialog.with(getActivity()).dismiss();

						} else {
							AppLog.d(TAG, "new is null");

							if (isNew) {
								ToastUtil.show(mContext, R.string.index_hot_null,ToastUtil.MODE_DEFAULT);
								showHideNullTag(false);
							} else {
								// An empty later page rolls the index back. For example, if page 3
								// comes back empty the index returns to 2, so the next load-more
								// asks for page 3 again.
								mPageIndex--;
								ToastUtil.show(mContext, R.string.index_hot_no_more, ToastUtil.MODE_DEFAULT);
							}
						}
					} else {
						// Only load-more advanced mPageIndex, so only it is rolled back; a failed
						// first page keeps 1.
						if (!isNew)
							mPageIndex--;
						ToastUtil.show(mContext, R.string.network_bad,ToastUtil.MODE_DEFAULT);
						LoadingDialog.with(getActivity()).dismiss();

						showHideNullTag(true);
					}
				}
			});
		}
	};

	private BannerEventListener mListenerEvent = new BannerEventListener() {
		@Override
		public void onBannersLoaded(final boolean success, final Banners banners) {
			
			super.onBannersLoaded(success, banners);
			
			// Results for a detached fragment, or for an activity that ActivityHelper does not
			// report as running, are dropped before any UI work.
			if ((getActivity() == null) || (!ActivityHelper.isRunning(getActivity()))) {
				return;
			}

			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// The banner view is created once and reused, so later loads only replace its
					// content.
					if (mEvnetBannerView == null) {
						mEvnetBannerView = new EventViewPager(getActivity());
					}
					mEvnetBannerView.showViews(banners);
					refreshEvents();
				}
			});
		}
	};

	private XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			// On a pull-down refresh without network, the header is stopped at once. Otherwise
			// books and banners reload and the host IndexActivity is asked to check for new
			// messages.
			if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
				ToastUtil.show(mContext, getString(R.string.network_bad_null_refresh),ToastUtil.MODE_WARNING);
				xlistview.stopRefresh();
			} else {
				getBooksWithSubject();
				EventLoader.getInstance().loadBanners(mListenerEvent);
				
				if(getActivity() != null){
					((IndexActivity) getActivity()).checkNewMessage();
				}
			}
		}

		@Override
		public void onLoadMore() {
			// A load-more request is sent only when there is network, the list is not already
			// loading more, and no other request holds mIsLoading. The page index is advanced
			// before the request.
			if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
				ToastUtil.show(mContext, getString(R.string.network_bad_null_refresh),ToastUtil.MODE_WARNING);
				xlistview.stopLoadMore();
			} else if (xlistview.isLoadingMore()) {
				AppLog.log("", "载入中.............");
			} else if (!mIsLoading) {
				mIsLoading = true;
				mPageIndex++;
				BooksRequester.getInstance().requestBooks(false, mPageIndex, mListener);
			}
		}
	};

	/**
	 * Returns whether any books are held. When none are, the empty text shows either the network
	 * message or the no-hot-books message, and tapping it retries both books and banners.
	 */
	private boolean showHideNullTag(boolean isNetworkError) {
		boolean isHaveBooks = false;
		if (mBooksList != null && mBooksList.getBooks() != null
				&& mBooksList.getBooks().size() > 0) {
			this.mTextNull.setVisibility(View.GONE);
			isHaveBooks = true;
		} else {
			this.mTextNull.setVisibility(View.VISIBLE);

			if (isNetworkError) {
				this.mTextNull.setText(R.string.network_bad_null_refresh);
			} else {
				this.mTextNull.setText(R.string.index_hot_null);
			}

			this.mTextNull.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getBooksWithSubject();
					EventLoader.getInstance().loadBanners(mListenerEvent);
				}
			});
		}

		return isHaveBooks;
	}

	/**
	 * Starts a first-page request only when there is network and no request is in flight. The host
	 * activity must be an IndexActivity. Its mIsJumpToNew flag suppresses the loading dialog,
	 * which otherwise appears only while no books are held.
	 */
	public void getBooksWithSubject() {
		if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
			if (!mIsLoading && !mIsRefreshing) {
				mPageIndex = 1;
				mIsRefreshing = true;
				mIsLoading = true;
				if(!((IndexActivity)getActivity()).mIsJumpToNew){
					if (mBooksList == null||mBooksList.getBooks()==null||mBooksList.getBooks().size()<=0) {
						LoadingDialog.with(getActivity()).show("", true, false, null,null);
					}
				}
				
				BooksRequester.getInstance().requestBooks(true, mPageIndex, mListener);
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each time the fragment resumes, it retries loading if it still has no books.
		refreshIfNull();
	}

}
