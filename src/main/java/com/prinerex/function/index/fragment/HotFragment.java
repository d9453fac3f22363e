/*
 * Shows the weekly hot copybook list in an XListView, paged from the server by
 * LogicBooksOrFavorList using the week in mTimeTag and the page in mPageIndex. Becoming visible,
 * pull-to-refresh and load-more all call getBooksHotListFromServer with mListener. On the UI
 * thread that callback replaces mBooksList on a refresh or appends to it on load-more, then posts
 * a message to UIHanler, which rebuilds or updates the adapter and shows toasts. isRefresh is the
 * shared flag that tells the callback and refreshView which case applies, so it is set before each
 * request. Item taps open CopyBookDetailsActivity and pass it the adapter's delete listener and
 * the row index through static fields.
 */
package com.prinerex.function.index.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.prinerex.Debug;
import com.prinerex.R;
import com.prinerex.bean.BookItem;
import com.prinerex.bean.BooksList;
import com.prinerex.function.copybook.CopyBookDetailsActivity;
import com.prinerex.function.index.LogicBooksOrFavorList;
import com.prinerex.function.index.LogicBooksOrFavorListInterface;
import com.prinerex.old.CurrentUserInfoContainer;
import app.util2.TimeUtil;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;

public class HotFragment extends Fragment {
    public static final String TAG = HotFragment.class.getSimpleName();
    private Context mContext;//ActivityContext
    /**
     * The page number counts from 1: it is reset to 1 on refresh, raised on load-more, and lowered
     * again if a load-more request fails.
     */
    private int mPageIndex = 1;
    private int mTimeTag = 1;//热门的第几周

    private BooksList mBooksList;
    private BooksListAdapter mBooksListAdapter;
    /**
     * Message codes sent to UIHanler: data ready, empty page, network failure.
     */
    public static final int MSG_REFRESH_LISTVIEW = 288;
    public static final int MSG_REFRESH_LISTVIEW_NULL = 289;
    public static final int MSG_NET_FALSE = 290;

    private UIHanler mHandler;//网络请求返回数据后操作的Handler

    private XListView xlistview;
    
    /**
     * True when the next result replaces the list and a new adapter is built, false when it is
     * appended to the current list.
     */
    private boolean isRefresh = false;//是否刷新
    private boolean isFrist = true;
    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        Debug.i(TAG, "onActivityCreated");
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState ) {
        Debug.i(TAG, "onCreateView");
        // mContext is only assigned here, so the adapter and the dialogs that use it depend on
        // onCreateView having run.
        mContext = getActivity();
        View rootView = inflater.inflate( R.layout.fragment_index_hot, container, false );
        xlistview = (XListView)rootView.findViewById( R.id.hot_list );
        xlistview.setOnItemClickListener( itemClickListener );
        xlistview.setXListViewListener( mXListViewListener );
        xlistview.setPullLoadEnable(true);
        // Created during onCreateView on the main thread, so the handler's messages are processed
        // on the main looper.
        mHandler = new UIHanler();
        return rootView;

    }

    @Override
    public void setUserVisibleHint( boolean isVisibleToUser ) {
        super.setUserVisibleHint( isVisibleToUser );
        /** 在该fragment被标记显示的时候调用  */
        if( isVisibleToUser ) {
            // Each time the page becomes visible, page 1 of the current week is fetched again,
            // which replaces any pages already loaded.
            getBooksWithTimeTag( mTimeTag );
        }
    }

    /**跳转到字贴页面*/
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick( AdapterView<?> arg0, View arg1, int position, long arg3 ) {
            if((CurrentUserInfoContainer.getInstance().checkLogin(getActivity(),false))){
                // List positions are one ahead of book indexes and position 0 is ignored, so
                // tapping position 3 opens the book at index 2.
                if( position - 1 >= 0 ) {
                    // Static fields give the detail screen the adapter's delete listener and this
                    // row's index, so a deletion made there can remove the same row here.
                    CopyBookDetailsActivity.mDeleteListener = mBooksListAdapter.getmDeleteListener();
                    CopyBookDetailsActivity.mPositionInListView = position-1;
                    Bundle bundle = new Bundle();
                    bundle.putInt( "book_id", mBooksList.getBooks().get( position - 1 ).getBook_id() );
                    bundle.putString( "book_name", mBooksList.getBooks().get( position - 1 ).getBook_text() );
                    Intent intent2cbdetails = new Intent( mContext, CopyBookDetailsActivity.class );
                    intent2cbdetails.putExtras( bundle );
                    startActivity( intent2cbdetails );
                }
            }
        }
    };

    /**
     * XListView拉动每块时监听
     */
    private XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {

        /** 刷新 */
        @Override
        public void onRefresh() {
            // A refresh restarts at page 1, and the result replaces the list.
            isRefresh = true;
            mPageIndex = 1;
            LogicBooksOrFavorList.getInstance().getBooksHotListFromServer(
                    mTimeTag,
                    mPageIndex,
                    mListener);
        }

        /** 加载更多 */
        @Override
        public void onLoadMore() {
            // Asks for the next page to append; if the request fails, the callback lowers
            // mPageIndex so the same page is asked for again.
            isRefresh = false;
            mPageIndex++;
            LogicBooksOrFavorList.getInstance().getBooksHotListFromServer(
                    mTimeTag,
                    mPageIndex,
                    mListener);
        }
    };

    /**刷新界面*/
    private void refreshView() {
        Debug.i(TAG, "refreshView");
        /*update UI*/
        if( isRefresh ) {//网络数据刷新界面，不同于添加内容
            // A refresh builds a new adapter around the new list and attaches it with setAdapter.
            mBooksListAdapter = new BooksListAdapter( mContext, mBooksList );
            xlistview.setAdapter( mBooksListAdapter );
        } else {
            // For load-more, the new items were already appended to mBooksList, so the adapter
            // only needs the reference and a redraw; it exists by now because a first response
            // with no list is forced to be handled as a refresh.
            mBooksListAdapter.setBooksList(mBooksList);
            mBooksListAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 获取字帖
     * @param timetag 字帖的第几周
     */
    public void getBooksWithTimeTag(int timetag){
        // The loading dialog opened here is dismissed by the callback and the handler.
        LoadingDialog.getInstance( getActivity() ).showProgressDialog(null, true, false, null, null);
        // isRefresh is set before the request so the callback replaces the list instead of
        // appending to it, and the literal page 1 matches the reset mPageIndex.
        isRefresh = true;
        mTimeTag = timetag;
        mPageIndex = 1;
        LogicBooksOrFavorList.getInstance().getBooksHotListFromServer(
                mTimeTag,
                1,
                mListener );
    }


    /** XListView刷新或更多完成*/
    private void onLoad() {
        // Both indicators are stopped, since either a refresh or a load-more may be pending; the
        // shown refresh time is set to now.
        xlistview.stopRefresh();
        xlistview.stopLoadMore();
        xlistview.setRefreshTime( TimeUtil.longToDateTimeString( TimeUtil.getCurrentTimeMillis() ) );
    }

    /**
     * 获取书籍后的UI回调
     */
    private LogicBooksOrFavorListInterface mListener = new LogicBooksOrFavorListInterface() {
        @Override
        public void getBooksListFinished( final boolean connectionResult, final BooksList fontlist ) {
            /*网络返回数据后做一些事情*/
            LoadingDialog.getInstance( mContext ).dismiss();
            // The callback may arrive off the UI thread, so list work is moved there.
            // Nothing is done once the fragment has been detached.
            final Activity activity = getActivity();
            if( activity == null ) {
                return;
            }
            activity.runOnUiThread( new Runnable(){

                @Override
                public void run() {
                    // The pull indicators are stopped first, whatever the outcome.
                    onLoad();
                    if( connectionResult ) {
                        new BooksList();
                        // A null response, null books or an empty page sends
                        // MSG_REFRESH_LISTVIEW_NULL and leaves the list alone; on load-more
                        // mPageIndex keeps its raised value in this case.
                        if( fontlist == null || fontlist.getBooks() == null
                                || fontlist.getBooks().size() <= 0 ) {
                            Debug.i(TAG, "new is null");
                            Message message = new Message();
                            message.what = MSG_REFRESH_LISTVIEW_NULL;
                            mHandler.sendMessage(message);
                            return;
                        }
                        // With no list yet, the page is shown as a refresh.
                        if( mBooksList == null ){
                                isRefresh = true;
                        }
                        // On a refresh the list is replaced by the new page; on load-more the page
                        // is appended, so 20 loaded books plus a page of 20 give 40.
                        if(isRefresh){
                                mBooksList = fontlist;
                        }
                        if(!isRefresh){
                                mBooksList.getBooks().addAll( fontlist.getBooks() );
                        }

                        /*handler UI*/
                        Message message = new Message();
                        message.what = MSG_REFRESH_LISTVIEW;
                        mHandler.sendMessage( message );
                    } else {
                        // Only load-more undoes its page step, so if page 3 fails mPageIndex goes
                        // back to 2 and the next load-more asks for page 3 again.
                        if( !isRefresh ){
                            mPageIndex--;
                        }
                        Message message = new Message();
                        message.what = MSG_NET_FALSE;
                        mHandler.sendMessage( message );
                    }
                }
            } );
        }
    };

    /**网络数据返回后的事件处理类*/
    private class UIHanler extends Handler {

        @Override
        public void handleMessage( Message msg ) {
            super.handleMessage( msg );
            // Every case that shows a result also dismisses the loading dialog.
            switch( msg.what ) {
                case MSG_REFRESH_LISTVIEW:

                    refreshView();
                    LoadingDialog.getInstance( getActivity() ).dismiss();
                    break;
                case MSG_REFRESH_LISTVIEW_NULL:
                    ToastUtil.showToast( mContext, "没有其他内容",
                            ToastUtil.LENGTH_SHORT );
                    LoadingDialog.getInstance( getActivity() ).dismiss();
                    break;
                case MSG_NET_FALSE:
                    ToastUtil.showToast( mContext, R.string.network_bad,
                            ToastUtil.LENGTH_SHORT );
                    LoadingDialog.getInstance( getActivity() ).dismiss();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 设置timetag,会影响网络请求
     * @param time
     */
    public void setTimeTag( int time ) {
        // Only stores the week; nothing is fetched until the next becoming-visible event, refresh
        // or load-more uses it.
        mTimeTag = time;
    }
}
