/*
 * Shows the items of IndexList.getInterested() as a paged list in a pull-to-refresh XListView. All
 * requests go through BooksRequester with the shared mListener callback. That callback moves to
 * the main thread, then either replaces mIndexList (refresh) or appends a page to it (load more),
 * and rebuilds or updates the adapter through refreshView. Paging is keyed by info_id_min, the
 * info_id of the last loaded item, which getBooksWithInfo resets to 0 for a first-page load. The
 * public refresh entry points start that load. The mIsRefreshing flag, set by getBooksWithInfo and
 * cleared by the callback, keeps scrollTopRefresh from stacking requests.
 */
package com.prinerex.function.index.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.FavorFriendsInfoList;
import com.prinerex.bean.IndexList;
import com.prinerex.bean.IndexListItem;
import com.prinerex.function.copybook.DetailsBookActivity;
import com.prinerex.function.copybook.DetailsCopyActivity;
import com.prinerex.function.index.BookListCallback;
import com.prinerex.function.index.BooksRequester;
import com.prinerex.function.index.IndexActivity;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import app.util2.TimeUtil;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;

public class MainFirstFavourBookFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "FavorFragment";
    private Context mContext;

    /**
     * Status text shown in place of data when a refresh returns nothing or a load fails; in the
     * no-list and failure branches it also becomes a tap-to-retry button that calls
     * getBooksWithInfo.
     */
    private TextView mTextNofriendsNullTip;
    private View rootView;
    private XListView xlistview;

    private FavorFriendsInfoList mFavorFriendsList;


    private MainFirstFavourBookFragmentListAdapter mFavorListAdapter;

    /**
     * All items shown so far; null until the first successful result that carries a list, replaced
     * on refresh and grown by each load-more page.
     */
    private IndexList mIndexList;


    /**
     * info_id_min is the info_id of the last item in mIndexList and is sent as the paging cursor
     * by onLoadMore; getBooksWithInfo puts it back to 0 for a first-page load.
     */
    private int info_id_min, info_id_max;
    /**
     * Set by getBooksWithInfo and cleared by any refresh result, even one arriving after the
     * activity is gone; scrollTopRefresh reads it so it does not start a second load.
     */
    private boolean mIsRefreshing;//是否是下拉刷新






    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row index runs one ahead of the data index: position 0 gives -1 and is ignored,
            // position 3 opens getInterested().get(2).
            final int item_position = position - 1;
            if (item_position >= 0) {
                AppLog.info("", "clicked item position=" + item_position);
                IndexListItem item = mIndexList.getInterested().get(item_position);
                String item_type = item.item_type + "";
                // item_type is compared as text; "4" opens the copy detail screen with a
                // one-element copy_ids array, and any other value opens the book detail screen.
                if (item_type.equals("4")) {
                    Intent intent = new Intent(mContext, DetailsCopyActivity.class);
                    // The adapter's delete listener and the row index are handed over through
                    // static fields of the detail activity, not through the intent extras.
                    DetailsCopyActivity.mOperaListener = mFavorListAdapter.getmDeleteListener();
                    DetailsCopyActivity.mPositionCopyInListView = item_position;
                    intent.putExtra("font_id", item.book_id);
                    String copy_ids[] = new String[1];
                    copy_ids[0] = item.copy_id;
                    intent.putExtra("copy_ids", copy_ids);
                    intent.putExtra("copy_id_now", item.copy_id);
                    intent.putExtra("from_copylist", false);
                    ((Activity) mContext).startActivity(intent);
                } else {
                    DetailsBookActivity.mOperaListener = mFavorListAdapter.getmDeleteListener();
                    DetailsBookActivity.mPositionFontInListView = item_position;
                    Intent intent = new Intent(mContext, DetailsBookActivity.class);
                    intent.putExtra("book_id", item.book_id);
                    intent.putExtra("book_name", item.book_text);
                    mContext.startActivity(intent);
                }
            }
        }


    };

    /**
     * Handles both refresh and load-more results; isRefresh tells them apart and decides whether
     * the page replaces or extends mIndexList.
     */
    private BookListCallback mListener = new BookListCallback() {
        @Override
        public void onBooksResult(final boolean success, final IndexList indexList, final boolean isRefresh) {
            super.onBooksResult(success, indexList, isRefresh);

            // mIsRefreshing is cleared before the activity check, so a result that arrives after
            // the activity has gone still releases scrollTopRefresh.
            if (isRefresh) {
                mIsRefreshing = false;
            }
            if (null == getActivity() || !ActivityHelper.isActivityAlive(getActivity())) {
                return;
            }
            // Views may only be changed on the main thread, so all handling of the result is
            // posted there.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AppLog.info("", "hide progress------------------dlg");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Header and footer spinners are stopped for every outcome, success or
                    // failure.
                    MainFirstFavourBookFragment.this.onLoad();
                    if (success) {
                        if (null != indexList && null != indexList.getInterested()) {
                            AppLog.info(TAG, "isHasfriend--" + indexList.isHasfriend());

                            // On refresh, an empty page stores the empty list and shows the tip;
                            // refreshView hides the tip, so the tip must be made visible after it.
                            // An empty load-more page only shows a toast and keeps the list.
                            if (indexList.getInterested().size() <= 0) {//数据无

                                if (isRefresh) {
                                    mIndexList = indexList;
                                    refreshView(isRefresh);
                                    mTextNofriendsNullTip.setVisibility(View.VISIBLE);
                                    mTextNofriendsNullTip.setText(R.string.index_favour_null);
                                } else {
                                    ToastUtil.show(getActivity(), R.string.index_favour_no_more, ToastUtil.TYPE_NORMAL);
                                }
                            } else {
                                AppLog.debug(TAG, "getBooks--is not null");
                                // A refresh replaces the list and a load-more appends to it; with
                                // no list yet, the page starts it.
                                if(isRefresh || null == mIndexList){
                                    mIndexList = indexList;
                                }else {
                                    mIndexList.getInterested().addAll(indexList.getInterested());
                                }
                                // The last item's info_id becomes the cursor for the next load
                                // more: if the list now ends with an item whose info_id is 41,
                                // onLoadMore asks for the page after 41.
                                int interest_size = mIndexList.getInterested().size();
                                info_id_min = mIndexList.getInterested().get(interest_size - 1).info_id;
                                // A new adapter is built on refresh or when none exists yet,
                                // because refreshView(false) calls methods on the existing
                                // adapter.
                                refreshView(isRefresh || null == mFavorListAdapter);
                            }
                        } else {
                            // A successful reply without a list changes the view only on refresh;
                            // the tip then retries the first-page load when tapped.
                            if (isRefresh) {
                                AppLog.info("", "暂无数据");
                                mTextNofriendsNullTip.setVisibility(View.VISIBLE);
                                mTextNofriendsNullTip.setText(R.string.index_favour_null);
                                mTextNofriendsNullTip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getBooksWithInfo();
                                    }
                                });
                            }
                        }
                    } else {
                        // On failure, a list already on screen stays and a toast is shown; with
                        // nothing loaded, the tip shows the error and retries when tapped.
                        if (null != mIndexList) {
                            ToastUtil.show(getActivity(), R.string.network_bad_null_refresh, ToastUtil.TYPE_NORMAL);
                        } else {
                            mTextNofriendsNullTip.setVisibility(View.VISIBLE);
                            mTextNofriendsNullTip.setText(R.string.network_bad_null_refresh);
                            mTextNofriendsNullTip.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getBooksWithInfo();
                                }
                            });
                        }

                    }
                }
            });
        }
    };
    private XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // With no connection the pull is ended here, since onLoad runs only from the result
            // callback and no request is made.
            if (!NetworkUtil.isConnected(getActivity())) {
                ToastUtil.show(getActivity(), R.string.network_bad, ToastUtil.TYPE_WARN);
                xlistview.stopRefresh();
                return;
            }
            // Requests the first page (cursor 0) as a refresh; a non-empty result resets
            // info_id_min from the new list.
            BooksRequester.getInstance().requestBooks(0, 0, true, mListener);
            // Requires the host activity to be an IndexActivity; any other host makes this cast
            // throw ClassCastException.
            if (null != getActivity()) {
                ((IndexActivity) getActivity()).checkNewMessage();
            }



        }

        @Override
        public void onLoadMore() {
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
            // Asks for the page after info_id_min as a non-refresh, so the result is appended.
            BooksRequester.getInstance().requestBooks(0, info_id_min, false, mListener);
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.debug(TAG, "FavorFragment onCreateView");
        // mContext is the host activity; the adapter and the detail-screen intents use it, and
        // item clicks cast it to Activity.
        mContext = getActivity();
        rootView = inflater.inflate(R.layout.fragment_main_first_favor_book, container, false);
        xlistview = (XListView) rootView.findViewById(R.id.favor_followlist);
        xlistview.setPullLoadEnable(false);
        mTextNofriendsNullTip = (TextView) rootView.findViewById(R.id.favor_nofriends);








        xlistview.setOnItemClickListener(itemClickListener);
        xlistview.setXListViewListener(mXListViewListener);

        xlistview.setPullLoadEnable(true);
        return rootView;
    }


    /**
     * Loads the first page only when CurrentUserInfoContainer reports a user id above 0; the null
     * check only logs.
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
     * Loads the first page when nothing, or an empty list, has been loaded; unlike tryRefresh it
     * does not check the user id.
     */
    public void refresIfNull() {//如果这个页面没有数据，则刷新一下
        if (null == mIndexList || null == mIndexList.getInterested() || mIndexList.getInterested().size() <= 0) {
            getBooksWithInfo();
        }
    }

    public void tryRefresh() {
        long mCurUserId = CurrentUserInfoContainer.getInstance().getUserId();
        if (mCurUserId > 0) {
            if (null == mIndexList || null == mIndexList.getInterested() || mIndexList.getInterested().size() <= 0) {
                getBooksWithInfo();
            }

        }
    }

    /**
     * With items on screen it jumps to the top, shows the refresh header and loads the first page
     * after 1000 ms, doing nothing while a getBooksWithInfo load is running; with no items it only
     * schedules the delayed load.
     */
    public void scrollTopRefresh() {
        long mCurUserId = CurrentUserInfoContainer.getInstance().getUserId();
        if (mCurUserId > 0) {
            if (null != mIndexList && null != mIndexList.getInterested() && mIndexList.getInterested().size() > 0) {
                xlistview.setSelection(0);
                if (!mIsRefreshing) {
                    xlistview.setHeadRefreshShowing();
                    // new Handler() binds to the calling thread's Looper, so this must be called
                    // on a thread that has one, such as the main thread.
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
     * Hides the tip, then either installs a new adapter over mIndexList (isRefresh true) or pushes
     * mIndexList into the existing adapter, which must already exist.
     */
    private void refreshView(boolean isRefresh) {

            mTextNofriendsNullTip.setVisibility(View.GONE);

            xlistview.setPullLoadEnable(true);
            if (isRefresh) {
                mFavorListAdapter = new MainFirstFavourBookFragmentListAdapter(mContext, mIndexList);
                xlistview.setAdapter(mFavorListAdapter);
            } else {
                mFavorListAdapter.setFavorList(mIndexList);
                mFavorListAdapter.notifyDataSetChanged();
            }
            xlistview.setPullLoadEnable(true);


    }


    /**
     * Resets the cursor and marks a refresh in progress before asking for the first page;
     * mListener clears mIsRefreshing when the result comes.
     */
    public void getBooksWithInfo() {
        info_id_min = 0;
        mIsRefreshing = true;
        BooksRequester.getInstance().requestBooks(0, 0, true, mListener);


    }




    /**
     * Ends both loading indicators and stamps the header with the current time.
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
