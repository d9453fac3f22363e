/*
 * Shows the messages in which the current account's comments were commented on, in an XListView
 * with pull-to-refresh and load-more. Requests go through LogicMessage, with mListener as the
 * callback. A refresh result replaces the list and builds a new AdapterMessageCommented, while a
 * load-more result is appended and the existing adapter is told to redraw. mMinId serves as the
 * paging cursor, and the newest comment id is saved to FontPreference. On destroy, the
 * unread-comment count on MessageActivity is cleared if the newest shown id still matches that
 * saved value.
 */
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
import com.prinerex.bean.CommentedInfo;
import com.prinerex.bean.CommentedInfoList;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import app.util2.TimeUtil;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;

/**
 * 消息模块，我的评论下被评论的消息页面Fragment
 */
public class FragmentMessageCommented extends Fragment {

	private View mMainView;
	
	private XListView mListViewMian;
	private RelativeLayout mLayoutWaitViews;
	private ProgressBar mProgressBar;
	private TextView mTextTip;
	
	private int mMinId = 0;//被评论列表中存在的最小id，跟随拉取情况变化，作为拉取时的id。如果刷新则为0；如果加载更多则赋值为当前列表最后一条数据的id；
	private CommentedInfoList mCommentedList;
	/**
	 * Posts the delayed first load. Its callbacks are removed in onDestroyView so that the request
	 * does not run once the view is gone.
	 */
	private Handler mHandler = new Handler();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_message_detail, container, false);
		
		initViews();
		
		// Without a network, the first load is skipped and the waiting area shows a failure tip in
		// place of the spinner.
		if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
			mHandler.postDelayed(new Runnable() {// 延迟一定时间再去调接口
				@Override
				public void run() {
					// mMinId is still 0 at this point and the refresh flag is true, so this first
					// load is handled like a refresh.
					LogicMessage.getInstance().getMessagesCommented(((MessageActivity)getActivity()).mAccountId, 0, mMinId, true, mListener);
				}
			}, 1000);
		}else{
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
	

	// 消息页面列表监听
    private XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
				// The request starts from the newest messages; the cursor moves only when the
				// new list arrives.
				LogicMessage.getInstance().getMessagesCommented(((MessageActivity)getActivity()).mAccountId, 0, 0, true, mListener);
			} else {
				ToastUtil.showToast(getActivity(), "当前无网络，请稍后再试", ToastUtil.LENGTH_LONG);
				mListViewMian.stopRefresh();
			}
		}

		@Override
		public void onLoadMore() {
			if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
					// Pages older messages starting from mMinId, the id of the last message shown.
					// It depends on an earlier successful refresh having set mMinId and
					// mCommentedList.
					LogicMessage.getInstance().getMessagesCommented(((MessageActivity)getActivity()).mAccountId, 0, mMinId, false, mListener);
			} else {
				ToastUtil.showToast(getActivity(), "当前无网络，请稍后再试", ToastUtil.LENGTH_LONG);
				mListViewMian.stopLoadMore();
			}
		}

	};
	
	// 消息监听器
    private LogicMessageInterface mListener = new LogicMessageInterface() {
		@Override
		public void getMessagesCommentedFinished(
				final boolean connectedSuccess,final CommentedInfoList comments, final boolean refresh) {
			super.getMessagesCommentedFinished(connectedSuccess, comments, refresh);
			// Results are handled only while ActivityHelper reports that the host activity is
			// running, because the UI update below needs getActivity().
			if(ActivityHelper.isActivityRunning(getActivity())){
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// The matching indicator is stopped before anything else so that it ends
						// whatever the outcome.
						if (refresh) {
							mListViewMian.stopRefresh();
						} else {
							mListViewMian.stopLoadMore();
						}
						if(!connectedSuccess){
							mProgressBar.setVisibility(View.INVISIBLE);
							mTextTip.setText("获取失败，请稍后再试");
						}else if(comments != null && comments.getList() != null && comments.getList().size() > 0){
							if(mLayoutWaitViews.getVisibility() == View.VISIBLE){
								mLayoutWaitViews.setVisibility(View.GONE);
							}
							if(refresh){
								mCommentedList = comments;  
								// Stores the first item's comment_id as the newest seen, keyed by
								// user id and login name; onDestroy compares against this value.
								FontPreference.getInstance().setMessageCommentIdMax(CurrentUserInfoContainer.getInstance().getCurrentUserId(), CurrentUserInfoContainer.getInstance().getLogin_name(), comments.getList().get(0).comment_id);
								// The cursor becomes the id of the page's last item; for example,
								// a page whose last comment_id is 71 sets mMinId to 71 for the
								// next load-more.
								mMinId = comments.getList().get(comments.getList().size() - 1).comment_id;
							}else{
								// Appends to the list kept from the last refresh, and refreshView
								// then passes that list to the adapter.
								mCommentedList.getList().addAll(comments.getList());
								mMinId = comments.getList().get(comments.getList().size() - 1).comment_id;
							}
							refreshView(refresh);
						}else if(refresh){
							mProgressBar.setVisibility(View.INVISIBLE);
							mTextTip.setText("没有被评论的消息");
						}else{
							ToastUtil.showToast(getActivity(), "没有更多评论消息了", ToastUtil.LENGTH_LONG);
						}
					}
				});
			}
			
		}
    };
    
    
    private void refreshView(boolean reset) {

		mListViewMian.setVisibility(View.VISIBLE);

		if (reset) {// 如果是刷新，要设置更新时间！
			mListViewMian.setRefreshTime(TimeUtil.longToDateTimeString(TimeUtil
					.getCurrentTimeMillis()));
			AdapterMessageCommented adapter = new AdapterMessageCommented(
					getActivity(), mCommentedList.getList());
			mListViewMian.setAdapter(adapter);
		} else {
			// 刷新列表
			((AdapterMessageCommented) ((HeaderViewListAdapter) mListViewMian
					.getAdapter()).getWrappedAdapter())
					.notifyDataSetChanged(mCommentedList.getList());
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
    	
    	// The count is reset only when the list's newest id equals the newest id saved for this
    	// user, meaning this screen last showed the newest commented message.
    	if (mCommentedList != null
				&& mCommentedList.getList() != null
				&& mCommentedList.getList().size() > 0
				&& mCommentedList.getList().get(0).comment_id == FontPreference
						.getInstance().getMessageCommentIdMax(
								CurrentUserInfoContainer.getInstance()
										.getCurrentUserId(),
								CurrentUserInfoContainer.getInstance()
										.getLogin_name())) {// 如果当前用户看过一次消息页面中的我的评论页面，则更新！
			// 重置未读消息数量
			MessageActivity.COUNT_NEWS_COMMNET = 0;
		}
    }
	
}
