/*
 * Shows a paged, pull-to-refresh list of the book groups created by the account whose id the host
 * activity holds in mAccountId. onCreateView inflates the layout, wires the list through initViews
 * and asks BookGroupNewNumLoader for the first page. Later pulls go through mXListViewListener.
 * Every response comes back to mListener, which moves to the UI thread, replaces or extends
 * mDataList, moves the mMinId cursor to the last item and calls refreshView. The host must be a
 * PersonalBookGroupActivity, because each request casts getActivity() to it.
 */
package com.prinerex.function.persionalmain;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.BookGroupList;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import app.util2.TimeUtil;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;

/**
 * 我创建的字库
 * */
public class PersonalBookGroupFragmentCreated extends Fragment{
    /**加载首次显示控件*/
    private RelativeLayout mLayoutWaitViews;
    /**
     * The bar and tip belong to the waiting state. On an empty or failed first load, the bar is
     * hidden and the tip is reworded, so the waiting area becomes the message area.
     */
    private ProgressBar mProgressBar;
    private TextView mTextTip;
    /**
     * The list handles both pull-down refresh and pull-up load-more, and both call back into
     * mXListViewListener.
     */
    private XListView mListViewMian;
    /**列表数据*/
    private BookGroupList mDataList;
    /**分页时最后一条的标示*/
    private String mMinId = "0";
    /**主界面*/
    private View mMainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews looks up its views in mMainView, so inflation has to come first.
        mMainView = inflater.inflate(R.layout.fragment_message_detail,container,false);
        initViews();
        // With no network, no request is sent. The spinner is hidden and the tip shows the network
        // message instead.
        if(NetworkUtil.isNetworkAvailable(FontApplication.getInstance())){
            // The flag true marks a refresh, so the callback replaces mDataList and installs a new
            // adapter. mMinId is still "0" here, so the request asks for the first page.
            BookGroupNewNumLoader.getInstance().loadCreatedBookGroups(((PersonalBookGroupActivity)getActivity()).mAccountId, "0"
                    ,mMinId,true,mListener);
        }else{
            mProgressBar.setVisibility(View.INVISIBLE);
            mTextTip.setText(R.string.network_bad);
        }
        return mMainView;
    }
    /**初始化界面*/
    private void initViews(){
        mListViewMian = (XListView) mMainView.findViewById(R.id.listview_message_detail);
        mLayoutWaitViews = (RelativeLayout) mMainView.findViewById(R.id.layout_message_detail_waitingviews);
        mProgressBar = (ProgressBar) mMainView.findViewById(R.id.progress_message_detail);
        mTextTip = (TextView) mMainView.findViewById(R.id.text_message_detail_tip);
        // The listener has to be attached before the user can pull. Otherwise the gestures would
        // send no requests.
        mListViewMian.setXListViewListener(mXListViewListener);
        mListViewMian.setPullLoadEnable(true);
    }
    /**刷新界面*/
    private void refreshView(boolean isRefresh){
        mListViewMian.setVisibility(View.VISIBLE);
        mLayoutWaitViews.setVisibility(View.GONE);
        // A refresh builds a fresh adapter over the new mDataList. Load-more instead reuses the
        // current adapter. ListView wraps an adapter in HeaderViewListAdapter when headers or
        // footers are present, so the original is recovered with getWrappedAdapter before it is
        // notified.
        if(isRefresh){
            // Stamps the formatted current time as the last-refresh time on the list.
            mListViewMian.setRefreshTime(TimeUtil.formatTime(TimeUtil.currentTime()));
            PersonalBookGroupFragmentCreatedListAdapter adapter = new PersonalBookGroupFragmentCreatedListAdapter(getActivity(),mDataList);
            mListViewMian.setAdapter(adapter);
        }else{
            PersonalBookGroupFragmentCreatedListAdapter baseAdapter =  (PersonalBookGroupFragmentCreatedListAdapter)((HeaderViewListAdapter)mListViewMian.getAdapter()).getWrappedAdapter();
            baseAdapter.notifyDataSetChanged(mDataList);
        }
    }

    private XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            if(NetworkUtil.isNetworkAvailable(FontApplication.getInstance())){
                // Resets the cursor so the request starts again from the first page.
                mMinId = "0";
                BookGroupNewNumLoader.getInstance().loadCreatedBookGroups(((PersonalBookGroupActivity)getActivity()).mAccountId
                        , "0",mMinId,true,mListener);
            }else{
                ToastUtil.show(getActivity(),R.string.network_bad,ToastUtil.STYLE_DEFAULT);
                // Without stopRefresh the header would keep its refreshing state, since no
                // callback will arrive to end it.
                mListViewMian.stopRefresh();
            }
        }
        @Override
        public void onLoadMore() {
            // Stops a second load-more from starting while one is still running. That case only
            // logs.
            if(mListViewMian.isLoadingMore()){
                AppLog.log("", "载入中.............");
            }else{
                if(NetworkUtil.isNetworkAvailable(FontApplication.getInstance())){
                    // The flag false makes the callback append, and mMinId carries the set_id of
                    // the last loaded item as the paging cursor.
                    BookGroupNewNumLoader.getInstance().loadCreatedBookGroups(((PersonalBookGroupActivity)getActivity()).mAccountId
                            , "0",mMinId,false,mListener);
                }else{
                    ToastUtil.show(getActivity(),R.string.network_bad,ToastUtil.STYLE_DEFAULT);
                    mListViewMian.stopLoadMore();
                }
            }
        }
    };

    /**字库列表监听*/
    private BookGroupListCallback mListener = new BookGroupListCallback(){
        @Override
        public void onCreatedBookGroupsLoaded(final boolean isSuccess, final BookGroupList bookGroupList, final boolean isRefresh) {
            super.onCreatedBookGroupsLoaded(isSuccess, bookGroupList, isRefresh);
            // getActivity() is null once the fragment is detached. This check drops late responses
            // instead of touching a dead screen.
            if(getActivity()!=null && ActivityHelper.isActivityAlive(getActivity())){
                // All view updates below have to run on the main thread, whatever thread the
                // loader uses for the callback.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The indicator for the request kind is stopped first, so every outcome
                        // ends the spinner, failures included.
                        if(isRefresh){
                            mListViewMian.stopRefresh();
                        }else{
                            mListViewMian.stopLoadMore();
                        }
                        if(isSuccess && bookGroupList!=null){
                            if(bookGroupList.fontset != null && bookGroupList.fontset.size()>0){
                                if(mLayoutWaitViews.getVisibility() == View.VISIBLE){
                                    mLayoutWaitViews.setVisibility(View.GONE);
                                }
                                if(isRefresh){
                                    // A refresh replaces the whole list. Load-more appends to the
                                    // same fontset the adapter already holds. For example, 20
                                    // items plus a page of 10 gives 30 items, and mMinId becomes
                                    // the set_id of the 30th.
                                    mDataList = bookGroupList;
                                }else{
                                    mDataList.fontset.addAll(bookGroupList.fontset);
                                }
                                mMinId = String.valueOf(mDataList.fontset.get(mDataList.fontset.size()-1).set_id);
                                refreshView(isRefresh);
                            }else{
                                // An empty first page compares the viewed account id with the
                                // logged-in user id as strings, to choose between the "you have
                                // none" and "they have none" text. An empty later page only means
                                // there are no more pages.
                                if(isRefresh){
                                    mProgressBar.setVisibility(View.INVISIBLE);
                                    mTextTip.setText(("" + ((PersonalBookGroupActivity) getActivity()).mAccountId).equals(""
                                            + CurrentUserInfoContainer.getInstance().getUserId()) ?R.string.personal_getbookgroup_null : R.string.personal_getbookgroup_null_other);
                                }else{
                                    ToastUtil.show(getActivity(),R.string.personal_getbookgroup_nomore,ToastUtil.STYLE_DEFAULT);
                                }
                            }
                        }else{
                            // A visible waiting area means nothing has been shown yet, so the
                            // error goes into the tip. Otherwise the loaded list stays and a toast
                            // reports the failure.
                            if(isRefresh){
                                if(mLayoutWaitViews.getVisibility()== View.VISIBLE ){
                                    mProgressBar.setVisibility(View.INVISIBLE);
                                    mTextTip.setText(R.string.persinal_got_favoured_geterror);
                                }else{
                                    ToastUtil.show(getActivity(),R.string.personal_getbookgroupfailed,ToastUtil.STYLE_DEFAULT);
                                }
                            }else{
                                ToastUtil.show(getActivity(),R.string.personal_getbookgroupfailed,ToastUtil.STYLE_DEFAULT);
                            }
                        }
                    }
                });
            }
        }
    };
    /**
     * Only delegates to Fragment and holds no cleanup of its own.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
