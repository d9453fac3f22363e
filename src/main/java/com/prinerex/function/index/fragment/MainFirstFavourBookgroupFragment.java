/*
 * Shows a paged list of book groups (BookGroupList.fontset) in a pull-to-refresh XListView, loaded
 * through BookGroupNewNumLoader with the next page number kept in mIndexPage. The shared mListener
 * gets two kinds of result. onBookGroupsResult replaces or extends mIndexList on the main thread
 * and then asks for new counts for the groups in the page just received. onNewNumResult copies
 * those counts into the matching items and refreshes the adapter. When there is nothing to show,
 * an empty-state layout replaces the list, and its text opens BookGroupListActivity; the public
 * refresh entry points restart at page 1 through getBooksWithInfo.
 */
package com.prinerex.function.index.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.common.AppLog;
import com.prinerex.FontPreference;
import com.prinerex.R;
import com.prinerex.bean.BookGroupList;
import com.prinerex.bean.BookGroupListItem;
import com.prinerex.bean.BookGroupNewNum;
import com.prinerex.bean.BookGroupNewNumItem;
import com.prinerex.function.bookgroup.BookGroupListActivity;
import com.prinerex.function.index.IndexActivity;
import com.prinerex.function.persionalmain.BookGroupListCallback;
import com.prinerex.function.persionalmain.BookGroupNewNumLoader;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import app.util2.TimeUtil;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;

public class MainFirstFavourBookgroupFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "FavorFragment";
    private Context mContext;

    /**
     * Empty-state layout; it and xlistview are shown one at a time, and refreshView switches back
     * to the list.
     */
    private LinearLayout mLayoutNull;
    /**
     * Next page to request, starting at 1; each non-empty page raises it by one, and a refresh
     * puts it back to 1 before asking.
     */
    private int mIndexPage=1;


    private XListView xlistview;
    private View rootView;


    private MainFirstFavourBookgroupFragmentListAdapter mFavorListAdapter;

    /**
     * All groups shown so far; null until the first result with a fontset, replaced on refresh and
     * extended by load-more pages.
     */
    private BookGroupList mIndexList;


    /**
     * Set by getBooksWithInfo and cleared by any refresh result; scrollTopRefresh skips its
     * delayed load while it is true.
     */
    private boolean mIsRefreshing;//是否是下拉刷新


    private BookGroupListCallback mListener=new BookGroupListCallback(){
        @Override
        public void onBookGroupsResult(final boolean success, final BookGroupList indexList, final boolean isRefresh) {
            super.onBookGroupsResult(success, indexList, isRefresh);
            // Cleared before the activity check, so a late result still releases scrollTopRefresh.
            if (isRefresh) {
                mIsRefreshing = false;
            }
            if (null == getActivity() || !ActivityHelper.isActivityAlive(getActivity())) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Stops both loading indicators whatever the outcome.
                    onLoad();
                    if (success) {
                        if (null != indexList && null != indexList.fontset) {
                            // An empty refresh stores the empty list and builds the adapter, then
                            // hides the list behind the empty-state layout; this must follow
                            // refreshView, which makes the list visible again. An empty load-more
                            // page only shows a toast.
                            if (indexList.fontset.size() <= 0) {//数据无
                                if (isRefresh) {
                                    mIndexList = indexList;
                                    refreshView(isRefresh);
                                    xlistview.setPullLoadEnable(false);
                                    mLayoutNull.setVisibility(View.VISIBLE);
                                    xlistview.setVisibility(View.GONE);

                                    // Tapping the empty-state text opens BookGroupListActivity;
                                    // the same listener is also set in the no-list and failure
                                    // branches.
                                    mLayoutNull.findViewById(R.id.text_favour_bookgroupnull).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(new Intent(getActivity(),BookGroupListActivity.class));
                                        }
                                    });

                                } else {
                                    ToastUtil.show(getActivity(), R.string.index_favour_no_more, ToastUtil.TYPE_NORMAL);
                                }
                            } else {
                                AppLog.debug(TAG, "getBooks--is not null");
                                // A refresh replaces the list; a load-more page is appended to it.
                                if(isRefresh){
                                    mIndexList = indexList;
                                }else {
                                    mIndexList.fontset.addAll(indexList.fontset);
                                }
                                // Builds comma-joined set_id and fetch-time strings for just the
                                // page received. Groups 7 and 9 give "7," then "7,9," cut to
                                // "7,9", and their stored fetch times for the current user are
                                // joined the same way and in the same order.
                                String strID="";
                                String strTime="";
                                for(BookGroupListItem item:indexList.fontset){
                                    strID+=item.set_id+",";
                                    String time= FontPreference.getInstance().getFetchTime(CurrentUserInfoContainer.getInstance().getUserId(),item.set_id);
                                    AppLog.info("",item.set_id+"获取时间"+time);
                                    strTime+=time+",";
                                }
                                // The trailing comma is cut off; the strings are never empty here
                                // because this branch only runs for a non-empty page.
                                strID=strID.substring(0,strID.length()-1);
                                strTime=strTime.substring(0,strTime.length()-1);
                                AppLog.info("","getnewnum ids="+strID);
                                AppLog.info("","getnewnum times= "+strTime);
                                // The counts come back through onNewNumResult of the same
                                // listener.
                                BookGroupNewNumLoader.getInstance().requestNewNum(strID,strTime,mListener);
                                // Raised only after a non-empty page: a refresh that loads page 1
                                // leaves it at 2, which onLoadMore then requests.
                                mIndexPage++;
                                refreshView(isRefresh);
                            }
                        } else {
                            // A successful reply without a list changes the view only on refresh,
                            // showing the empty state and turning off load more.
                            if (isRefresh) {
                                AppLog.info("", "暂无数据");
                                mLayoutNull.setVisibility(View.VISIBLE);
                                xlistview.setVisibility(View.GONE);
                                mLayoutNull.findViewById(R.id.text_favour_bookgroupnull).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(getActivity(),BookGroupListActivity.class));
                                    }
                                });
                                xlistview.setPullLoadEnable(false);
                            }
                        }
                    } else {
                        // On failure, a loaded list stays and a toast is shown; with nothing
                        // loaded, the empty-state layout is shown.
                        if (null != mIndexList) {
                            ToastUtil.show(getActivity(), R.string.network_bad_null_refresh, ToastUtil.TYPE_NORMAL);
                        } else {
                            mLayoutNull.setVisibility(View.VISIBLE);
                            xlistview.setVisibility(View.GONE);
                            mLayoutNull.findViewById(R.id.text_favour_bookgroupnull).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(getActivity(),BookGroupListActivity.class));
                                }
                            });
                        }

                    }
                }
            });
        }

        @Override
        public void onNewNumResult(final boolean success, final BookGroupNewNum indexList, String ids, String times) {
            super.onNewNumResult(success, indexList, ids, times);
            if (null == getActivity() || !ActivityHelper.isActivityAlive(getActivity())) {
                return;
            }
            if(success&&null!=mIndexList&&null!=mIndexList.fontset&&mIndexList.fontset.size()>0&&null!=indexList&&null!=indexList.numarr&&indexList.numarr.size()>0){

                // For each loaded group the counts are scanned for the same set_id; with n groups
                // and m counts this is up to n times m comparisons.
                for(BookGroupListItem item:mIndexList.fontset){
                    for(BookGroupNewNumItem numItem:indexList.numarr){
                        if((numItem.set_id+"").equals(item.set_id+"")){
                            item.newnum=numItem.newnum;
                            break;
                        }
                    }
                }
                // The merge above runs on the thread that delivers the result; only the adapter
                // update is posted to the main thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(success&&null!=indexList){
                            mFavorListAdapter.setFavorList(mIndexList);
                            mFavorListAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    };
    private XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            if (!NetworkUtil.isConnected(getActivity())) {
                ToastUtil.show(getActivity(), R.string.network_bad, ToastUtil.TYPE_WARN);
                xlistview.stopRefresh();
                return;
            }
            // A pull always starts again at page 1 and asks with isRefresh true, so the result
            // replaces mIndexList.
            mIndexPage=1;
            BookGroupNewNumLoader.getInstance().requestBookGroups(CurrentUserInfoContainer.getInstance().getUserId(),mIndexPage,true,mListener);

            // Requires the host activity to be an IndexActivity, or the cast throws
            // ClassCastException.
            if (null != getActivity()) {
                ((IndexActivity) getActivity()).checkNewMessage();
            }
        }

        @Override
        public void onLoadMore() {
            // Offline, the footer is stopped here because no request is made and onLoad runs only
            // from the result callback.
            if (!NetworkUtil.isConnected(getActivity())) {
                ToastUtil.show(getActivity(), R.string.network_bad, ToastUtil.TYPE_WARN);
                xlistview.stopLoadMore();
                return;
            }
            // A load already under way is not repeated.
            if (xlistview.isLoadingMore()) {
                AppLog.info("", "载入中.............");
                return;
            }
            // Asks for page mIndexPage as a non-refresh; the user id is read from
            // CurrentUserInfoContainer on every request.
            BookGroupNewNumLoader.getInstance().requestBookGroups(CurrentUserInfoContainer.getInstance().getUserId(),mIndexPage,false,mListener);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.debug(TAG, "FavorFragment onCreateView");
        // mContext is the host activity and is handed to the adapter.
        mContext = getActivity();
        rootView = inflater.inflate(R.layout.fragment_main_first_favor_bookgroup, container, false);
        xlistview = (XListView) rootView.findViewById(R.id.favor_followlist);
        xlistview.setPullLoadEnable(false);


        xlistview.setXListViewListener(mXListViewListener);
        xlistview.setPullLoadEnable(true);

        // mLayoutNull holds the text whose click opens BookGroupListActivity in the empty and
        // failure states.
        mLayoutNull=(LinearLayout)rootView.findViewById(R.id.layout_favour_bookgroupnull);

        return rootView;
    }


    /**
     * Loads page 1 only when CurrentUserInfoContainer reports a user id above 0; the null check
     * only logs.
     */
    public void refresh() {
        long mCurUserId = CurrentUserInfoContainer.getInstance().getUserId();
        if (mCurUserId > 0) {
            if (null == mIndexList) {
                AppLog.info("", "show progress------------------dlg");
            }
            getBooksWithInfo();
        }
    }

    /**
     * Loads page 1 when no groups have been loaded or the list is empty; unlike tryRefresh there
     * is no user id check.
     */
    public void refresIfNull() {//如果这个页面没有数据，则刷新一下
        if (null == mIndexList || null == mIndexList.fontset || mIndexList.fontset.size() <= 0) {
            getBooksWithInfo();
        }
    }

    public void tryRefresh() {
        long mCurUserId = CurrentUserInfoContainer.getInstance().getUserId();
        if (mCurUserId > 0) {
            if (null == mIndexList || null == mIndexList.fontset || mIndexList.fontset.size() <= 0) {
                getBooksWithInfo();
            }

        }
    }

    /**
     * With groups on screen it jumps to the top, shows the header and loads page 1 after 1000 ms
     * unless a getBooksWithInfo load is running; otherwise only the delayed load is scheduled.
     */
    public void scrollTopRefresh() {
        long mCurUserId = CurrentUserInfoContainer.getInstance().getUserId();
        if (mCurUserId > 0) {
            if (null != mIndexList && null != mIndexList.fontset && mIndexList.fontset.size() > 0) {
                xlistview.setSelection(0);
                if (!mIsRefreshing) {
                    xlistview.setHeadRefreshShowing();
                    // new Handler() uses the calling thread's Looper, so call this from a thread
                    // that has one, such as the main thread.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            getBooksWithInfo();
                        }
                    }, 1000);
                }
            } else {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getBooksWithInfo();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onClick(View v) {

        v.getId();
    }


    /**
     * Shows the list over the empty-state layout, then builds a new adapter on refresh or pushes
     * mIndexList into the existing one, which must already exist.
     */
    private void refreshView(boolean isRefresh) {

        mLayoutNull.setVisibility(View.GONE);
        xlistview.setVisibility(View.VISIBLE);
        xlistview.setPullLoadEnable(true);
        if (isRefresh) {
            mFavorListAdapter = new MainFirstFavourBookgroupFragmentListAdapter(mContext, mIndexList);
            xlistview.setAdapter(mFavorListAdapter);
        } else {
            mFavorListAdapter.setFavorList(mIndexList);
            mFavorListAdapter.notifyDataSetChanged();
        }
        xlistview.setPullLoadEnable(true);


    }


    /**
     * Resets paging to page 1 and marks a refresh in progress; mListener clears the flag when the
     * refresh result arrives.
     */
    public void getBooksWithInfo() {
        mIndexPage=1;
        mIsRefreshing = true;
        BookGroupNewNumLoader.getInstance().requestBookGroups(CurrentUserInfoContainer.getInstance().getUserId(),mIndexPage,true,mListener);

    }


    /**
     * Ends both indicators and stamps the header with the current time.
     */
    private void onLoad() {
        xlistview.stopRefresh();
        xlistview.stopLoadMore();
        xlistview.setRefreshTime(TimeUtil.format(TimeUtil.currentTime()));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();


    }
}
