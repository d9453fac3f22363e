/*
 * Shows the host account's favourites in one MineGotActivity tab, with pull-to-refresh and paged
 * loading. onCreateView and the XListView listener send requests through MessageListRequester.
 * mListener gets each page, moves to the UI thread, then replaces mFavouredList on refresh or
 * appends to it on load-more, and refreshView rebuilds or updates the adapter. mMinId is the
 * paging cursor shared by the request and result paths. Tapping a row opens copy or book details
 * depending on the item's type and state, and the MessageCounter favourite counters are cleared
 * once the newest item is recorded as seen.
 */
package com.prinerex.function.personal;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.FontPreference;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.FavouredInfo;
import com.prinerex.bean.FavouredInfoList;
import com.prinerex.function.copybook.DetailsBookActivity;
import com.prinerex.function.copybook.DetailsCopyActivity;
import com.prinerex.function.message.MessageCounter;
import com.prinerex.function.message.MessageListCallback;
import com.prinerex.function.message.MessageListRequester;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import app.util2.TimeUtil;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;

/** 收藏界面 **/
public class MineGotFragmentFavoured extends Fragment {

	private View mMainView;
	private XListView mListViewMian;
	private RelativeLayout mLayoutWaitViews;
	private ProgressBar mProgressBar;
	private TextView mTextTip;

	/**
	 * All favourites shown so far; it is replaced by each non-empty refresh result, extended by
	 * each non-empty load-more result, and stays null until a refresh returns items.
	 */
	private FavouredInfoList mFavouredList;
	/**
	 * Cursor passed to requestFavouredList: 0 for a refresh, otherwise the info_id of the last
	 * item in the latest non-empty page.
	 */
	private int mMinId = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_message_detail,
				container, false);
		initViews();
		// The first load is sent as a refresh with cursor 0, so its result replaces the list. The
		// host must be a MineGotActivity for the cast that reads mAccountId. With no network, no
		// request is sent and the tip shows the network error instead.
		if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance()))
			MessageListRequester.getInstance().requestFavouredList(
					((MineGotActivity) getActivity()).mAccountId, 0, mMinId,
					true, mListener);
		else {
			mProgressBar.setVisibility(View.INVISIBLE);
			mTextTip.setText(R.string.persinal_got_favoured_null_neterror);
		}
		return mMainView;
	}

	private void initViews() {
		mListViewMian = (XListView) mMainView
				.findViewById(R.id.listview_message_detail);
		mLayoutWaitViews = (RelativeLayout) mMainView
				.findViewById(R.id.layout_message_detail_waitingviews);
		mProgressBar = (ProgressBar) mMainView
				.findViewById(R.id.progress_message_detail);
		mTextTip = (TextView) mMainView
				.findViewById(R.id.text_message_detail_tip);

		mListViewMian.setXListViewListener(mXListViewListener);
		mListViewMian.setPullLoadEnable(true);
		mListViewMian.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The ListView wraps the adapter in a HeaderViewListAdapter, so position 0 is a
				// header row and position n maps to item n - 1 of the wrapped adapter; tapping
				// position 3 reads item 2.
				int itemPosition = position - 1;
				if (itemPosition >= 0) {
					FavouredInfo favouredInfo = (FavouredInfo) ((MineGotFragmentFavouredListAdapter) ((HeaderViewListAdapter) mListViewMian
							.getAdapter()).getWrappedAdapter())
							.getItem(itemPosition);
					AppLog.debug("", "clicked item position=" + itemPosition);

					// Item type "4" with a non-empty copy_id is handled as a copied work; every
					// other item is handled as a book by its book_state.
					if (favouredInfo.item_type.equals("4")
							&& !TextUtils.isEmpty(favouredInfo.copy_id)) {
						// Concatenating with "" turns the state into a string whatever its field
						// type; a null state becomes "null" and falls through to the
						// removed-by-author message.
						if ((""+favouredInfo.copy_state).equals("0")) {
							// 跳转到临帖详情
							Intent intent = new Intent(getActivity(),
									DetailsCopyActivity.class);
							intent.putExtra("font_id", favouredInfo.book_id);
							intent.putExtra("copy_ids",
									new String[] { favouredInfo.copy_id });
							intent.putExtra("copy_id_now",
									favouredInfo.copy_id);
							intent.putExtra("from_copylist", false);
							startActivity(intent);
						} else if ((""+favouredInfo.copy_state).equals("2")) {
							ToastUtil.show(getActivity(),
									R.string.str_deleted_by_report_copy,
									ToastUtil.TYPE_DEFAULT);
						} else {
							ToastUtil.show(getActivity(),
									R.string.str_deleted_by_auther_copy,
									ToastUtil.TYPE_DEFAULT);
						}
					} else if ((""+favouredInfo.book_state).equals("1")) {
						// 跳转到字帖详情
						DetailsBookActivity.mOperaListener = ((MineGotFragmentFavouredListAdapter) ((HeaderViewListAdapter) mListViewMian
								.getAdapter()).getWrappedAdapter())
								.getmDeleteListener();
						DetailsBookActivity.mPositionFontInListView = -1;
						Intent intent = new Intent(getActivity(),
								DetailsBookActivity.class);
						intent.putExtra("book_id", favouredInfo.book_id);
						intent.putExtra("book_name", favouredInfo.book_text);
						startActivity(intent);
					} else if ((""+favouredInfo.book_state).equals("3")) {
						ToastUtil.show(getActivity(),
								R.string.str_deleted_by_report, ToastUtil.TYPE_DEFAULT);
					} else {
						ToastUtil.show(getActivity(),
								R.string.str_deleted_by_auther, ToastUtil.TYPE_DEFAULT);
					}
				}
			}
		});
	}

	private XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
				// A refresh restarts paging from cursor 0, so the newest page is fetched again.
				mMinId = 0;
				MessageListRequester.getInstance().requestFavouredList(
						((MineGotActivity) getActivity()).mAccountId, 0,
						mMinId, true, mListener);
			} else {
				// No request is sent, so no callback will stop the refresh indicator; it is
				// stopped here, as onLoadMore does for its own indicator.
				ToastUtil.show(getActivity(), R.string.network_bad, ToastUtil.TYPE_DEFAULT);
				mListViewMian.stopRefresh();
			}
		}

		@Override
		public void onLoadMore() {
			// While a load-more is in progress the call is only logged, so overlapping load-more
			// requests are not sent from here.
			if (mListViewMian.isLoadingMore())
				AppLog.debug("", "载入中.............");
			else {
				if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance()))
					MessageListRequester.getInstance().requestFavouredList(
							((MineGotActivity) getActivity()).mAccountId, 0,
							mMinId, false, mListener);
				else {
					ToastUtil.show(getActivity(), R.string.network_bad,
							ToastUtil.TYPE_DEFAULT);
					mListViewMian.stopLoadMore();
				}
			}
		}
	};

	private MessageListCallback mListener = new MessageListCallback() {
		@Override
		public void onFavouredResult(final boolean isSuccess, FavouredInfoList favouredList,
				final boolean isRefresh) {
			super.onFavouredResult(isSuccess, favouredList, isRefresh);
			final FavouredInfoList mInfoList = favouredList;
			// The result can arrive after the host activity is gone, in which case nothing
			// happens; otherwise the work runs through runOnUiThread because it changes views.
			if (getActivity() != null
					&& ActivityHelper.isActivityAlive(getActivity()))
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The indicator that matches the request type is stopped whether the
						// request succeeded or failed.
						if (isRefresh) {
							mListViewMian.stopRefresh();
						} else {
							mListViewMian.stopLoadMore();
						}
						if (!isSuccess) {
							mProgressBar.setVisibility(View.INVISIBLE);
							mTextTip.setText(R.string.persinal_got_favoured_geterror);
						} else if (mInfoList != null && mInfoList.getList() != null
								&& mInfoList.getList().size() > 0) {
							if(mLayoutWaitViews.getVisibility()==View.VISIBLE)
								mLayoutWaitViews.setVisibility(View.GONE);
							// On refresh, when the host shows the user's own items, the first
							// item's info_id is stored as the last seen favourite for the current
							// user and both favourite counters are reset.
							if (isRefresh) {
								mFavouredList = mInfoList;
								if(((MineGotActivity)getActivity()).mIsShowMine){
									FontPreference.getInstance().saveLastFavouredId(
											CurrentUserInfoContainer.getInstance()
													.getUserId(),
											CurrentUserInfoContainer.getInstance()
													.getLoginName(),
											mInfoList.getList().get(0).info_id);
									MessageCounter.favouredNewCount=0;
									MessageCounter.favouredNoticeCount=0;
								}
								// The last item's id becomes the cursor: a page with ids 50, 47,
								// 42 sets mMinId to 42, and the next load-more sends 42.
								mMinId = mInfoList.getList().get(
										mInfoList.getList().size() - 1).info_id;
							} else {
								mFavouredList.getList().addAll(mInfoList.getList());
								mMinId = mInfoList.getList().get(
										mInfoList.getList().size() - 1).info_id;
							}
							refreshView(isRefresh);
						} else if (isRefresh) {
							mProgressBar.setVisibility(View.INVISIBLE);
							mTextTip.setText(R.string.persinal_got_favoured_getnull);
						} else
							ToastUtil.show(getActivity(), R.string.persinal_got_favoured_nomore,
									ToastUtil.TYPE_DEFAULT);
					}
				});
		}
	};

	/**
	 * A refresh builds a new adapter over mFavouredList and stamps the refresh time. A load-more
	 * reuses the adapter set by an earlier refresh and passes it the grown list through its
	 * notifyDataSetChanged(List) overload.
	 */
	private void refreshView(boolean isRefresh) {
		mListViewMian.setVisibility(View.VISIBLE);
		if (isRefresh) {
			mListViewMian.setRefreshTime(TimeUtil.formatTime(TimeUtil.currentTime()));
			MineGotFragmentFavouredListAdapter adapter = new MineGotFragmentFavouredListAdapter(
					getActivity(), mFavouredList.getList());
			mListViewMian.setAdapter(adapter);
		} else {
			MineGotFragmentFavouredListAdapter adapter = (MineGotFragmentFavouredListAdapter) ((HeaderViewListAdapter) mListViewMian
					.getAdapter()).getWrappedAdapter();
			adapter.notifyDataSetChanged(mFavouredList.getList());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both favourite counters are reset when the newest shown item's info_id equals the last
		// seen id stored for the current user.
		if (mFavouredList != null && mFavouredList.getList() != null
				&& mFavouredList.getList().size() > 0) {
			if (mFavouredList.getList()
					.get(0).info_id == FontPreference.getInstance()
					.getLastFavouredId(CurrentUserInfoContainer.getInstance().getUserId(),
							CurrentUserInfoContainer.getInstance()
									.getLoginName())) {
				MessageCounter.favouredNewCount=0;
				MessageCounter.favouredNoticeCount=0;
			}
		}
	}
}
