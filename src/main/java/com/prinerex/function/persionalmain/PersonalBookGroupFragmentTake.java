/*
 * Shows a paged, pull-to-refresh list of book group entries for the account id held by the host
 * activity. The list is fetched through BookGroupNewNumLoader.loadTakenBookGroups. onCreateView
 * inflates the layout, wires the list and requests the first page. mXListViewListener turns pulls
 * into further refresh or load-more requests. mListener receives each response on the UI thread,
 * replaces or extends mDataList, moves the mMinId cursor to the last entry's info_id and calls
 * refreshView. The host must be a PersonalBookGroupActivity, because every request casts
 * getActivity() to it.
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
import com.prinerex.bean.BookGroupBookList;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import app.util2.TimeUtil;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;

/**
 * 字库条目列表
 * */
public class PersonalBookGroupFragmentTake extends Fragment{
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
    private BookGroupBookList mDataList;
    /**分页时最后一条的标示*/
    private String mMinId = "0";
    /**主界面*/
    private View mMainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews looks up its views in mMainView, so inflation has to come first.
        mMainView = inflater.inflate(R.layout.fragment_message_detail,container,false);
        initViews();
        if(NetworkUtil.isNetworkAvailable(FontApplication.getInstance())){
            // Sets the cursor to "0" again each time the view is rebuilt, so a recreated view
            // starts from the first page rather than where an earlier view stopped.
            mMinId = "0";
            // The account id is turned into a string by concatenation. The flag true makes the
            // callback replace the data and install a new adapter.
            BookGroupNewNumLoader.getInstance().loadTakenBookGroups( "" + ((PersonalBookGroupActivity)getActivity()).mAccountId, "0"
                    ,mMinId,true,mListener);
        }else{
            // With no network, no request is sent. The spinner is hidden and the tip shows the
            // network message instead.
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
        // A refresh builds a fresh adapter over the new mDataList. Load-more reuses the current
        // one, which ListView wraps in HeaderViewListAdapter when headers or footers are present,
        // so getWrappedAdapter recovers it before notifying.
        if(isRefresh){
            mListViewMian.setRefreshTime(TimeUtil.formatTime(TimeUtil.currentTime()));
            PersonalBookGroupFragmentTakeBookListAdapter adapter = new PersonalBookGroupFragmentTakeBookListAdapter(getActivity(),mDataList);
            mListViewMian.setAdapter(adapter);
        }else{
            PersonalBookGroupFragmentTakeBookListAdapter baseAdapter =  (PersonalBookGroupFragmentTakeBookListAdapter)((HeaderViewListAdapter)mListViewMian.getAdapter()).getWrappedAdapter();
            baseAdapter.notifyDataSetChanged(mDataList);
        }
    }

    private XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            if(NetworkUtil.isNetworkAvailable(FontApplication.getInstance())){
                // Resets the cursor so the request starts again from the first page.
                mMinId = "0";
                BookGroupNewNumLoader.getInstance().loadTakenBookGroups("" + ((PersonalBookGroupActivity)getActivity()).mAccountId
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
                    // The flag false makes the callback append. mMinId carries the info_id of the
                    // last loaded entry.
                    BookGroupNewNumLoader.getInstance().loadTakenBookGroups("" + ((PersonalBookGroupActivity)getActivity()).mAccountId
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
        public void onTakenBookGroupsLoaded(final boolean isSuccess, final BookGroupBookList bookGroupList, final boolean isRefresh, String errorMsg) {
            // errorMsg is only passed to the base class. The screens below choose fixed string
            // resources instead.
            super.onTakenBookGroupsLoaded(isSuccess, bookGroupList, isRefresh, errorMsg);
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
                            if(bookGroupList.fontlist != null && bookGroupList.fontlist.size()>0){
                                if(mLayoutWaitViews.getVisibility() == View.VISIBLE){
                                    mLayoutWaitViews.setVisibility(View.GONE);
                                }
                                if(isRefresh){
                                    // A refresh replaces the whole list. Load-more appends to the
                                    // same fontlist the adapter already holds. For example, 15
                                    // entries plus a page of 5 gives 20, and mMinId becomes the
                                    // info_id of the 20th.
                                    mDataList = bookGroupList;
                                }else{
                                    mDataList.fontlist.addAll(bookGroupList.fontlist);
                                }
                                mMinId = "" + mDataList.fontlist.get(mDataList.fontlist.size()-1).info_id;
                                refreshView(isRefresh);
                            }else{
                                // An empty first page compares the viewed account id with the
                                // logged-in user id as strings, to choose between the "you have
                                // none" and "they have none" text. An empty later page only means
                                // there are no more pages.
                                if(isRefresh){
                                    mProgressBar.setVisibility(View.INVISIBLE);
                                    mTextTip.setText(("" + ((PersonalBookGroupActivity) getActivity()).mAccountId).equals(""
                                            + CurrentUserInfoContainer.getInstance().getUserId()) ? R.string.personal_getbookgroup_take_null : R.string.personal_getbookgroup_take_null_other);
                                }else{
                                    ToastUtil.show(getActivity(),R.string.personal_getbookgroup_take_nomore,ToastUtil.STYLE_DEFAULT);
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
                                    ToastUtil.show(getActivity(),R.string.personal_getbookgroup_take_failed,ToastUtil.STYLE_DEFAULT);
                                }
                            }else{
                                ToastUtil.show(getActivity(),R.string.personal_getbookgroup_take_failed,ToastUtil.STYLE_DEFAULT);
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
