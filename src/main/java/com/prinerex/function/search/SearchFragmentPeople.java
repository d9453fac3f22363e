/*
 * Runs the friend-search screen, which holds two paged lists: people found by keyword and
 * recommended friends. Both lists request pages through SearchApi and share one SearchListener.
 * That listener posts each response to the UI thread, where it replaces or extends the list's data
 * and stops the pull-to-refresh or load-more animation. The search side keeps its state in
 * mPageIdx, mSearchedContent, mSearching and friendsInfoList. Follow events from the event bus
 * update the is_friend flag in whichever list holds that user. initData assigns every view field,
 * so doSearch, hideRecomendList and the listeners rely on it having run first.
 */
package com.prinerex.function.search;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.RecommendFriendsInfo;
import com.prinerex.bean.RecommendFriendsInfoList;
import com.prinerex.bean.SearchFriendsInfo;
import com.prinerex.bean.SearchFriendsInfoList;
import com.prinerex.common.base.fragment.BaseFragment;
import com.prinerex.common.event.user.UserEvent;
import com.prinerex.old.UserSession;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;

import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：添加朋友界面<p>
 */
public class SearchFragmentPeople extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "FavorFragment";
    private Context mContext;

    /**
     * Overwritten by doSearch, refresh and loadMoreData, each time with the text that the next
     * request is sent with.
     */
    private String mSearchedContent;        //当前已经搜索的关键字
    /**
     * One-based page of search results. New searches and refreshes reset it to 1, and load-more
     * raises it before requesting. A failed load-more lowers it again, so after page 1 a failed
     * request for page 2 sets it back to 1 and the next load-more asks for page 2 again.
     */
    private int mPageIdx;
    /**
     * Set by doSearch and cleared as soon as any search response arrives, even one for a detached
     * fragment; tryToSearch will not start a search while it is true.
     */
    private boolean mSearching;         //是否正在搜索

    private TextView mTextTip;
    private ProgressBar mProgressBarLoading;
    private RelativeLayout mLayoutWaitingViews;

    private XListView mListView;
    /**
     * Null means no results are shown. A refresh response replaces it, a load-more response
     * appends to its friends, and clearList nulls it.
     */
    private SearchFriendsInfoList friendsInfoList;  //搜索结果数据
    private View rootView;

    //推荐好友list
    private RelativeLayout mLayoutListViewRecomend;
    private XListView mListViewRecomend;
    private SearchActivityListAdapter mAdapterRecomend;
    /**
     * Replaced by the first-page response and appended to by later pages; the load-more branch
     * assumes an earlier refresh has set it.
     */
    private RecommendFriendsInfoList mRecomedListRecomend;
    /**
     * Next recommendation page to request. It starts at 1 and is raised only after a non-empty
     * page arrives, so after page 1 loads it is 2 and load-more asks for page 2; a refresh resets
     * it to 1.
     */
    private int mPageIndexRecomend = 1;
    private RelativeLayout mLayoutWaitingViewsRecomend;
    private ProgressBar mProgressBarLoadingRecomend;
    private TextView mTextTipRecomend;

    @Subscribe
    public void onEvent(final UserEvent.FollowEvent event) {
        try {
            if (mRecomedListRecomend != null && mRecomedListRecomend.friends != null) {
                for (RecommendFriendsInfo info : mRecomedListRecomend.friends) {
                    // Only the first entry with this user_id is changed, because of the break that
                    // follows.
                    if (event.userId.equals(info.user_id)) {
                        info.is_friend = event.isFriend;
                        mAdapterRecomend.notifyDataSetChanged(mRecomedListRecomend);
                        break;
                    }
                }
            }

            if (friendsInfoList != null && friendsInfoList.friends != null) {  //搜索结果ListView刷新
                for (SearchFriendsInfo info : friendsInfoList.friends){
                    if (event.userId.equals(info.user_id)) {
                        info.is_friend = event.isFriend;
                        ((SearchFragmentPeopleAdapter) ((HeaderViewListAdapter) mListView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged(friendsInfoList);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_search_people;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Uses getView(), so this must run after the fragment's view exists; every view field
        // below is assigned here and nowhere else.
        mContext = getActivity();
        rootView = getView();

        mTextTip = rootView.findViewById(R.id.text_mrwrite_friends_tip);
        mProgressBarLoading = rootView.findViewById(R.id.progress_mrwrite_friends);
        mListView = rootView.findViewById(R.id.listview_mrwrite_friends);
        mLayoutWaitingViews = rootView.findViewById(R.id.layout_mrwrite_friends);

        mProgressBarLoading.setVisibility(View.GONE);
        mTextTip.setVisibility(View.GONE);
        mPageIdx = 1;
        if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            mTextTip.setText(R.string.network_bad);
        }

        // Pull-to-refresh re-runs the text currently in the search box from page 1, and pulling up
        // fetches the next page.
        mListView.setXListViewListener(mXListViewListener);
        mListView.setPullLoadEnable(true);
        mListView.setDividerHeight(1);

        // A touch-down or an idle scroll on either list hides the soft keyboard so the results are
        // not covered.
        mListView.setXListViewOnTouchListener(new XListView.IXListViewOnTouchListener() {
            @Override
            public void onTouchDown() {
                AppLog.log("", "on touch down");
                ActivityHelper.hideKeyboard(getActivity());
            }
        });
        mListView.setXListViewOnScrollListener(new XListView.OnXScrollListener() {

            @Override
            public void onXScrolling(View arg0) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        ActivityHelper.hideKeyboard(getActivity());
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        rootView.findViewById(R.id.viewmain_fragment_searchpeople).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ActivityHelper.hideKeyboard(getActivity());
                }

                // Returning false leaves the touch unconsumed, so views inside this container
                // still receive it.
                return false;
            }
        });

        mLayoutListViewRecomend = rootView.findViewById(R.id.layout_search_recomendlist);                  //推荐好友list
        mListViewRecomend = rootView.findViewById(R.id.listview_search);
        mLayoutWaitingViewsRecomend = rootView.findViewById(R.id.layout_search_waiting);
        mProgressBarLoadingRecomend = rootView.findViewById(R.id.progress_search_watiting);
        mTextTipRecomend = rootView.findViewById(R.id.text_search_waiting);

        mLayoutListViewRecomend.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Unlike the container above, this hides the keyboard on every touch action, not
                // only ACTION_DOWN.
                ActivityHelper.hideKeyboard(getActivity());
                return false;
            }
        });

        mListViewRecomend.setXListViewOnTouchListener(new XListView.IXListViewOnTouchListener() {
            @Override
            public void onTouchDown() {
                ActivityHelper.hideKeyboard(getActivity());
            }
        });

        mListViewRecomend.setXListViewOnScrollListener(new XListView.OnXScrollListener() {

            @Override
            public void onXScrolling(View arg0) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        ActivityHelper.hideKeyboard(getActivity());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mListViewRecomend.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    ToastUtil.show(getActivity(), R.string.network_bad, ToastUtil.TYPE_WARNING);
                    mListViewRecomend.stopRefresh();
                    return;
                }
                // A refresh always restarts at page 1 with the refresh flag set, so the response
                // replaces the recommendation list and its adapter.
                mPageIndexRecomend = 1;
                SearchApi.getInstance().getRecommendFriends(UserSession.getInstance().getUserId(), mPageIndexRecomend, true, mListener);
            }

            @Override
            public void onLoadMore() {
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    ToastUtil.show(getActivity(), R.string.network_bad, ToastUtil.TYPE_WARNING);
                    mListViewRecomend.stopLoadMore();
                    return;
                }
                // If XListView reports a load already in progress, no second request is sent for
                // the same page.
                if (mListViewRecomend.isLoadingMore()) {
                    AppLog.log("", "正在载入中，无需再次载入");
                    return;
                }
                // No increment is needed here, because the listener has already advanced
                // mPageIndexRecomend past the last page that arrived.
                SearchApi.getInstance().getRecommendFriends(UserSession.getInstance().getUserId(), mPageIndexRecomend, false, mListener);
            }
        });

        if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            // The first load asks for page 1, the field's initial value, as a refresh.
            SearchApi.getInstance().getRecommendFriends(UserSession.getInstance().getUserId(), mPageIndexRecomend, true, mListener);
        } else {
            mProgressBarLoadingRecomend.setVisibility(View.INVISIBLE);
            mTextTipRecomend.setText(R.string.network_bad);
        }
    }

    private XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // Passing false keeps the current results visible and shows no loading dialog during a
            // pull-down.
            refresh(false);
        }

        @Override
        public void onLoadMore() {
            loadMoreData();
        }
    };

    private SearchListener mListener = new SearchListener() {

        @Override
        public void onSearchResult(final boolean success, final SearchFriendsInfoList infoList, final boolean isRefreshing, final String textSearched) {
            // Cleared before the activity check, so a response that arrives after detachment still
            // allows a later search.
            mSearching = false;
            // With no activity attached, the response is dropped entirely, including stopping the
            // list animation.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Closes the dialog opened by doSearch or refresh(true); it is called for
                        // every response.
                        LoadingDialog.getInstance(getActivity()).dismiss();
                        if (isRefreshing) {
                            mListView.stopRefresh();
                        } else {
                            mListView.stopLoadMore();
                        }

                        if (success) {        //当前输入与本次搜索的内容一致才刷新数据
                            try {
                                // Appending "" turns a null search text into "null". A response is
                                // applied only if it was for the text still in the box, so a reply
                                // for "an" that arrives after the box reads "ann" is discarded. If
                                // the cast or lookup throws, the check is skipped and the result
                                // is applied.
                                String textCurrent = ((SearchActivity) getActivity()).getSearchTextNow() + "";
                                if (!textCurrent.equals(textSearched)) {
                                    return;
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            if (infoList != null && infoList.friends != null && infoList.friends.size() > 0) {
                                if (mLayoutWaitingViews.getVisibility() == View.VISIBLE) {
                                    mLayoutWaitingViews.setVisibility(View.GONE);
                                }
                                // A refresh swaps in the whole response, while a load-more page is
                                // appended onto the existing list.
                                if (isRefreshing) {
                                    friendsInfoList = infoList;
                                } else {
                                    // A page that lands after clearList has no list to join.
                                    if (friendsInfoList == null) {
                                        return;
                                    }
                                    friendsInfoList.friends.addAll(infoList.friends);
                                }
                                // The refresh flag chooses between installing a new adapter and
                                // notifying the existing one.
                                refreshViews(isRefreshing);
                            } else {
                                // An empty first page replaces the list with a "no result" tip,
                                // while an empty later page only shows a toast and leaves the list
                                // in place.
                                if (isRefreshing) {
                                    mListView.setVisibility(View.GONE);
                                    mLayoutWaitingViews.setVisibility(View.VISIBLE);
                                    mProgressBarLoading.setVisibility(View.INVISIBLE);
                                    mTextTip.setVisibility(View.VISIBLE);
                                    mTextTip.setText(getString(R.string.str_searchFragmentFont_no_result));
                                } else {
                                    ToastUtil.show(getActivity(), getString(R.string.str_searchFragmentFont_no_more_result), ToastUtil.TYPE_NORMAL);
                                }
                            }
                        } else {
                            if (isRefreshing) {
                                mListView.setVisibility(View.GONE);
                                mLayoutWaitingViews.setVisibility(View.VISIBLE);
                                mProgressBarLoading.setVisibility(View.INVISIBLE);
                                mTextTip.setVisibility(View.VISIBLE);
                                mTextTip.setText(R.string.str_searchFragmentFont_getfail);
                            } else {
                                // Undoes the raise made by loadMoreData so the failed page is
                                // requested again next time.
                                mPageIdx--;
                                ToastUtil.show(getActivity(), getString(R.string.str_searchFragmentFont_getfail), ToastUtil.TYPE_NORMAL);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onRecommendResult(final boolean success, final RecommendFriendsInfoList infoList, final boolean isRefreshing) {
            // Unlike search results, recommendations are not checked against the search text and
            // do not touch mSearching.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isRefreshing) {
                            mListViewRecomend.stopRefresh();
                        } else {
                            mListViewRecomend.stopLoadMore();
                        }
                        // A success with a null list is handled as a failure.
                        if (success && infoList != null) {
                            if (infoList.friends != null && infoList.friends.size() > 0) {
                                mLayoutWaitingViewsRecomend.setVisibility(View.GONE);
                                mLayoutListViewRecomend.setVisibility(View.VISIBLE);
                                if (isRefreshing) {
                                    mRecomedListRecomend = infoList;
                                    // Each refresh builds a new adapter around the new list
                                    // instead of notifying the old one.
                                    mAdapterRecomend = new SearchActivityListAdapter(getActivity(), mRecomedListRecomend);
                                    mListViewRecomend.setAdapter(mAdapterRecomend);
                                } else {
                                    mRecomedListRecomend.friends.addAll(infoList.friends);
                                    mAdapterRecomend.notifyDataSetChanged(mRecomedListRecomend);
                                }
                                // Only advanced for a non-empty page, so an empty or failed page
                                // is requested again on the next load-more.
                                mPageIndexRecomend++;
                                mListViewRecomend.setPullLoadEnable(true);
                            } else {
                                if (isRefreshing) {
                                    mLayoutWaitingViewsRecomend.setVisibility(View.VISIBLE);
                                    mProgressBarLoadingRecomend.setVisibility(View.INVISIBLE);
                                    mTextTipRecomend.setText(R.string.search_recomend_null);
                                } else {
                                    ToastUtil.show(getActivity(), getString(R.string.str_addfriendsactivity_no_recommend), ToastUtil.TYPE_WARNING);
                                }
                            }
                        } else {
                            // While the waiting layout is still showing, which happens when the
                            // first load fails, the error replaces its text; otherwise the list
                            // stays and a toast reports the failure.
                            if (mLayoutWaitingViewsRecomend.getVisibility() == View.VISIBLE) {
                                mProgressBarLoadingRecomend.setVisibility(View.INVISIBLE);
                                mTextTipRecomend.setText(R.string.search_reomend_getfailed);
                            } else {
                                ToastUtil.show(getActivity(), R.string.search_reomend_getfailed, ToastUtil.TYPE_NORMAL);
                            }
                        }
                    }
                });
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * true shows the search-result container and hides the recommendations, and false does the
     * reverse; both lists keep their data either way.
     */
    public void hideRecomendList(boolean isHidden) {
        if (isHidden) {
            mLayoutListViewRecomend.setVisibility(View.GONE);
            rootView.findViewById(R.id.viewmain_fragment_searchpeople).setVisibility(View.VISIBLE);
        } else {
            mLayoutListViewRecomend.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.viewmain_fragment_searchpeople).setVisibility(View.GONE);
        }
    }

    //当前没有搜索结果且未在搜索时发起搜索
    public void tryToSearch(String key) {
        // An empty successful search never sets friendsInfoList, so a later call searches again.
        if (friendsInfoList == null && !mSearching) {
            doSearch(key);
        }
    }

    public void clearList() {
        // mSearching is not reset here, so a search still in flight blocks tryToSearch until its
        // response arrives; a late load-more page is then ignored.
        friendsInfoList = null;
        if (mListView != null) {
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a new keyword search at page 1 as a refresh, so its response replaces any current
     * results. A blocking loading dialog is shown until the listener dismisses it.
     */
    public void doSearch(String textContent) {
        mPageIdx = 1;
        mSearchedContent = textContent;

        mSearching = true;
        mLayoutWaitingViews.setVisibility(View.GONE);
        SearchApi.getInstance().searchFriends(UserSession.getInstance().getUserId(), mPageIdx, mSearchedContent, true, mListener);
        LoadingDialog.getInstance(getActivity()).show("", true, false, null, null);
    }

    /**
     * When isShowWaitingView is true, the list is hidden and the loading dialog is shown; the only
     * caller in this class passes false.
     */
    private void refresh(boolean isShowWaitingView) {
        if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            ToastUtil.show(getActivity(), R.string.network_bad, ToastUtil.TYPE_NORMAL);
            mListView.stopRefresh();
            return;
        }

        mPageIdx = 1;
        // The cast requires the fragment to be hosted by SearchActivity; anything else throws a
        // ClassCastException here.
        mSearchedContent = ((SearchActivity) getActivity()).getSearchTextNow();
        if (mSearchedContent != null && mSearchedContent.length() > 0) {
            if (isShowWaitingView) {
                mListView.setVisibility(View.GONE);
                mLayoutWaitingViews.setVisibility(View.GONE);
                LoadingDialog.getInstance(getActivity()).show("", true, false, null, null);
            }
            SearchApi.getInstance().searchFriends(UserSession.getInstance().getUserId(), mPageIdx, mSearchedContent, true, mListener);
        } else {
            // With an empty or null search box, the refresh animation is stopped without a
            // request, so the current results stay.
            mListView.stopRefresh();
        }
    }

    private void refreshViews(boolean isRefreshAll) {
        // The list is made visible here because an empty or failed refresh may have hidden it.
        mListView.setVisibility(View.VISIBLE);
        if (isRefreshAll) {
            AppLog.log("", "refreshViews");
            SearchFragmentPeopleAdapter adapter = new SearchFragmentPeopleAdapter(getActivity(), friendsInfoList);
            mListView.setAdapter(adapter);
        } else {
            ((SearchFragmentPeopleAdapter) ((HeaderViewListAdapter) mListView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged(friendsInfoList);
        }
    }

    /**
     * Loads the next page only when results already exist, using the text now in the box rather
     * than the text of the first search. With an empty box it toasts and stops loading, and with
     * no results it just stops the animation.
     */
    public void loadMoreData() {
        if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            ToastUtil.show(getActivity(), R.string.network_bad, ToastUtil.TYPE_NORMAL);
            mListView.stopLoadMore();
            return;
        }
        if (mListView.isLoadingMore()) {
            AppLog.log("", "载入中.............");
            return;
        }
        if (friendsInfoList != null) {
            mSearchedContent = ((SearchActivity) getActivity()).getSearchTextNow();
            if (mSearchedContent.equals("")) {
                ToastUtil.show(getActivity(), getString(R.string.str_searchFragmentFont_not_null), ToastUtil.TYPE_NORMAL);
                mListView.stopLoadMore();
            } else {
                // Raised before the request, so after page 1 this asks for page 2; onSearchResult
                // lowers it again if the request fails.
                mPageIdx++;
                SearchApi.getInstance().searchFriends(UserSession.getInstance().getUserId(), mPageIdx, mSearchedContent, false, mListener);
            }
        } else {
            mListView.stopLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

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
