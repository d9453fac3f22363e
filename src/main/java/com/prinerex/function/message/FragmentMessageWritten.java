/*
 * Shows the "被临摹" message list for the account held by the hosting MessageActivity, whose
 * mAccountId it reads, so it must be attached to that activity. onCreateView and the pull listener
 * ask LogicMessage for a page: refresh is true for the first page or a pull-down and false for a
 * pull-up. The shared mListener receives the result on a worker thread and hands it to the UI
 * thread. A refresh replaces mWrittenList and builds a new adapter, a load-more appends to
 * mWrittenList and redraws the existing adapter, and mMinId carries the paging cursor between
 * calls.
 */
package com.prinerex.function.message;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.FontPreference;
import com.prinerex.R;
import com.prinerex.bean.WritingInfoList;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import app.util2.TimeUtil;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;

/**
 * 功能：消息--被临摹
 */
public class FragmentMessageWritten extends Fragment {
	/**
	 * Set only by a non-empty refresh result and then grown by load-more results, so it stays null
	 * until the first refresh brings data.
	 */
	private WritingInfoList mWrittenList;
	
	//其他控件
	private View mMainView;
	private XListView mListViewMian;
	private RelativeLayout mLayoutWaitViews;
	private ProgressBar mProgressBar;
	private TextView mTextTip;
	
	/**
	 * Paging cursor: the copy_id of the last item of the most recent non-empty batch, sent as
	 * copy_id_min on load-more; stays 0 until data arrives.
	 */
	private int mMinId = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_message_detail, container, false);
		initViews();
		
		if(NetworkUtil.isNetworkAvailable(FontApplication.getInstance())){
			// The first load is treated as a refresh, with max 0 and the current mMinId as the
			// minimum.
			LogicMessage.getInstance().getMessagesWritten(((MessageActivity)getActivity()).mAccountId, 0, mMinId, true, mListener);
		}else {
			mProgressBar.setVisibility(View.INVISIBLE);
			mTextTip.setText("无网络，获取失败，请稍后再试");
		}
		
		
		
		return mMainView;
	}
	
	private void initViews(){
		mListViewMian = (XListView) mMainView.findViewById(R.id.listview_message_detail);
		mLayoutWaitViews = (RelativeLayout) mMainView.findViewById(R.id.layout_message_detail_waitingviews);
		mProgressBar = (ProgressBar) mMainView.findViewById(R.id.progress_message_detail);
		mTextTip = (TextView) mMainView.findViewById(R.id.text_message_detail_tip);
		
		mListViewMian.setXListViewListener(mXListViewListener);
		mListViewMian.setPullLoadEnable(true);
	}
	
	private XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			if(NetworkUtil.isNetworkAvailable(FontApplication.getInstance())){
				// Pull-down restarts from the newest data by sending 0 as the minimum id instead
				// of mMinId.
				LogicMessage.getInstance().getMessagesWritten(((MessageActivity)getActivity()).mAccountId, 0, 0, true, mListener);
			}else {
				ToastUtil.showToast(getActivity(), "当前无网络，请稍后再试", ToastUtil.LENGTH_LONG);
				mListViewMian.stopRefresh();
			}
		}
		@Override
		public void onLoadMore() {
			if(NetworkUtil.isNetworkAvailable(FontApplication.getInstance())){
				LogicMessage.getInstance().getMessagesWritten(((MessageActivity)getActivity()).mAccountId, 0, mMinId, false, mListener);
			}else {
				ToastUtil.showToast(getActivity(), "当前无网络，请稍后再试", ToastUtil.LENGTH_LONG);
				mListViewMian.stopLoadMore();
			}
		}
	};
	
	private LogicMessageInterface mListener = new LogicMessageInterface() {
		@Override
		public void getMessagesWrittenFinished(final boolean connectedSuccess,
				final WritingInfoList writtens, final boolean refresh) {
			super.getMessagesWrittenFinished(connectedSuccess, writtens, refresh);
			// The callback arrives on LogicMessage's worker thread, so it proceeds only while the
			// activity is running and posts all view work to the UI thread.
			if (ActivityHelper.isActivityRunning(getActivity())) {
				getActivity().runOnUiThread(new Runnable() {
				@Override
					public void run() {
						// The echoed refresh flag picks which pull indicator to close, so the
						// gesture's spinner stops whether the call succeeded or not.
						if(refresh){
							mListViewMian.stopRefresh();
						}else {
							mListViewMian.stopLoadMore();
						}
						if (!connectedSuccess) {
							mProgressBar.setVisibility(View.INVISIBLE);
							mTextTip.setText("获取失败，请稍后再试");
						} else if (writtens != null && writtens.getList() != null && writtens.getList().size() > 0) {
							if(mLayoutWaitViews.getVisibility() == View.VISIBLE)mLayoutWaitViews.setVisibility(View.GONE);
							if(refresh){
								mWrittenList = writtens;
								// The first item's copy_id is saved per user as the newest one
								// seen, and the new-message counter is reset; onDestroy compares
								// against this saved value.
								FontPreference.getInstance().setMessageCopyIdMax(CurrentUserInfoContainer.getInstance().getCurrentUserId(), 
										CurrentUserInfoContainer.getInstance().getLogin_name(),writtens.getList().get(0).copy_id); // 保存刷新后第一个拓本id
								MessageActivity.COUNT_NEWS_WRITTEN = 0;
								// Example: a batch with copy_ids 50, 48, 45 sets mMinId to 45,
								// which the next onLoadMore sends as copy_id_min.
								mMinId = writtens.getList().get(writtens.getList().size()-1).copy_id;
							}else {
								mWrittenList.getList().addAll(writtens.getList());
								mMinId = writtens.getList().get(writtens.getList().size()-1).copy_id;
							}
							refreshView(refresh);
						} else if(refresh){
							mProgressBar.setVisibility(View.INVISIBLE);
							mTextTip.setText("没有被临摹的消息");
						}else {
							ToastUtil.showToast(getActivity(), "没有更多临摹消息了", ToastUtil.LENGTH_LONG);
						}
					}
				});
			}
		};
	};
	
	
	/**
	 * When reset is true, it stamps the refresh time and builds a fresh adapter over mWrittenList;
	 * when false, it reuses the adapter set by the last reset, unwrapped from the list's
	 * HeaderViewListAdapter.
	 */
	private void refreshView(boolean reset){
		mListViewMian.setVisibility(View.VISIBLE);
		// 刷新
		if(reset){
			mListViewMian.setRefreshTime(TimeUtil.longToDateTimeString(TimeUtil.getCurrentTimeMillis()));
			AdapterMessageWritten adapter = new AdapterMessageWritten(getActivity(), mWrittenList.getList());
			mListViewMian.setAdapter(adapter);
			
		}else {
			// 根据新的数据，刷新列表内容
			((AdapterMessageWritten)((HeaderViewListAdapter)mListViewMian.getAdapter()).getWrappedAdapter()).notifyDataSetChanged(mWrittenList.getList());
		}
	}
	
	/**
	 * The checks before get(0) skip the reset when nothing was loaded or the list is empty.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 被临摹的消息
		if (mWrittenList != null && mWrittenList.getList() != null
				&& mWrittenList.getList().size() > 0
				&& mWrittenList.getList().get(0).copy_id == FontPreference.getInstance().getMessageCopyIdMax(CurrentUserInfoContainer.getInstance().getCurrentUserId(), CurrentUserInfoContainer.getInstance().getLogin_name())) {  // 列表中第一个id已缓存，新消息数清零
			MessageActivity.COUNT_NEWS_WRITTEN = 0;
		}
		
	}
}
