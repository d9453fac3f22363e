/*
 * Shows one book group: its header info and a paged list of its books, with pull-to-refresh,
 * load-more, sorting by hot or newest, and entry points to edit, invite and remove books. Each
 * network request goes through BookGroupApi and reports back to the shared mListener callback,
 * which switches to the UI thread and updates the fields and views. Loading is two-step: the group
 * info comes first, and on a first load its callback then asks for page one of the books. Paging
 * state lives in mPageIndex for hot order and in mIdMin for newest order, and replies that no
 * longer match that state are dropped.
 */
package com.prinerex.function.bookgroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.FontPreference;
import com.prinerex.FontApplication;
import com.prinerex.R;
import app.util.AppUtils;
import com.prinerex.bean.BookGroupBookList;
import com.prinerex.bean.BookGroupInfo;
import com.prinerex.login.ActivityOldPhoneSetPwd;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.old.authentication.AuthCallback;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import com.prinerex.util.PageTracker;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.OperaDlgBookgroupDetailNew;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;
import com.umeng.analytics.MobclickAgent;

public class BookGroupDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Request code for the remove-books screen; a RESULT_OK reply under this code triggers a
     * reload in onActivityResult.
     */
    public static final int ReauestCode_Remove = 111;
    public String mAccountId;
    private int mBookgroupId;
    private BookGroupInfo mBookGroupInfo;
    private BookGroupBookList mBookList;
    private BookGroupDetailActivityListAdapter mAdapter;
    /**
     * Cursor for newest order: the info_id of the last book loaded, sent as idmin so the next page
     * starts after it; "0" means start from the top.
     */
    private String mIdMin = "0";
    /**
     * Server time taken from the latest book list reply, kept as a string and parsed only when
     * saved for a followed group.
     */
    public String mNowServerTimeLong = "0";
    /**
     * Next page number to request in hot order; it starts at 1 and only advances after a non-empty
     * reply.
     */
    public int mPageIndex = 1;
    private ViewBookGroupInfo mViewBookgroupInfo;
    public boolean mIsListSortHot;// 列表的排序方式，true为热门排序，false为最新排序
    private RelativeLayout mLayoutWaiting;
    private ProgressBar mProgressWaiting;
    private TextView mTextWaiting;
    private XListView mListView;

    public static final String TAG_BOOKGROUP_ID = "bookgroup_id";

    /**
     * Static, so it outlives this instance; onResume checks it, clears it and reloads the list.
     */
    public static boolean mRefreshAfteraddbook = false;// 标记是否需要在读书组中增加作品后返回刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, and the custom title layout can
        // only be set after it.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_bookgroup_detail);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.head);
        ActivityHelper.register(this);
        mIsListSortHot = true;
        // 参数
        Bundle b = this.getIntent().getExtras();
        // Without a group id nothing can be loaded, so the screen closes at once.
        if (null == b || !b.containsKey(TAG_BOOKGROUP_ID)) {
            finish();
            return;
        }
        mBookgroupId = b.getInt(TAG_BOOKGROUP_ID);
        initViews();
        // With no network the screen shows a toast and closes rather than staying on an empty
        // waiting view.
        if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            refreshAll(true);
        } else {
            ToastUtil.show(this, R.string.network_bad_null_refresh, ToastUtil.DURATION_SHORT);
            finish();
        }
    }

    private void initViews() {
        findViewById(R.id.head_left_layout).setOnClickListener(this);
        ((TextView)findViewById(R.id.head_name_text)).setText(R.string.index_finditem_bookgroup);
        findViewById(R.id.head_right_bookgroup_detail).setVisibility(View.VISIBLE);
        // 显示内容视图
        mLayoutWaiting = (RelativeLayout)findViewById(R.id.layout_bookgroupinfo_waitingviews);
        mProgressWaiting = (ProgressBar)findViewById(R.id.progress_bookgroupinfo);
        mTextWaiting = (TextView)findViewById(R.id.text_bookgroupinfo_tip);
        mListView = (XListView)findViewById(R.id.list_bookgroupinfo);
        findViewById(R.id.head_right_bookgroup_detail_opera).setOnClickListener(this);
        // List
        mListView.setXListViewListener(new XListView.IXListViewListener() {

            // Pull-to-refresh reloads the group info with isFirst false; stopRefresh is needed on
            // the offline path because no callback will arrive to stop it.
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(BookGroupDetailActivity.this)) {
                    ToastUtil.show(BookGroupDetailActivity.this, R.string.network_bad, ToastUtil.DURATION_SHORT);
                    mListView.stopRefresh();
                } else {
                    refreshAll(false);
                }
            }

            @Override
            public void onLoadMore() {
                // Skipping while a load-more is in flight avoids two requests for the same page or
                // cursor.
                if (mListView.isLoadingMore()) {
                    AppLog.log("", "载入中.............");
                } else if (!NetworkUtil.isNetworkAvailable(BookGroupDetailActivity.this)) {
                    ToastUtil.show(BookGroupDetailActivity.this, R.string.network_bad, ToastUtil.DURATION_SHORT);
                    mListView.stopLoadMore();
                } else {
                    // Passes both the page number and the idmin cursor with isFirstLoad false; the
                    // reply's handler in onBookList appends the books instead of replacing them.
                    BookGroupApi.getInstance().getBookList(mAccountId, mBookgroupId, mIsListSortHot, mPageIndex, "0", mIdMin, false, mListener);
                }
            }
        });
    }

    /**
     * 加载读书组详情
     * 
     * @param isFirst 是否第一次加载
     */
    private void refreshAll(boolean isFirst) {
        // Requests the group info with true as the third flag and isFirst as the fourth; on
        // success with a first load, the callback goes on to fetch page one of the books.
        BookGroupApi.getInstance().getBookGroupInfo(mBookgroupId, CurrentUserInfoContainer.getInstance().getUserId() + "", true, isFirst, mListener);
    }

    /**
     * 加载信息
     */
    private void refreshDetail() {
        // Same request as refreshAll, but with both flags false.
        BookGroupApi.getInstance().getBookGroupInfo(mBookgroupId, CurrentUserInfoContainer.getInstance().getUserId() + "", false, false, mListener);
    }

    /**
     * 不滚动列表切换热门新 排序显示
     * 
     * @param isHot
     */
    public void changeFilter(boolean isHot, boolean isShowNoDataView) {
        // Precondition: mAdapter must already exist, which is only true once refreshView has run
        // after a group info reply.
        mIsListSortHot = isHot;
        if (isShowNoDataView) { // 直接显示暂无数据界面
            mAdapter.setBooksList(null);
            mAdapter.notifyDataSetChanged();
            mListView.setPullLoadEnable(false);
        } else { // 显示列表加载中..
            // This branch shows a blocking loading dialog; onBookList dismisses it whatever the
            // outcome.
            LoadingDialog.getInstance(BookGroupDetailActivity.this).show("", true, false, null, null);
        }
        // Resetting both cursors makes the request ask for page one; onBookList then matches the
        // reply against these reset values.
        mIdMin = "0";
        mPageIndex = 1;
        BookGroupApi.getInstance().getBookList(mAccountId, mBookgroupId, mIsListSortHot, mPageIndex, "0", mIdMin, true, mListener);

    }

    /**
     * With isFullRefresh true it rebuilds the header and adapter from mBookList and picks a filled
     * or empty layout; with false it only swaps the list data and needs mAdapter and mBookList to
     * be non-null already.
     */
    private void refreshView(boolean isFullRefresh, boolean isListViewNoDataViewShow) {
        mLayoutWaiting.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        if (isFullRefresh) {
            // 判空，是否暂无内容
            if (null != mBookList && null != mBookList.fontlist && mBookList.fontlist.size() > 0) {
                // 显示全部
                if (null == mViewBookgroupInfo) {
                    mViewBookgroupInfo = new ViewBookGroupInfo(this);
                }
                mViewBookgroupInfo.showViews(mBookgroupId, mBookGroupInfo);
                mViewBookgroupInfo.showBookNull(false);
                if (null == mAdapter) {
                    mAdapter = new BookGroupDetailActivityListAdapter(this, mBookList);
                    mAdapter.setTopView(mViewBookgroupInfo);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.setBooksList(mBookList);
                    mAdapter.setTopView(mViewBookgroupInfo);
                    mAdapter.notifyDataSetChanged();
                }
                mListView.setPullLoadEnable(true);
                if (null != mViewBookgroupInfo) {
                    mViewBookgroupInfo.updateBookCount(mBookList.font_num);
                }
            } else {
                // 显示空
                if (null == mViewBookgroupInfo) {
                    mViewBookgroupInfo = new ViewBookGroupInfo(this);
                }
                mViewBookgroupInfo.showViews(mBookgroupId, mBookGroupInfo);
                // The no-books view is only shown when the caller asks for it, so the first render
                // after group info, before any books are fetched, shows no empty message.
                if (isListViewNoDataViewShow) {
                    mViewBookgroupInfo.showBookNull(true);
                }
                if (null == mAdapter) {
                    // 避免空指针
                    mAdapter = new BookGroupDetailActivityListAdapter(this, mBookList);
                    mAdapter.setTopView(mViewBookgroupInfo);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.setBooksList(mBookList);
                    mAdapter.setTopView(mViewBookgroupInfo);
                    mAdapter.notifyDataSetChanged();
                }
                mListView.setPullLoadEnable(false);
                if (null != mViewBookgroupInfo) {
                    mViewBookgroupInfo.updateBookCount("0");
                }
            }
        } else {
            // 只更新列表
            mAdapter.setBooksList(mBookList);
            mAdapter.notifyDataSetChanged();
            mListView.setPullLoadEnable(true);
            if (null != mViewBookgroupInfo) {
                mViewBookgroupInfo.updateBookCount(mBookList.font_num);
            }
        }
    }

    /**
     * Decreases the stored count by one and pushes it to the header; for example "12" becomes
     * "11".
     */
    public void bookCountLessOne() {
        // If font_num is null or not a number, the parse throws, the error is printed and the
        // count is left unchanged.
        try {
            // 更新书籍总数
            if (null != mBookList) {
                mBookList.font_num = (Integer.parseInt(mBookList.font_num) - 1) + "";
                // 更新TOPVIEW中显示的书籍总数
                if (null != mViewBookgroupInfo) {
                    mViewBookgroupInfo.updateBookCount(mBookList.font_num);
                }
            }
        } catch (Exception ep) {
            ep.printStackTrace();
        }
    }

    /**
     * 去邀请页
     */
    public void doInvite() {
        Intent intent = new Intent(this, BookGroupDetailInviteActivity.class);
        intent.putExtra("bookgroup_id", mBookgroupId);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_layout: // 左上方取消按钮
                finish();
                break;
            case R.id.head_right_bookgroup_detail_opera: // 右上方操作按钮
                // The operations dialog needs the owner id, name, picture and description, so it
                // does nothing until group info has loaded.
                if (null == mBookGroupInfo) {
                    return;
                }
                // If checkLogin returns true the dialog opens right away; otherwise the callback
                // opens it after login, and first starts the set-password screen when one is
                // needed.
                if (CurrentUserInfoContainer.getInstance().checkLogin(this, new AuthCallback() {
                    @Override
                    public void onAuthResult(boolean needSetPwd, String phone) {
                        super.onAuthResult(needSetPwd, phone);
                        if (needSetPwd) {
                            Intent intent = new Intent(BookGroupDetailActivity.this, ActivityOldPhoneSetPwd.class);
                            intent.putExtra("phone","" + phone);
                            startActivity(intent);
                        }
                        doOpera();
                    }

                    @Override
                    public void onAuthCancel() {
                        super.onAuthCancel();
                    }
                })) {
                    doOpera();
                }
                break;
            default:
                break;
        }
    }

    private void doOpera() {
        new OperaDlgBookgroupDetailNew(BookGroupDetailActivity.this, mBookGroupInfo.user_id, mBookgroupId, mBookGroupInfo.set_pic_url, true,
                                       mBookGroupInfo.set_name, mBookGroupInfo.set_description).show(new OperaDlgBookgroupDetailNew.BookGroupOperaInterface() {
            @Override
            public void onRemove() {
                // Removing books needs the network, so offline the dialog action stops with a
                // toast.
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(BookGroupDetailActivity.this, R.string.network_bad, ToastUtil.DURATION_LONG);
                    return;
                }
                if (CurrentUserInfoContainer.getInstance().checkLogin(BookGroupDetailActivity.this, new AuthCallback (){
                    @Override
                    public void onAuthResult(boolean needSetPwd, String phone) {
                        super.onAuthResult(needSetPwd, phone);
                        // Here, unlike the header button, a user who still needs a password is
                        // sent only to the set-password screen and not on to removal.
                        if (needSetPwd) {
                            Intent intent = new Intent(BookGroupDetailActivity.this, ActivityOldPhoneSetPwd.class);
                            intent.putExtra("phone","" + phone);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(BookGroupDetailActivity.this, BookGroupDetailRemoveBookActivity.class);
                            intent.putExtra("bookgroup_id", mBookgroupId);
                            startActivityForResult(intent, ReauestCode_Remove);
                        }
                    }

                    @Override
                    public void onAuthCancel() {
                        super.onAuthCancel();
                    }
                    
                })) {
                    Intent intent = new Intent(BookGroupDetailActivity.this, BookGroupDetailRemoveBookActivity.class);
                    intent.putExtra("bookgroup_id", mBookgroupId);
                    startActivityForResult(intent, ReauestCode_Remove);
                }
            }

            @Override
            public void onEdit() {
                Intent intent = new Intent(BookGroupDetailActivity.this, BookGroupDetailEditInfoActivity.class);
                intent.putExtra("bookgroup_id", mBookgroupId);
                intent.putExtra("bookgroup_name", mBookGroupInfo.set_name);
                intent.putExtra("bookgroup_info", mBookGroupInfo.set_description);
                intent.putExtra("bookgroup_picurl", mBookGroupInfo.set_pic_url);
                // Copies the categories into two parallel arrays so index i holds both the id and
                // the name of the same type.
                int[] it1 = new int[mBookGroupInfo.type.size()];
                String[] it2 = new String[mBookGroupInfo.type.size()];
                for (int i = 0; i < mBookGroupInfo.type.size(); i++) {
                    it1[i] = mBookGroupInfo.type.get(i).type_id;
                    it2[i] = mBookGroupInfo.type.get(i).type_name;
                }
                intent.putExtra("bookgroup_categoriesids", it1);
                intent.putExtra("bookgroup_categoriesnames", it2);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onResume(this);
        MobclickAgent.onResume(this);
        // After books were added, the list is reloaded in newest order with the list cleared
        // first; if the header was never built, the whole screen loads again.
        if (mRefreshAfteraddbook) {
            mRefreshAfteraddbook = false;
            if (null == mViewBookgroupInfo) {
                refreshAll(true);
            } else {
                mViewBookgroupInfo.refreshFilterState(false);
                mViewBookgroupInfo.showLoading(true);
                changeFilter(false, true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityHelper.unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful removal reloads; the group info callback re-renders from the current
        // list with isFirst false.
        if (requestCode == ReauestCode_Remove && resultCode == RESULT_OK) {
            AppLog.log("", "移除作品成功，刷新列表");
            refreshAll(false);
        }
    }

    /**
     * One listener is shared by every request on this screen, so each reply carries its flags and
     * paging values back for the checks below.
     */
    private BookGroupCallback mListener = new BookGroupCallback() {

        @Override
        public void onBookGroupInfo(final boolean isSuccess, final BookGroupInfo result_obj, 
                                    final boolean isFirstLoad, final boolean isFullRefresh) { // 获取详情接口回调，失败则显示错误全屏，成功后获取书的列表
            super.onBookGroupInfo(isSuccess, result_obj, isFirstLoad, isFullRefresh);
            // Replies that arrive after the activity has gone are ignored, and UI work is posted
            // to the main thread.
            if (ActivityHelper.isActivityAlive(BookGroupDetailActivity.this)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListView.stopRefresh();
                        if (isSuccess && null != result_obj) {
                            mBookGroupInfo = result_obj;
                            // The group is shown only when state reads "0"; appending "" compares
                            // the text of state whatever its type, and any other value means the
                            // group was deleted.
                            if ((mBookGroupInfo.state + "").equals("0")) {
                                // 若正常读书组，则刷新列表
                                refreshView(true, false);
                                // Only a first load goes on to fetch books here; other successful
                                // info replies just re-render with the current mBookList.
                                if (isFirstLoad) {
                                    mIdMin = "0";
                                    mPageIndex = 1;
                                    BookGroupApi.getInstance().getBookList(mAccountId, mBookgroupId, mIsListSortHot, mPageIndex, "0", mIdMin,true, mListener);
                                }
                            } else {
                                // 如果读书组被删除，则toast提示并关闭界面
                                ToastUtil.show(BookGroupDetailActivity.this, R.string.bookgroup_deleted, ToastUtil.DURATION_SHORT);
                                finish();
                            }
                        } else {
                            // On failure, a full refresh puts the error text on the waiting view,
                            // while other refreshes only show a toast.
                            if (isFullRefresh) {
                                mProgressWaiting.setVisibility(View.INVISIBLE);
                                mTextWaiting.setText(R.string.bookgroup_detail_getfailed);
                            } else {
                                ToastUtil.show(BookGroupDetailActivity.this, R.string.bookgroup_detail_getfailed, ToastUtil.DURATION_SHORT);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onBookList(final boolean isSuccess, final BookGroupBookList result_obj, final boolean isFirstLoad, final boolean isHot , final String idmin, final int pageIndex) { 
            // 获取列表接口回调，需要判定加载的是否是当前列表
            super.onBookList(isSuccess, result_obj, isFirstLoad, isHot, idmin, pageIndex);
            if (ActivityHelper.isActivityAlive(BookGroupDetailActivity.this)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog from changeFilter is dismissed before any checks, so a
                        // dropped or failed reply still closes it.
                        LoadingDialog.getInstance(BookGroupDetailActivity.this).dismiss();
                        if (!isFirstLoad) {
                            mListView.stopLoadMore();
                        }
                        if (isSuccess && null != result_obj) {
                            // Drops replies for a list no longer showing: the sort order must
                            // match, and then in hot order pageIndex must equal mPageIndex, and in
                            // newest order idmin must equal mIdMin. For example, if the user
                            // switched to newest while a hot page was loading, isHot true no
                            // longer matches mIsListSortHot false and the reply is discarded.
                            if (!(mIsListSortHot && isHot || !mIsListSortHot && !isHot)
                                    || (mIsListSortHot ? mPageIndex != pageIndex : !(idmin + "").equals(mIdMin + ""))) {
                                // 判断是否当前列表，否则不执行代码
                                return;
                            } 
                            if (isFirstLoad) {
                                // 全新加载
                                mViewBookgroupInfo.showLoading(false);
                                mBookList = result_obj;
                                refreshView(true, true);
                                // 记录下次应该加载的页号 - 如果是热门，则本次PAGENO+1，是最新则记录下本次最后一个的ID
                                if (null != mBookList && null != mBookList.fontlist && mBookList.fontlist.size() > 0) {
                                    // For example, a first hot load of page 1 with books moves
                                    // mPageIndex to 2; a newest load whose last book has info_id
                                    // 57 sets mIdMin to "57".
                                    if (mIsListSortHot) {
                                        mPageIndex++;
                                    } else {
                                        mIdMin = mBookList.fontlist.get(mBookList.fontlist.size() - 1).info_id + "";
                                    }
                                }
                            } else {
                                // 加载更多, 直接将内容加入列表
                                mListView.stopLoadMore();
                                if (null != result_obj && null != result_obj.fontlist && result_obj.fontlist.size() > 0) {
                                    // Appends to the list already held, so a first load must have
                                    // set mBookList before any load-more reply is accepted.
                                    mBookList.fontlist.addAll(result_obj.fontlist);
                                    refreshView(false, true);
                                    // 记录下次应该加载的页号 - 如果是热门，则本次PAGENO+1，是最新则记录下本次最后一个的ID
                                    if (mIsListSortHot) {
                                        mPageIndex++;
                                    } else {
                                        mIdMin = mBookList.fontlist.get(mBookList.fontlist.size() - 1).info_id + "";
                                    }                                        
                                } else {
                                    // 返回数量为0表示无更多数据了，不需要更新pageno和idmin
                                    ToastUtil.show(BookGroupDetailActivity.this, R.string.bookgroup_detail_nomorebooks, ToastUtil.DURATION_SHORT);
                                }
                            }
                            // 判定是否update读书组的时间戳
                            if (null != result_obj) {
                                mNowServerTimeLong = result_obj.nowdate;
                                // The server time is saved per user and group only when the user
                                // follows the group (is_follow equals 1).
                                if (null != mBookGroupInfo && mBookGroupInfo.is_follow == 1) {
                                    FontPreference.getInstance().updateBookListTime(CurrentUserInfoContainer.getInstance().getUserId(), mBookgroupId, AppUtils.parseLongSafe(mNowServerTimeLong));
                                }
                            }
                        } else {
                            // 失败处理 - 如果加载第一页内容则显示错误界面
                            if (isFirstLoad) {
                                mViewBookgroupInfo.showLoadingFailed();
                            } else {
                                ToastUtil.show(BookGroupDetailActivity.this, R.string.bookgroup_detail_book_getfailed, ToastUtil.DURATION_SHORT);
                            }
                        }
                    }
                });
            }
        }
    };

}
