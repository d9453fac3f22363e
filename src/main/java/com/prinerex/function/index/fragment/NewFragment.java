/*
 * Shows the home page list of new books in an XListView and pages through it from the server. A
 * load starts when the fragment becomes visible, on pull-to-refresh or on load-more, and each one
 * calls LogicBooksOrFavorList with the current subject and mListener, while isRefresh records
 * which kind of load is running. The listener moves the result to the UI thread, then replaces or
 * extends mBooksList and posts a message to UIHanler. UIHanler rebuilds or updates the adapter and
 * dismisses the loading dialog. The id of the last listed book is kept as the cursor for the next
 * load-more.
 */
package com.prinerex.function.index.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.prinerex.Debug;
import com.prinerex.R;
import com.prinerex.bean.BookItem;
import com.prinerex.bean.BooksList;
import com.prinerex.function.copybook.CopyBookDetailsActivity;
import com.prinerex.function.index.LogicBooksOrFavorList;
import com.prinerex.function.index.LogicBooksOrFavorListInterface;
import com.prinerex.old.CurrentUserInfoContainer;
import app.util2.TimeUtil;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页新书
 */
public class NewFragment extends Fragment {
	public static final String TAG=(NewFragment.class).getSimpleName();
	
	/** 刷新一次 */
	public static final int MSG_REFRESH_LISTVIEW = 288;
	/** 没有新书 */
	public static final int MSG_REFRESH_LISTVIEW_NULL = 289;

	private Context mContext;

	/**
	 * Subject loaded each time the fragment becomes visible; it starts at 0 and setSubjectID
	 * changes it.
	 */
	private int DEFAULT_SUBJECT_ID=0;
	
	/**
	 * Subject of the last getBooksWithSubject call, reused by pull-to-refresh and load-more.
	 */
	private int mSubjectId;
	/**
	 * Replaced by the server's list on refresh and appended to on load-more.
	 */
	private BooksList mBooksList;
	
	/** 新书id最大值 */
	private int mNewBookIdMax;
	/** 新书id最小值 */
	private int mNewBookIdMin;

	private XListView xlistview;
	private BooksListAdapter mBooksListAdapter;

	/**
	 * Created in onCreateView; mListener posts every load result to it.
	 */
	private UIHanler mHandler;

	/** 网络请求失败 */
	static final int MSG_NET_FALSE = 290;
	
	// isRefresh: 是否为刷新（否则为加载更多）
	private boolean isRefresh=false,isFrist=true;

	/** 首页list的点击事件 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Nothing happens unless the login check passes.
			if (CurrentUserInfoContainer.getInstance().checkLogin(getActivity(), false)) {
				// 减去列表头
				position = position - 1;
				// Position 0 is the XListView header, so a header click becomes -1 and is ignored;
				// position 3, for example, opens book index 2.
				if (position >= 0) {
					// The detail screen receives the adapter's delete listener and the row index
					// through static fields, so these are set before startActivity.
					CopyBookDetailsActivity.mDeleteListener = mBooksListAdapter.getmDeleteListener();
					CopyBookDetailsActivity.mPositionInListView = position;
					
					final Bundle bundle = new Bundle();
					bundle.putInt("book_id", ((BookItem) mBooksList.getBooks().get(position)).getBook_id());
					bundle.putString("book_name", ((BookItem) mBooksList.getBooks().get(position)).getBook_text());
					Intent intent2cbdetails=new Intent(mContext, CopyBookDetailsActivity.class);
					intent2cbdetails.putExtras(bundle);
					startActivity(intent2cbdetails);
				}
			}
			
		}

	};

	private XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			// Refresh clears the image memory cache and asks for the first page with both id
			// arguments 0, so the result replaces the list.
			ImageLoader.getInstance().clearMemoryCache();
			NewFragment.this.isRefresh=true;
			LogicBooksOrFavorList.getInstance().getBooksNewListFromServer(mSubjectId, 0, 0, mListener);
		}

		@Override
		public void onLoadMore() {
			ImageLoader.getInstance().clearMemoryCache();
			NewFragment.this.isRefresh=false;
			// Load-more passes mNewBookIdMin, the id of the last listed book, instead of the 0
			// used by refresh, and its result is appended.
			LogicBooksOrFavorList.getInstance().getBooksNewListFromServer(mSubjectId, 0, mNewBookIdMin, mListener);
		}
	};
	
	private LogicBooksOrFavorListInterface mListener=new LogicBooksOrFavorListInterface() {
		@Override
		public void getBooksListFinished(final boolean connectionResult,
				final BooksList fontlist) {
			final Activity activity = NewFragment.this.getActivity();
			// The callback can arrive after the fragment has left its activity, and then the
			// result is dropped.
			if (activity == null) {
				return;
			}
			// The list data and views are changed below, so the work runs on the UI thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Stops the header and footer spinners whatever the outcome.
					onLoad();
					if (connectionResult) {
						BooksList tmpFontList=new BooksList();
						// A null result, a null book list and an empty list all count as no
						// content.
						if (fontlist!=null&&fontlist.getBooks()!=null&&fontlist.getBooks().size()>0) {
							// With no list yet, the page is shown as a refresh.
							if (mBooksList == null) {
								isRefresh = true;
							}
							if (isRefresh) {
								mBooksList = fontlist;
							}
							if (!isRefresh) {
								mBooksList.getBooks().addAll(fontlist.getBooks());
							}
							Message msg = new Message();
							msg.what = MSG_REFRESH_LISTVIEW;
							mHandler.sendMessage(msg);
						}else {
							Debug.i(TAG, "new is null");
							// No books: the handler shows a "no other content" toast and leaves
							// the list as it was.
							Message msg = new Message();
							msg.what = MSG_REFRESH_LISTVIEW_NULL;
							mHandler.sendMessage(msg);
						}
					}else {
						// A failed request shows the bad-network toast.
						Message msg = new Message();
						msg.what = MSG_NET_FALSE;
						mHandler.sendMessage(msg);
					}
				}
			});
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Debug.i(TAG, "onActivityCreated");
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Debug.i(TAG, "onCreateView");

		mContext = getActivity();
		View rootView = inflater.inflate(R.layout.fragment_index_new,
				container, false);
		xlistview = (XListView) rootView.findViewById(R.id.new_list);

		xlistview.setOnItemClickListener(itemClickListener);
		xlistview.setXListViewListener(mXListViewListener);
		// 设置可加载更多
		xlistview.setPullLoadEnable(true);
		mHandler = new UIHanler();
		// Cursors start again from 0 each time the view is recreated.
		mNewBookIdMax = 0;
		mNewBookIdMin=0;
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the page becomes visible it reloads the first page of DEFAULT_SUBJECT_ID,
		// behind the loading dialog.
		if (isVisibleToUser) {
			getBooksWithSubject(DEFAULT_SUBJECT_ID);
		}
	}
	
	private class UIHanler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every handled message dismisses the loading dialog opened by getBooksWithSubject.
			switch (msg.what) {
			case MSG_REFRESH_LISTVIEW: // 刷新列表
				refreshView();
				LoadingDialog.getInstance(getActivity()).dismiss();
				break;

			case MSG_REFRESH_LISTVIEW_NULL:
				ToastUtil.showToast(mContext, "没有其他内容", ToastUtil.LENGTH_SHORT);
				LoadingDialog.getInstance(getActivity()).dismiss();
				break;
				
			case MSG_NET_FALSE:
				ToastUtil.showToast(mContext, R.string.network_bad, ToastUtil.LENGTH_SHORT);
				LoadingDialog.getInstance(getActivity()).dismiss();
				break;
			default:
				break;
			}
		}
	}

	/** 刷新listview列表 */
	private void refreshView() {
		Debug.i(TAG, "refreshView");
		if (mBooksList != null&&mBooksList.getBooks()!=null) {
			// The last book's id becomes the load-more cursor and the first book's id the maximum;
			// if a page lists ids 90 down to 71, the cursor becomes 71.
			mNewBookIdMin = ((BookItem) mBooksList.getBooks().get(mBooksList.getBooks().size()-1)).getBook_id();// 新书id最小值
			mNewBookIdMax = ((BookItem) mBooksList.getBooks().get(0)).getBook_id(); //新书id最大值
			
				// Refresh builds a new adapter and sets it on the list view; load-more keeps the
				// adapter, hands it the grown list and notifies it.
				if (isRefresh) {
					mBooksListAdapter = new BooksListAdapter(mContext,
							mBooksList);
					xlistview.setAdapter(mBooksListAdapter);
				}
				
				if (!isRefresh) {
					mBooksListAdapter.setBooksList(mBooksList);
					mBooksListAdapter.notifyDataSetChanged();
				}
		}
	}

	public void getBooksWithSubject(int subjectId) {
		LoadingDialog.getInstance(getActivity()).showProgressDialog(null, true, false, null, null);
		mSubjectId = subjectId;
		// A subject load always starts from the first page, so its result replaces the list.
		this.isRefresh=true;
		LogicBooksOrFavorList.getInstance().getBooksNewListFromServer(subjectId, 0, 0, mListener);
	}

	private void onLoad() {
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		xlistview.setRefreshTime(TimeUtil.longToDateTimeString(TimeUtil.getCurrentTimeMillis()));
	}

	public void setSubjectID(int subjectID) {
		// The new subject is loaded the next time the fragment becomes visible; no load starts
		// here.
		DEFAULT_SUBJECT_ID = subjectID;
	}
}
