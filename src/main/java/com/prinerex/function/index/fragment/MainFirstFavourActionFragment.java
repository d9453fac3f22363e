/*
 * Shows the signed-in user's list of interested items in a pull-to-refresh XListView and opens a
 * copy or book detail screen on tap. Every load goes through BooksRequester with the shared
 * mListener callback. A refresh (isRefresh true, offset 0) replaces mIndexList and builds a new
 * adapter, while load-more passes info_id_min and appends to the existing list. After each
 * non-empty load, info_id_min becomes the info_id of the last item, so it acts as the paging
 * cursor. Empty results, missing data and network failures switch to a tip text view, which in
 * some cases becomes a tap-to-retry control.
 */
package com.prinerex.function.index.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prinerex.R;
import app.common.AppLog;
import com.prinerex.bean.FavorFriendsInfoList;
import com.prinerex.bean.IndexList;
import com.prinerex.bean.IndexListItem;
import com.prinerex.function.copybook.DetailsBookActivity;
import com.prinerex.function.copybook.DetailsCopyActivity;
import com.prinerex.function.index.IndexActivity;
import com.prinerex.function.index.BooksRequester;
import com.prinerex.function.index.BookListCallback;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.ActivityHelper;
import app.util2.TimeUtil;
import com.prinerex.util.NetworkUtil;
import com.prinerex.view.XListView;
import com.prinerex.view.ToastUtil;

public class MainFirstFavourActionFragment extends Fragment implements
		View.OnClickListener {

	public static final String TAG = "FavorFragment";

	private Context mContext;

	private View rootView;

	private TextView mTextNofriendsNullTip;

	private XListView xlistview;

	private FavorFriendsInfoList mFavorFriendsList;

	/**
	 * info_id of the last loaded item, used as the load-more cursor; getBooksWithInfo resets it to
	 * 0.
	 */
	private int info_id_min;
	private int info_id_max;

	private IndexList mIndexList;

	/**
	 * True from getBooksWithInfo until a refresh result arrives; scrollTopRefresh checks it so it
	 * does not queue another fetch.
	 */
	private boolean mIsRefreshing;

	/**
	 * Null until the first refresh result calls refreshView(true); appending results depend on it
	 * existing.
	 */
	private MainFirstFavourActionFragmenttListAdapter mFavorListAdapter;

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		AppLog.debug(TAG, "FavorFragment onCreateView");
		mContext = getActivity();
		rootView = inflater.inflate(
				R.layout.fragment_main_first_favor_action, container, false);

		xlistview = (XListView) rootView.findViewById(R.id.favor_followlist);

		xlistview.setPullLoadEnable(false);

		mTextNofriendsNullTip = (TextView) rootView
				.findViewById(R.id.favor_nofriends);

		// Item taps and the pull gestures route to the listener fields defined below.
		xlistview.setOnItemClickListener(itemClickListener);
		xlistview.setXListViewListener(mXListViewListener);
		xlistview.setPullLoadEnable(true);
		return rootView;
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView<?> adapterView,
								final View convertView, final int position, final long id) {
			// the list header occupies position 0
			int p = position - 1;
			// Taps on the header give p = -1 and are ignored; tapping list row 3 reads interested
			// item 2.
			if (p >= 0) {
				AppLog.info("", "clicked item position=" + p);
				IndexListItem item = mIndexList.getInterested().get(p);
				// Concatenating with "" turns item_type into text whatever its type. Type 4
				// selects the copy detail screen, and anything else selects the book screen.
				if (("" + item.item_type).equals("4")) {
					Intent intent = new Intent(mContext, DetailsCopyActivity.class);
					// The adapter's listener and the clicked index are handed over through static
					// fields before launching, so they are in place when the detail activity
					// starts.
					DetailsCopyActivity.mOperaListener = mFavorListAdapter.getmDeleteListener();
					DetailsCopyActivity.mPositionCopyInListView = p;

					intent.putExtra("font_id", item.book_id);
					intent.putExtra("copy_ids", new String[] { item.copy_id });
					intent.putExtra("copy_id_now", item.copy_id);
					intent.putExtra("from_copylist", false);

					((Activity) mContext).startActivity(intent);
				} else {
					DetailsBookActivity.mOperaListener = mFavorListAdapter.getmDeleteListener();
					DetailsBookActivity.mPositionFontInListView = p;
					Intent intent = new Intent(mContext, DetailsBookActivity.class);
					intent.putExtra("book_id", item.book_id);
					intent.putExtra("book_name", item.book_text);
					mContext.startActivity(intent);
				}
			}
		}
	};

	/**
	 * Fetches only when a user id above 0 is set, whether or not data is already loaded.
	 */
	public void refresh() {
		if ((CurrentUserInfoContainer.getInstance().getUserId() > 0)) {
			if (mIndexList == null) {
				AppLog.info("", "show progress------------------dlg");
			}
			getBooksWithInfo();
		}
	}

	/**
	 * Fetches only when nothing is loaded yet; unlike tryRefresh, it does not check the user id.
	 */
	public void refresIfNull() {
		if ((mIndexList == null)
				|| (mIndexList.getInterested() == null)
				|| (mIndexList.getInterested().size() <= 0)) {
			getBooksWithInfo();
		}
	}

	public void tryRefresh() {
		if ((CurrentUserInfoContainer.getInstance().getUserId() > 0)) {
			if ((mIndexList == null)
					|| (mIndexList.getInterested() == null)
					|| (mIndexList.getInterested().size() <= 0)) {
				getBooksWithInfo();
			}
		}
	}

	/**
	 * With no data, it fetches after a one-second delay. With data, it jumps to the top, shows the
	 * header spinner and fetches after the same delay, unless mIsRefreshing says a refresh is
	 * still pending.
	 */
	public void scrollTopRefresh() {
		if ((CurrentUserInfoContainer.getInstance().getUserId() > 0)) {
			if ((mIndexList == null)
					|| (mIndexList.getInterested() == null)
					|| (mIndexList.getInterested().size() <= 0)) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						getBooksWithInfo();
					}
				}, 1000);
			} else {
				xlistview.setSelection(0);
				if (!mIsRefreshing) {
					xlistview.setHeadRefreshShowing();
					new Handler().postDelayed(new Runnable() {
						public void run() {
							getBooksWithInfo();
						}
					}, 1000);
				}
			}
		}
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
			default:
				break;
		}
	}

	/**
	 * A refresh swaps in a fresh adapter over the new mIndexList. Otherwise the existing adapter
	 * gets the grown list and is notified, so an append must follow at least one refresh.
	 */
	private void refreshView(boolean isRefresh) {
		mTextNofriendsNullTip.setVisibility(View.GONE);
		xlistview.setPullLoadEnable(true);
		if (isRefresh) {
			mFavorListAdapter = new MainFirstFavourActionFragmenttListAdapter(mContext, mIndexList);
			xlistview.setAdapter(mFavorListAdapter);
		} else {
			mFavorListAdapter.setFavorList(mIndexList);
			mFavorListAdapter.notifyDataSetChanged();
		}
		xlistview.setPullLoadEnable(true);
	}

	/**
	 * Starts a full refresh from offset 0; the result arrives in mListener with isRefresh true.
	 */
	public void getBooksWithInfo() {
		info_id_min = 0;
		mIsRefreshing = true;
		BooksRequester.getInstance().requestBooks(0, 0, true, mListener);
	}

	private BookListCallback mListener = new BookListCallback() {
		@Override
		public void onBooksLoaded(final boolean success,
								  final IndexList indexList, final boolean isRefresh) {
			super.onBooksLoaded(success, indexList, isRefresh);

			// Cleared before the activity check, so a refresh that lands after the screen closes
			// still unblocks scrollTopRefresh.
			if (isRefresh) {
				mIsRefreshing = false;
			}

			if ((getActivity() != null)
					&& ActivityHelper.isActivityValid(getActivity())) {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						try {
							AppLog.info("", "hide progress------------------dlg");
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Collapses the header and footer spinners and stamps the refresh time
						// before any branch, so every result that reaches the UI thread ends the
						// loading state.
						onLoad();
						if (success) {
							if ((indexList != null)
									&& (indexList.getInterested() != null)) {
								AppLog.info(TAG, "isHasfriend--" + indexList.isHasfriend());
								// An empty refresh replaces the data, shows the empty tip and
								// turns off load-more. An empty load-more only toasts that there
								// is no more.
								if (indexList.getInterested().size() <= 0) {
									if (isRefresh) {
										mIndexList = indexList;
										refreshView(isRefresh);

										mTextNofriendsNullTip
												.setVisibility(View.VISIBLE);
										mTextNofriendsNullTip
												.setText(R.string.index_favour_null);
										xlistview.setPullLoadEnable(false);
									} else {
										ToastUtil.show(getActivity(), R.string.index_favour_no_more, ToastUtil.LENGTH_LONG);
									}
								} else {
									AppLog.debug(TAG, "getBooks--is not null");
									if (isRefresh) {
										mIndexList = indexList;
									} else {
										// Appends to the list loaded by an earlier refresh, so
										// mIndexList must be non-null here.
										mIndexList.getInterested().addAll(
												indexList.getInterested());
									}

									// size is at least 1 here because the empty case was handled
									// above. If the last item's info_id is 57, the next load-more
									// asks BooksRequester for 57.
									int size = mIndexList.getInterested().size();
									info_id_min = mIndexList.getInterested()
											.get(size - 1).info_id;

									refreshView(isRefresh);
								}
							} else { // 暂无数据
								// A null list on load-more is ignored. On refresh, the tip becomes
								// a tap-to-retry that starts a full refresh.
								if (isRefresh) {
									AppLog.info("", "暂无数据");
									mTextNofriendsNullTip
											.setVisibility(View.VISIBLE);
									mTextNofriendsNullTip
											.setText(R.string.index_favour_null);
									xlistview.setPullLoadEnable(false);
									mTextNofriendsNullTip
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(
														final View v) {
													getBooksWithInfo();
												}
											});
								}
							}
						} else {
							// With earlier data still shown, a failure only toasts; with none, the
							// tip becomes a tap-to-retry.
							if (mIndexList != null) {	// 网络出错 && 有数据时
								ToastUtil.show(getActivity(), R.string.network_bad_null_refresh, ToastUtil.LENGTH_LONG);
							} else { 					// 网络出错 && 无数据时
								mTextNofriendsNullTip.setVisibility(View.VISIBLE);
								mTextNofriendsNullTip.setText(R.string.network_bad_null_refresh);
								mTextNofriendsNullTip.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(final View v) {
										getBooksWithInfo();
									}
								});
							}
						}
					}
				});
			}
		}
	};

	private void onLoad() {
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		xlistview.setRefreshTime(TimeUtil
				.formatTime(TimeUtil.currentTime()));
	}

	private XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// When offline, the header is closed at once so it does not stay spinning.
			if (!NetworkUtil.isNetworkAvailable(getActivity())) {
				ToastUtil.show(getActivity(), R.string.network_bad,
						ToastUtil.LENGTH_SHORT);
				xlistview.stopRefresh();
			} else {
				// Calls BooksRequester directly rather than getBooksWithInfo, so mIsRefreshing and
				// info_id_min are left unchanged. The cast below assumes the host is
				// IndexActivity.
				BooksRequester.getInstance().requestBooks(0, 0, true, mListener);
				if (getActivity() != null) {
					((IndexActivity)getActivity()).checkNewMessage();
				}
			}
		}

		@Override
		public void onLoadMore() {
			if (!NetworkUtil.isNetworkAvailable(getActivity())) {
				ToastUtil.show(getActivity(), R.string.network_bad,
						ToastUtil.LENGTH_SHORT);
				xlistview.stopLoadMore();
			} else {
				// A request is issued only when the list view does not report a load already
				// running; info_id_min from the last load decides where paging continues.
				if (xlistview.isLoadingMore()) {
					AppLog.info("", "载入中.............");
				} else {
					BooksRequester.getInstance().requestBooks(0, info_id_min, false,
							mListener);
				}
			}
		}

	};

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
