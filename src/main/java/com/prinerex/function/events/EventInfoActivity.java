/*
 * Shows one event's details above a paged list of its books, with pull-to-refresh and load-more.
 * initData reads the event id from the intent extras, wires up the action bar and the list, and
 * requests the event info. A successful info response with a non-empty picture URL creates a fresh
 * EventInfoView and then requests the current page of books as a refresh. Book responses are
 * applied through runOnUiThread, either replacing mBookList or appending unseen items to it,
 * before refresh rebuilds or updates the adapter. The action bar's right button opens a popup that
 * can share the event or open the full event list.
 */
package com.prinerex.function.events;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.ActionItem;
import com.prinerex.bean.BookItem;
import com.prinerex.bean.BooksList;
import com.prinerex.bean.EventInfo;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.view.EventInfoView;
import com.prinerex.view.TitlePopup;
import com.prinerex.view.XListView;

import app.common.AppLog;
import app.common.AppPaths;
import com.prinerex.view.ShareHelper;
import com.prinerex.view.ToastUtil;
import app.event.task.EventCallback;
import app.event.task.EventRequests;
import app.util.AppUtils;
import app.util2.ActivityStackUtil;
import app.util2.BitmapUtils;
import com.prinerex.util.NetworkUtil;
import app.util2.TimeUtil;

import java.util.ArrayList;

public class EventInfoActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Intent extra key for the event id; initData turns whatever is stored under it into a string
     * before parsing it, and an id of 0 closes the screen.
     */
    public static final String TAG_EVENT_ID = "eventId";

    /**
     * Event id from the intent; it stays 0 when there are no extras, and initData treats 0 as
     * invalid.
     */
    private int mEventId;

    private AdapterEventInfoFontList
            mAdapter;

    private EventInfoView
            mEventInfoView;

    /**
     * Books shown in the list. A refresh replaces it, load-more extends it, and a refresh with no
     * books sets it to null so that justRefreshEventInfo substitutes an empty list.
     */
    private BooksList
            mBookList;

    /**
     * Last event info accepted from the server. It stays null until a response with a non-empty
     * pic_url arrives, and sharing refuses to run while it is null.
     */
    private EventInfo
            mEventInfo;

    /**
     * 1-based page number for the books request. It is reset to 1 on refresh and incremented
     * before each load-more request. It is decremented again if that load fails, so after a
     * failure it points back at the last page that loaded.
     */
    private int mPageIndex = 1;

    private RelativeLayout
            mLayoutWaitingViews;

    private TextView
            mTextTip;

    private ProgressBar
            mProgressBarLoading;

    private XListView
            mListView;

    private XListView.IXListViewListener
            mXListViewListener = new XListView.IXListViewListener()
    {
        @Override
        public void onRefresh()
        {
            // With no network, the refresh indicator still has to be stopped here, because no
            // callback will arrive to stop it.
            if (!NetworkUtil.isNetworkConnected(FontApplication.getInstance()))
            {
                ToastUtil.showToast(R.string.network_bad);
                mListView.stopRefresh();
                return;
            }

            // A refresh restarts from page 1 and fetches the event info first. The books request
            // is only sent from onEventInfo, once that info has been accepted.
            mPageIndex = 1;
            EventRequests.getInstance().getEventInfo(mEventId, mListener);
        }

        @Override
        public void onLoadMore()
        {
            if (!NetworkUtil.isNetworkConnected(FontApplication.getInstance()))
            {
                ToastUtil.showToast(R.string.network_bad);
                mListView.stopLoadMore();
                return;
            }

            // A second load-more while one is already in progress returns before mPageIndex is
            // advanced, so one page is not counted twice.
            if (mListView.isLoadingMore())
            {
                AppLog.error("", "\u8f7d\u5165\u4e2d.............");
                return;
            }

            // The page is advanced before the request. onBooksOfEvent rolls it back if the request
            // fails.
            mPageIndex ++;
            EventRequests.getInstance().getBooksOfEvent(mEventId, mPageIndex, false, mListener);
        }
    };

    private EventCallback
            mListener = new EventCallback()
    {
        @Override
        public void onEventInfo(final boolean isSuccess, final EventInfo eventInfo)
        {
            super.onEventInfo(isSuccess, eventInfo);

            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // An info response is usable only when it succeeded and carries a non-empty
                    // pic_url. Anything else shows the failure tip and stops the refresh
                    // indicator.
                    if (isSuccess && (eventInfo != null) && (eventInfo.pic_url != null) && (eventInfo.pic_url.length() > 0))
                    {
                        mEventInfo = eventInfo;
                        // A new header view is built for every accepted response, and refresh
                        // later hands it to the adapter.
                        mEventInfoView = new EventInfoView(EventInfoActivity.this);

                        //刷新书的
                        EventRequests.getInstance().getBooksOfEvent(mEventId, mPageIndex, true, mListener);
                    }
                    else
                    {
                        mProgressBarLoading.setVisibility(View.INVISIBLE);
                        mTextTip.setText(R.string.event_info_getfailed);
                        mListView.stopRefresh();
                    }
                }
            });
        }

        @Override
        public void onBooksOfEvent(final boolean isSuccess, final BooksList booksList, final boolean isRefresh)
        {
            super.onBooksOfEvent(isSuccess, booksList, isRefresh);

            // Responses that arrive after this activity has left the activity stack are dropped
            // before any view is touched.
            if (!ActivityStackUtil.containsActivity(EventInfoActivity.this))
            {
                return;
            }

            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Stops whichever indicator started this request, including when the request
                    // failed.
                    if (isRefresh)
                    {
                        mListView.stopRefresh();
                    }
                    else
                    {
                        mListView.stopLoadMore();
                    }

                    if (!isSuccess)
                    {
                        //获取书籍列表失败，认为页面获取都失败了，因为获取活动信息和获取
                        // 书籍列表这两个操作是在一个操作里面的
                        if (!isRefresh)
                        {
                            // Undoes the increment made in onLoadMore so the next attempt asks for
                            // the same page. For example, if page 3 fails, the index drops back to
                            // 2 and the next load-more asks for page 3 again.
                            mPageIndex --;
                        }
                        mProgressBarLoading.setVisibility(View.INVISIBLE);
                        mTextTip.setText(R.string.event_info_getfailed);
                        return;
                    }

                    // An empty page on refresh means the event has no books, and the header is
                    // still shown over an empty list. An empty page on load-more only shows a
                    // no-more toast.
                    if ((booksList == null) || (booksList.getBooks() == null) || (booksList.getBooks().size() <= 0))
                    {
                        //没有更多了
                        if (isRefresh)
                        {
                            //更新信息
                            mProgressBarLoading.setVisibility(View.INVISIBLE);
                            // Cleared so that justRefreshEventInfo builds a fresh empty list
                            // instead of keeping books from an earlier refresh.
                            mBookList = null;
                            justRefreshEventInfo();
                        }
                        else
                        {
                            ToastUtil.showToast(R.string.event_books_no_more);
                        }

                        return;
                    }

                    if (isRefresh)
                    {
                        mBookList = booksList;
                    }
                    else
                    {
                        //加载更多
                        for (BookItem bookItem : booksList.getBooks())
                        {
                            // Appends only books that contains does not find, so duplicates are
                            // judged by BookItem's equals. Nothing is appended if mBookList or its
                            // book list is null.
                            if ((mBookList != null) && (mBookList.getBooks() != null) && !mBookList.getBooks().contains(bookItem))
                            {
                                mBookList.getBooks().add(bookItem);
                            }
                        }
                    }

                    // needUpdateViews is true here, so a refresh also fills the header view from
                    // mEventInfo.
                    refresh(isRefresh, true);
                }
            });
        }
    };

    /**
     * Shows the event header over an empty book list. It swaps the waiting layout for the list,
     * records the refresh time, and installs a new adapter, creating an empty BooksList first when
     * none exists.
     */
    private void justRefreshEventInfo()
    {
        mLayoutWaitingViews.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        mListView.setRefreshTime(TimeUtil.formatDateTime(TimeUtil.getCurrentSecondMillis()));

        if (mBookList == null || mBookList.books == null)
        {
            mBookList = new BooksList();
            mBookList.books = new ArrayList<BookItem>();
        }

        mAdapter = new AdapterEventInfoFontList(EventInfoActivity.this, mBookList);

        if (mEventInfo != null)
        {
            mEventInfoView.showViews(mEventInfo);
        }
        mAdapter.setmEventView(mEventInfoView);

        mListView.setAdapter(mAdapter);
    }

    /**
     * Makes the list visible, then takes one of two paths. Load-more with an existing adapter
     * updates that adapter in place. Any other case builds a new adapter over mBookList and
     * records the refresh time.
     */
    private void refresh(boolean isRefresh, boolean needUpdateViews)
    {
        mLayoutWaitingViews.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);

        // Load-more keeps the current adapter. It hands over the header view and the merged book
        // list again and redraws, instead of replacing the adapter as a refresh does.
        if (!isRefresh && mAdapter != null)
        {
            mAdapter.setmEventView(mEventInfoView);
            mAdapter.setBooksList(mBookList);
            mAdapter.notifyDataSetChanged();
            return;
        }

        mListView.setRefreshTime(TimeUtil.formatDateTime(TimeUtil.getCurrentSecondMillis()));
        mAdapter = new AdapterEventInfoFontList(EventInfoActivity.this, mBookList);

        // needUpdateViews lets a caller skip refilling the header; the only call in this class
        // passes true.
        if (needUpdateViews && (mEventInfo != null))
        {
            mEventInfoView.showViews(mEventInfo);
        }
        mAdapter.setmEventView(mEventInfoView);

        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        super.initData(savedInstanceState);

        // A missing bundle leaves mEventId at 0, which the next check rejects.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            String eventId = String.valueOf(bundle.get(TAG_EVENT_ID));
            mEventId = AppUtils.parseIntSafe(eventId);
        }

        // 0 means the id is missing or parsed to 0. The screen closes and shows an error toast.
        if (mEventId == 0)
        {
            finish();
            ToastUtil.showToast(R.string.event_info_check_error);
            return;
        }

        ((TextView)findViewById(R.id.tv_actionbar_title)).setText(R.string.event_info_title);

        ImageView iv = (ImageView) findViewById(R.id.iv_actionbar_right);
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(R.mipmap.ic_bookdetail_opera_p);
        ((TextView) findViewById(R.id.tv_actionbar_right_word)).setText(R.string.button_word_more);
        iv.setOnClickListener(this);

        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);

        mLayoutWaitingViews = (RelativeLayout) findViewById(R.id.layout_eventinfo_waitingviews);
        mTextTip = (TextView) findViewById(R.id.text_eventinfo_tip);
        mProgressBarLoading = (ProgressBar) findViewById(R.id.progress_eventinfo);

        mListView = (XListView) findViewById(R.id.list_eventinfo);
        mListView.setXListViewListener(mXListViewListener);
        mListView.setPullLoadEnable(true);

        // When offline at start, the tip in the waiting layout shows the network message and no
        // request is made.
        if (!NetworkUtil.isNetworkConnected(FontApplication.getInstance()))
        {
            mProgressBarLoading.setVisibility(View.INVISIBLE);
            mTextTip.setText(R.string.network_bad);
            return;
        }

        //获取活动
        EventRequests.getInstance().getEventInfo(mEventId, mListener);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.vg_actionbar_left:
                finish();
                break;
            case R.id.iv_actionbar_right:
                //活动
                showNormalTitlepopup(R.array.popupevent, v);
                break;
        }
    }

    private TitlePopup titlePopupNormal;

    /**
     * Reuses one TitlePopup across clicks, clearing it and refilling it from the string array each
     * time. Items are added in array order, so popup positions 0 and 1 are the first two array
     * entries, which addCopyBookItemListener handles.
     */
    private void showNormalTitlepopup(int popupRes, View index)
    {
        if (titlePopupNormal == null)
        {
            titlePopupNormal = new TitlePopup(this);
            titlePopupNormal.setBackgroundDrawable(getResources().getDrawable(R.drawable.font_item_bg));
            titlePopupNormal.setItemTextColor(getResources().getColor(R.color.black));
        }

        final String[] titles = getResources().getStringArray(popupRes);

        titlePopupNormal.cleanAction();
        for (int i = 0; i < titles.length; i ++)
        {
            ActionItem actionItem = new ActionItem(this, titles[i], null);
            actionItem.setType(i);
            actionItem.setmTitle(titles[i]);

            titlePopupNormal.addAction(actionItem);
        }

        titlePopupNormal.setItemOnClickListener(addCopyBookItemListener);

        titlePopupNormal.show(index);
    }

    /**
     * Handles the event popup: position 0 shares the event, position 1 opens EventListActivity,
     * and any other position does nothing.
     */
    private TitlePopup.OnItemOnClickListener
            addCopyBookItemListener = new TitlePopup.OnItemOnClickListener()
    {
        @Override
        public void onItemClick(ActionItem item, int position)
        {
            switch (position)
            {
                case 0:
                    //分享活动
                    if (mEventInfo == null)
                    {
                        ToastUtil.showToast(R.string.event_cannot_share);
                        return;
                    }
                    //检查网络
                    if (!NetworkUtil.isNetworkConnected(FontApplication.getInstance()))
                    {
                        ToastUtil.showToast(R.string.network_bad);
                        return;
                    }

                    // ShareHelper is given an image file path, so the launcher icon is first
                    // decoded and saved to the temp image folder at quality 100. Any exception,
                    // such as a failed write, shows the storage toast instead of sharing.
                    try
                    {
                        Bitmap bitmap = BitmapUtils.decodeResource(R.drawable.ic_launcher);
                        String tempPath = AppPaths.imgTempPath + "/ic_lanucher.png";
                        BitmapUtils.saveBitmap(bitmap, tempPath, 100);
                        ShareHelper shareHelper = new ShareHelper(EventInfoActivity.this, tempPath, true);
                        shareHelper.shareContent(mEventInfo.sharetext, mEventInfo.acty_mark, "" + mEventInfo.acty_id);
                    }
                    catch (Exception e)
                    {
                        ToastUtil.showToast(R.string.event_cannot_share_storage);
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    //全部活动
                    startActivity(new Intent(EventInfoActivity.this, EventListActivity.class));
                    break;
            }
        }
    };

    @Override
    public int actionbarLayoutId()
    {
        return R.layout.actionbar_common;
    }

    /**
     * Layout for the screen body. initData looks up the waiting layout, tip, progress bar and list
     * by id in it.
     */
    @Override
    public int layoutId()
    {
        return R.layout.activity_eventinfo;
    }
}
