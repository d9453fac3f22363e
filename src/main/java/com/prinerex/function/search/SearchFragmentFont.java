/*
 * Shows paged font search results in a pull-to-refresh XListView and issues the search requests
 * behind it. doSearch, refresh and loadMoreData all call SearchApi with the shared mListener,
 * which updates the header group view, the result list and the adapter on the UI thread. mPageIdx
 * and mBookLists are the state these calls share: a page-1 request resets the page and replaces
 * the list, while load-more increments the page and appends. The search text is read by casting
 * the host activity to SearchActivity, so the fragment must be attached to one. Touches and scroll
 * stops hide the soft keyboard.
 */
package com.prinerex.function.search;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.prinerex.FontApplication;
import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.SearchResult;
import com.prinerex.bean.SearchResultBookListItem;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.XListView;
import com.prinerex.view.ToastUtil;

import java.util.List;

public class SearchFragmentFont extends Fragment implements
        View.OnClickListener {
    public static final String TAG = "FavorFragment";

    private Context mContext;
    private XListView mListView;
    private SearchFragmentFontAdapter mAdapter;
    /**
     * Header shown as row 0 of every adapter made here; it is built once per onCreateView and
     * handed to each new adapter, and the listener fills it with font groups and toggles its empty
     * and error states.
     */
    private ViewSearchBookgroup mBookgroupView;
    private View rootView;
    // 搜索出的书本list
    private List<SearchResultBookListItem> mBookLists;
    // 列表分页
    private int mPageIdx = 1;
    /**
     * Set by doSearch and cleared as soon as any result arrives, so tryToSearch cannot start a
     * second request while one is pending.
     */
    private boolean mSearching;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // mContext is assigned here, so it is null until the view has been created.
        mContext = getActivity();
        mBookgroupView = new ViewSearchBookgroup(mContext);
        rootView = inflater.inflate(R.layout.fragment_search_fonts, container,
                false);
        mListView = (XListView) rootView
                .findViewById(R.id.listview_mrwrite_fonts);
        // Pull-down reaches refresh(false) and the footer reaches loadMoreData through this
        // listener.
        mListView.setXListViewListener(mXListViewListener);
        // Load-more starts enabled; the listener turns it off when a refresh yields no fonts or
        // fails, and turns it back on whenever a page brings fonts.
        mListView.setPullLoadEnable(true);
        mListView.setDividerHeight(1);
        // The keyboard is hidden on three paths: touch-down on the list, the list's scroll coming
        // to rest, and touch-down on the root view.
        mListView.setXListViewOnTouchListener(new XListView.IXListViewOnTouchListener() {

            @Override
            public void onTouchDown() {
                AppLog.debug("", "on touch down");
                ActivityHelper.hideKeyboard(getActivity());
            }
        });
        mListView.setXListViewOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    ActivityHelper.hideKeyboard(getActivity());
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        rootView.findViewById(R.id.viewmain_fragment_searchfont)
                .setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            ActivityHelper.hideKeyboard(getActivity());
                        }
                        // Returning false leaves the event unconsumed, so the root view's other
                        // touch handling still runs.
                        return false;
                    }
                });
        return rootView;
    }

    /**
     * Searches only when no results are loaded and no request is pending, so repeated calls send
     * at most one request; clearList makes it search again.
     */
    public void tryToSearch(String searchText) {
        if (mBookLists == null && !mSearching) {
            doSearch(searchText);
        }
    }

    /**
     * After this, tryToSearch will search again and loadMoreData stops at once; the current
     * adapter still holds its own reference to the old list.
     */
    public void clearList() {
        mBookLists = null;
        mListView.setVisibility(View.GONE);
    }

    /**
     * Always restarts at page 1 behind the loading dialog, with the same refresh flag and "0"
     * argument that refresh uses, so its result replaces the list rather than appending.
     */
    public void doSearch(String searchText) {
        mSearching = true;
        mPageIdx = 1;
        LoadingDialog.getInstance(getActivity()).show("", true, false, null, null);
        SearchApi.getInstance().search(searchText, mPageIdx, "0", true, mListener);
    }

    private XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            refresh(false);
        }

        @Override
        public void onLoadMore() {
            loadMoreData();
        }
    };

    /**
     * Reloads page 1 for the text SearchActivity currently holds. Only when first is true is the
     * list hidden and the loading dialog shown; pull-to-refresh passes false, so no dialog
     * appears.
     */
    private void refresh(boolean first) {

        if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            ToastUtil.show(getActivity(), R.string.network_bad,
                    ToastUtil.TYPE_ERROR);
            // The refresh header is stopped on each early exit, or the list would stay in its
            // refreshing state with no request running.
            mListView.stopRefresh();
        } else {
            mPageIdx = 1;
            String searchText = ((SearchActivity) getActivity())
                    .getSearchTextNow();
            // A null or empty search text stops the refresh header and returns here.
            if (searchText == null
                    || searchText.length() <= 0) {
                mListView.stopRefresh();
                return;
            }

            if (first) {
                mListView.setVisibility(View.GONE);
                LoadingDialog.getInstance(getActivity()).show("", true,
                        false, null, null);
            }

            SearchApi
                    .getInstance()
                    .search(searchText, mPageIdx, "0", true, mListener);
        }
    }

    /**
     * Appends the next page. It does nothing if a load is already running, and it only stops the
     * footer when no first page has been loaded.
     */
    public void loadMoreData() {
        if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            ToastUtil.show(getActivity(), R.string.network_bad,
                    ToastUtil.TYPE_ERROR);
            mListView.stopLoadMore();
        } else if (mListView.isLoadingMore()) {
            AppLog.debug("", "载入中.............");
        } else {
            // No first page has loaded, so there is nothing to append to; the footer is stopped
            // and mPageIdx is left unchanged.
            if (mBookLists == null) {
                mListView.stopLoadMore();
                return;
            }

            String searchText = ((SearchActivity) getActivity())
                    .getSearchTextNow();
            if (searchText.equals("")) {
                ToastUtil.show(getActivity(), getString(R.string.str_searchFragmentFont_not_null),
                        ToastUtil.TYPE_ERROR);
                mListView.stopLoadMore();
                return;
            }
            // The page advances before the request; if it fails, the listener rolls it back, e.g.
            // page 2 failing returns mPageIdx to 1 so the next load-more asks for page 2 again.
            mPageIdx++;
            // Here the refresh flag is false and the argument is "2", unlike the true and "0" of
            // page-1 requests.
            SearchApi
                    .getInstance()
                    .search(searchText, mPageIdx, "2", false, mListener);
        }
    }

    /**
     * 搜索监听
     */
    private SearchListener mListener = new SearchListener() {
        @Override
        public void onSearchResult(final boolean success, final SearchResult result,
                      final boolean isRefresh, final String keywords, final String message) {
            // mSearching is cleared before the activity check, so a result arriving after the
            // activity is gone still lets a later tryToSearch proceed.
            super.onSearchResult(success, result, isRefresh, keywords, message);
            mSearching = false;

            // All view work is posted to the UI thread, and only after confirming the activity is
            // still valid.
            if (!ActivityHelper.isActivityValid(getActivity())) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog and the matching list indicator are cleared for every outcome,
                    // before the stale-result check can return early.
                    LoadingDialog.getInstance(getActivity()).dismiss();
                    mListView.setVisibility(View.VISIBLE);
                    if (isRefresh) {
                        mListView.stopRefresh();
                    } else {
                        mListView.stopLoadMore();
                    }

                    if (success && result != null) {

                        try {
                            // Appending "" turns a null search text into "null". If the current
                            // text no longer equals the keywords this result was for, the response
                            // is stale and is dropped.
                            String searchText = ((SearchActivity) getActivity())
                                    .getSearchTextNow()+"";
                            if (!searchText.equals(keywords)){
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        /*获取相关分组*/
                        if (isRefresh) {
                            // Groups are updated only by refresh results; load-more pages leave
                            // the header's groups as they are.
                            if (result.fontset != null && result.fontset.size() > 0) {
                                mBookgroupView.showViews(true, result.fontset);
                            } else {
                                mBookgroupView.showViews(true, null);
                            }
                        }

                        /*获取相关作品*/
                        if (result.fontlist != null && result.fontlist.size() > 0) {
                            // 刷新
                            if (isRefresh) {
                                // A refresh stores the response list itself and builds a new
                                // adapter over it, so the fragment and the adapter share one list
                                // object.
                                mBookgroupView.showBooksNull(false, false);
                                mBookLists = result.fontlist;
                                mAdapter = new SearchFragmentFontAdapter(
                                        getActivity(), mBookLists, mBookgroupView);
                                mListView.setAdapter(mAdapter);
                            } else if (mBookLists != null) {
                                mBookLists.addAll(result.fontlist);
                                mAdapter.setBooksList(mBookLists);
                                mAdapter.notifyDataSetChanged();
                            }
                            mListView.setPullLoadEnable(true);
                        } else {
                            // 刷新
                            if (isRefresh) {
                                // An empty refresh shows the empty state only when nothing was
                                // shown before; otherwise the old results stay and a toast reports
                                // the failed refresh.
                                if (mBookLists == null) {
                                    mBookgroupView.showBooksNull(true, false);
                                    mAdapter = new SearchFragmentFontAdapter(
                                            getActivity(), mBookLists, mBookgroupView);
                                    mListView.setAdapter(mAdapter);
                                    mListView.setPullLoadEnable(false);
                                } else {
                                    ToastUtil.show(
                                            getActivity(),
                                            R.string.search_refreshfailed,
                                            ToastUtil.TYPE_INFO);
                                }
                            } else {
                                ToastUtil.show(getActivity(), R.string.str_searchFragmentFont_no_more_result,
                                        ToastUtil.TYPE_INFO);
                            }
                        }
                    } else {
                        // A failed or null result shows the error state and clears the groups,
                        // whichever kind of request it answered.
                        mBookgroupView.showBooksNull(true, true);
                        mBookgroupView.showViews(false, null);
                        // 刷新
                        if (isRefresh) {
                            // On refresh the adapter is rebuilt over whatever mBookLists still
                            // holds, possibly earlier results, and load-more is turned off.
                            mAdapter = new SearchFragmentFontAdapter(
                                    getActivity(), mBookLists, mBookgroupView);
                            mListView.setAdapter(mAdapter);
                            mListView.setPullLoadEnable(false);
                        } else {
                            // Undoes the increment made by loadMoreData, never going below page 1.
                            if (mPageIdx > 1) {
                                mPageIdx--;
                            }
                            ToastUtil.show(getActivity(), getString(R.string.str_searchFragmentFont_getfail),
                                    ToastUtil.TYPE_ERROR);
                        }
                    }
                }
            });
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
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
