/*
 * Shows the host account's copied works in one MineGotActivity tab, with pull-to-refresh and paged
 * loading, in the same way as the favourites tab. Requests go out through
 * MessageListRequester.requestWrittenList. mListener's onWrittenResult replaces or extends
 * mWrittenList on the UI thread, and refreshView updates the list. Paging and the seen marker use
 * copy_id, and only the written counter in MessageCounter is cleared.
 */
package com.prinerex.function.personal;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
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
import com.prinerex.bean.WritingInfo;
import com.prinerex.bean.WritingInfoList;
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

/** 临帖界面 **/
public class MineGotFragmentWritten extends Fragment {
	private View mMainView;
	private XListView mListViewMian;
	private RelativeLayout mLayoutWaitViews;
	private ProgressBar mProgressBar;
	private TextView mTextTip;
	
	/**
	 * Accumulated copied works; it is replaced by each non-empty refresh, extended by each
	 * non-empty load-more, and stays null until a refresh returns items.
	 */
	private WritingInfoList mWrittenList;
	/**
	 * Cursor sent with each request: 0 on refresh, otherwise the copy_id of the last item in the
	 * latest non-empty page.
	 */
	private int mMinId = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_message_detail,
				container, false);
		initViews();
		// The first load counts as a refresh with cursor 0. With no network, no request is made
		// and only the network-error tip is shown.
		if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance()))
			MessageListRequester.getInstance().requestWrittenList(
					((MineGotActivity) getActivity()).mAccountId, 0, mMinId,
					true, mListener);
		else {
			mProgressBar.setVisibility(View.INVISIBLE);
			mTextTip.setText(R.string.persinal_got_copied_neterrornull);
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
				// Position 0 belongs to the header wrapped by HeaderViewListAdapter, so position n
				// reads item n - 1 and the header tap is ignored.
				int itemPosition = position - 1;
				if (itemPosition >= 0) {
					AppLog.debug("", "clicked item position=" + itemPosition);
					WritingInfo writingInfo = (WritingInfo) ((MineGotFragmentWrittenListAdapter) ((HeaderViewListAdapter) mListViewMian
							.getAdapter()).getWrappedAdapter()).getItem(itemPosition);
					// State "0" opens the copy detail, "2" shows the removed-by-report message,
					// and any other value shows the removed-by-author message.
					if (writingInfo.copy_state.equals("0")) {
						// 跳转到临帖详情
						DetailsCopyActivity.mOperaListener = ((MineGotFragmentWrittenListAdapter) ((HeaderViewListAdapter) mListViewMian
								.getAdapter()).getWrappedAdapter()).getmDeleteListener();
						DetailsCopyActivity.mPositionCopyInListView = itemPosition;
						Intent intent = new Intent(getActivity(),
								DetailsCopyActivity.class);
						intent.putExtra("font_id", writingInfo.book_id);
						// copy_id is turned into a string with "" because the detail screen
						// receives string extras here.
						intent.putExtra("copy_ids", new String[] {""+ writingInfo.copy_id });
						intent.putExtra("copy_id_now", ""+writingInfo.copy_id);
						intent.putExtra("from_copylist", false);
						startActivity(intent);
					} else if ((""+writingInfo.copy_state).equals("2")) {
						ToastUtil.show(getActivity(),
								R.string.str_deleted_by_report_copy,
								ToastUtil.TYPE_DEFAULT);
					} else {
						ToastUtil.show(getActivity(),
								R.string.str_deleted_by_auther_copy,
								ToastUtil.TYPE_DEFAULT);
					}
				}
			}
		});
	}

	private XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
				// Resetting the cursor makes the refresh fetch the newest page again.
				mMinId = 0;
				MessageListRequester.getInstance().requestWrittenList(
						((MineGotActivity) getActivity()).mAccountId, 0,
						mMinId, true, mListener);
			} else {
				ToastUtil.show(getActivity(), R.string.network_bad, ToastUtil.TYPE_DEFAULT);
				// No callback will come, so the refresh indicator is stopped here.
				mListViewMian.stopRefresh();
			}
		}

		@Override
		public void onLoadMore() {
			// A load-more already in progress is only logged, so no second request is sent from
			// here.
			if (mListViewMian.isLoadingMore()) {
				AppLog.debug("", "载入中.............");
			} else {
				if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance()))
					MessageListRequester.getInstance().requestWrittenList(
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
		public void onWrittenResult(final boolean isSuccess, WritingInfoList writtenList,
				final boolean isRefresh) {
			super.onWrittenResult(isSuccess, writtenList, isRefresh);
			final WritingInfoList mInfoList = writtenList;
			// UI work is skipped once the host activity is gone and otherwise posted to the UI
			// thread.
			if (getActivity() !=null &&
					ActivityHelper.isActivityAlive(getActivity()))
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isRefresh) {
							mListViewMian.stopRefresh();
						} else {
							mListViewMian.stopLoadMore();
						}
						if (!isSuccess) {
							mProgressBar.setVisibility(View.INVISIBLE);
							mTextTip.setText(R.string.persinal_got_copied_geterror);
						} else if (mInfoList != null && mInfoList.getList() != null
								&& mInfoList.getList().size() > 0) {
							if(mLayoutWaitViews.getVisibility()==View.VISIBLE)
								mLayoutWaitViews.setVisibility(View.GONE);
							if (isRefresh) {								
								mWrittenList = mInfoList;
								// For the user's own items, the first item's copy_id is saved as
								// the last seen one and the new-written counter is reset.
								if(((MineGotActivity)getActivity()).mIsShowMine){									
									FontPreference.getInstance().saveLastWrittenId(
											CurrentUserInfoContainer.getInstance()
													.getUserId(),
											CurrentUserInfoContainer.getInstance()
													.getLoginName(),
											mInfoList.getList().get(0).copy_id);	
									MessageCounter.writtenNewCount=0;
								}
								// A page whose last copy_id is 42 sets mMinId to 42 for the next
								// load-more.
								mMinId = mInfoList.getList().get(
										mInfoList.getList().size() - 1).copy_id;
							} else {
								// Load more appends to the list kept from the last successful
								// refresh.
								mWrittenList.getList().addAll(mInfoList.getList());
								mMinId = mInfoList.getList().get(
										mInfoList.getList().size() - 1).copy_id;
							}
							refreshView(isRefresh);
						} else if (isRefresh) {
							mProgressBar.setVisibility(View.INVISIBLE);
							mTextTip.setText(R.string.persinal_got_copied_getnull);
						} else
							ToastUtil.show(getActivity(), R.string.persinal_got_copied_nomore,
									ToastUtil.TYPE_DEFAULT);
					}
				});
		}	
		
	};

	/**
	 * Refresh sets a new adapter and the refresh time; load-more passes the grown list to the
	 * existing wrapped adapter.
	 */
	private void refreshView(boolean isRefresh) {
		mListViewMian.setVisibility(View.VISIBLE);
		if (isRefresh) {
			mListViewMian.setRefreshTime(TimeUtil.formatTime(TimeUtil.currentTime()));
			MineGotFragmentWrittenListAdapter adapter = new MineGotFragmentWrittenListAdapter(
					getActivity(), mWrittenList.getList());
			mListViewMian.setAdapter(adapter);
		} else {
			MineGotFragmentWrittenListAdapter adapter = (MineGotFragmentWrittenListAdapter) ((HeaderViewListAdapter) mListViewMian
					.getAdapter()).getWrappedAdapter();
			adapter.notifyDataSetChanged(mWrittenList.getList());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// writtenNewCount is reset when the newest shown copy_id equals the last seen id stored
		// for the current user.
		if (mWrittenList != null && mWrittenList.getList() != null
				&& mWrittenList.getList().size() > 0) {
			if (mWrittenList.getList()
					.get(0).copy_id == FontPreference.getInstance()
					.getLastWrittenId(CurrentUserInfoContainer.getInstance().getUserId(),
							CurrentUserInfoContainer.getInstance()
									.getLoginName())) {
				MessageCounter.writtenNewCount=0;
			}
		}
	}
}
