package com.prinerex.function.message;

import android.os.Bundle;
import android.os.Handler;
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
import com.prinerex.bean.FavouredInfoList;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import app.util2.TimeUtil;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;

/**
 * 功能：消息--被收藏
 */
public class FragmentMessageFavoured extends Fragment {
	/**
	 * Set only by a successful refresh. Load-more appends to this list, so it must already be
	 * non-null when a load-more result arrives.
	 */
	private FavouredInfoList mFavouredList;
	
	//其他控件
	private View mMainView;
	private XListView mListViewMian;
	private RelativeLayout mLayoutWaitViews;
	private ProgressBar mProgressBar;
	private TextView mTextTip;
	
	/**
	 * Paging cursor holding the collect_id of the last item received; 0 asks for the newest page.
	 * For example, a page with ids 120, 115 and 109 leaves it at 109, and the next load-more sends
	 * 109.
	 */
	private int mMinId = 0;
	private Handler mHandler = new Handler();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_message_detail, container, false);
		initViews();
		if(NetworkUtil.isNetworkAvailable(FontApplication.getInstance())){
			// The first request is posted 500 ms after the view is created rather than sent at
			// once.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The host activity must be a MessageActivity. The max id is always 0 from
					// this fragment.
					LogicMessage.getInstance().getMessagesFavoured(((MessageActivity)getActivity()).mAccountId, 0, mMinId, true, mListener);
				}
			}, 500);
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
				LogicMessage.getInstance().getMessagesFavoured(((MessageActivity)getActivity()).mAccountId,0,  0, true, mListener);
			}else {
				ToastUtil.showToast(getActivity(), "当前无网络，请稍后再试", ToastUtil.LENGTH_LONG);
				mListViewMian.stopRefresh();
			}
		}
		@Override
		public void onLoadMore() {
			if(NetworkUtil.isNetworkAvailable(FontApplication.getInstance())){
				LogicMessage.getInstance().getMessagesFavoured(((MessageActivity)getActivity()).mAccountId, 0,  mMinId, false, mListener);
			}else {
				ToastUtil.showToast(getActivity(), "当前无网络，请稍后再试", ToastUtil.LENGTH_LONG);
				mListViewMian.stopLoadMore();
			}
			
		}
	};
	
	private LogicMessageInterface mListener = new LogicMessageInterface() {
		@Override
		public void getMessagesFavouredFinished(final boolean connectedSuccess,
				final FavouredInfoList favoured, final boolean refresh) {
			super.getMessagesFavouredFinished(connectedSuccess, favoured, refresh);
			if (ActivityHelper.isActivityRunning(getActivity())) {
				// The result arrives on LogicMessage's worker thread, so view updates are moved to
				// the UI thread. They are skipped when the activity is no longer running.
				getActivity().runOnUiThread(new Runnable() {
				@Override
					public void run() {
						// Ends the matching pull indicator in every outcome, including failure and
						// an empty page.
						if(refresh){
							mListViewMian.stopRefresh();
						}else {
							mListViewMian.stopLoadMore();
						}
						if (!connectedSuccess) {
							mProgressBar.setVisibility(View.INVISIBLE);
							mTextTip.setText("获取失败，请稍后再试");
						} else if (favoured != null && favoured.getList() != null && favoured.getList().size() > 0) {
							if(mLayoutWaitViews.getVisibility() == View.VISIBLE)mLayoutWaitViews.setVisibility(View.GONE);
							if(refresh){
								mFavouredList = favoured;
								// Records the first, newest collect_id for this user, such as 120
								// from the page above. onDestroy compares the list against this
								// value.
								FontPreference.getInstance().setMessageCollectIdMax(CurrentUserInfoContainer.getInstance().getCurrentUserId(), 
										CurrentUserInfoContainer.getInstance().getLogin_name(),favoured.getList().get(0).collect_id); // 保存刷新后第一个收藏id
								mMinId = favoured.getList().get(favoured.getList().size()-1).collect_id;
							}else {
								mFavouredList.getList().addAll(favoured.getList());
								mMinId = favoured.getList().get(favoured.getList().size()-1).collect_id;
							}
							refreshView(refresh);
						} else if(refresh){
							mProgressBar.setVisibility(View.INVISIBLE);
							mTextTip.setText("没有被收藏的消息");
						}else {
							ToastUtil.showToast(getActivity(), "没有更多收藏消息了", ToastUtil.LENGTH_LONG);
						}
					}
				});
			}
		};
	};
	
	
	/**
	 * With reset, a new adapter is built over the whole list. Otherwise the existing adapter is
	 * reached through the HeaderViewListAdapter that the list view returns, so that cast needs the
	 * list to carry headers or footers.
	 */
	private void refreshView(boolean reset){
		mListViewMian.setVisibility(View.VISIBLE);
		// 刷新
		if(reset){
			mListViewMian.setRefreshTime(TimeUtil.longToDateTimeString(TimeUtil.getCurrentTimeMillis()));
			AdapterMessageFavoured adapter = new AdapterMessageFavoured(getActivity(), mFavouredList.getList());
			mListViewMian.setAdapter(adapter);
			
		}else {
			// 根据新的数据，刷新列表内容
			((AdapterMessageFavoured)((HeaderViewListAdapter)mListViewMian.getAdapter()).getWrappedAdapter()).notifyDataSetChanged(mFavouredList.getList());
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 被收藏的消息
		if (mFavouredList != null && mFavouredList.getList() != null
				&& mFavouredList.getList().size() > 0
				&& mFavouredList.getList().get(0).collect_id == FontPreference.getInstance().getMessageCollectIdMax(CurrentUserInfoContainer.getInstance().getCurrentUserId(), CurrentUserInfoContainer.getInstance().getLogin_name())) {  // 列表中第一个id已缓存，新消息数清零
			// The unread count is cleared only when the list still starts with the id stored at
			// the last refresh.
			MessageActivity.COUNT_NEWS_FAVOURED = 0;
		}		
	}
}
