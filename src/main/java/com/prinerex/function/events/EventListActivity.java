/*
 * Lists all events with pull-to-refresh and load-more, and opens EventInfoActivity for a tapped
 * event. Paging uses a cursor: mMinId holds the acty_id of the last event shown and is sent with
 * load-more requests, while refreshes request from 0. Responses come back through mListener and
 * are dropped if this activity is no longer on the stack. Otherwise they are applied on the UI
 * thread, replacing or extending mEventList before refresh sets or updates the adapter.
 */
package com.prinerex.function.events;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.EventList;
import com.prinerex.bean.EventListItem;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.view.XListView;

import com.prinerex.view.ToastUtil;
import app.event.task.EventCallback;
import app.event.task.EventRequests;
import app.util2.ActivityStackUtil;
import com.prinerex.util.NetworkUtil;
import app.util2.TimeUtil;

/**
 * 活动列表
 */
public class EventListActivity extends BaseActivity implements View.OnClickListener
{
    //信息请求的 id
    private int mMinId = 0;

    private RelativeLayout
            mLayoutWaitingViews;

    private TextView
            mTextTip;

    private ProgressBar
            mProgressBarLoading;

    /**
     * Events currently shown. A successful non-empty refresh sets it, and load-more appends to
     * this same list.
     */
    private EventList mEventList;

    private XListView
            mListView;

    private XListView.IXListViewListener
            mXListViewListener = new XListView.IXListViewListener()
    {
        @Override
        public void onRefresh()
        {
            // With no network, the refresh indicator is stopped here, because no callback will
            // arrive to stop it.
            if (!NetworkUtil.isNetworkConnected(FontApplication.getInstance()))
            {
                ToastUtil.showToast(R.string.network_bad);
                mListView.stopRefresh();
                return;
            }

            // A refresh requests the list from the top; the cursor moves only when the new list arrives.
            EventRequests.getInstance().getEventsList(0, 0, true, mListener);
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

            // Load-more sends the acty_id of the last shown event as its cursor. Before any list
            // has loaded, this is still 0.
            EventRequests.getInstance().getEventsList(0, mMinId, false, mListener);
        }
    };

    private EventCallback
            mListener = new EventCallback()
    {
        @Override
        public void onEventsList(final boolean isSuccess, final EventList eventList, final boolean isRefresh)
        {
            super.onEventsList(isSuccess, eventList, isRefresh);

            // Responses that arrive after this activity has left the activity stack are dropped
            // before any view is touched.
            if (!ActivityStackUtil.containsActivity(EventListActivity.this))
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

                    // On failure the cursor and the list are left unchanged, so a later load-more
                    // repeats the same request.
                    if (!isSuccess)
                    {
                        mProgressBarLoading.setVisibility(View.INVISIBLE);
                        mTextTip.setText(R.string.event_info_getfailed);
                        return;
                    }

                    // An empty result on refresh shows the no-events tip in the waiting layout. An
                    // empty result on load-more only shows a toast and leaves the cursor
                    // unchanged.
                    if ((eventList == null) || (eventList.actys == null) || (eventList.actys.size() <= 0))
                    {
                        //没有更多了
                        if (isRefresh)
                        {
                            mProgressBarLoading.setVisibility(View.INVISIBLE);
                            mTextTip.setText(R.string.event_list_null);
                        }
                        else
                        {
                            ToastUtil.showToast(R.string.event_list_no_more);
                        }

                        return;
                    }

                    if (isRefresh)
                    {
                        mEventList = eventList;
                        // The cursor becomes the id of the last item. For example, a refresh
                        // returning events with acty_id 30, 29, 28 in that order sets mMinId to
                        // 28, and the next load-more asks with 28.
                        mMinId = mEventList.actys.get(mEventList.actys.size() - 1).acty_id;
                    }
                    else
                    {
                        //加载更多
                        mEventList.actys.addAll(eventList.actys);
                        // After appending, the cursor moves to the last appended event.
                        mMinId = mEventList.actys.get(mEventList.actys.size() - 1).acty_id;
                    }

                    refresh(isRefresh);
                }
            });
        }
    };


    /**
     * A refresh installs a new AdapterEventList and records the refresh time. Load-more unwraps
     * the adapter the list already holds and passes it the grown list.
     */
    private void refresh(boolean isRefresh)
    {
        mLayoutWaitingViews.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);

        if (isRefresh)
        {
            mListView.setRefreshTime(TimeUtil.formatDateTime(TimeUtil.getCurrentSecondMillis()));
            AdapterEventList adapterEventList = new AdapterEventList(EventListActivity.this, mEventList);
            mListView.setAdapter(adapterEventList);
        }
        else
        {
            // The list returns a HeaderViewListAdapter wrapped around the adapter that was set, so
            // the AdapterEventList is reached through getWrappedAdapter.
            AdapterEventList adapterEventList = (AdapterEventList) ((HeaderViewListAdapter)mListView.getAdapter()).getWrappedAdapter();
            adapterEventList.notifyDataSetChanged(mEventList);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        super.initData(savedInstanceState);

        ((TextView)findViewById(R.id.tv_actionbar_title)).setText(R.string.event_list_all);
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);

        mListView = (XListView) findViewById(R.id.list_events);
        mListView.setXListViewListener(mXListViewListener);
        mListView.setPullLoadEnable(true);

        mLayoutWaitingViews = (RelativeLayout) findViewById(R.id.layout_eventlist_waitingviews);
        mTextTip = (TextView) findViewById(R.id.text_eventlist_tip);
        mProgressBarLoading = (ProgressBar) findViewById(R.id.progress_eventlist);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            // The click position counts the header row, so the wrapped adapter is read at position
            // - 1; for example, a tap on position 1 opens the first event. The event's acty_id is
            // passed as the id extra.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                //跳转到某一个 活动详情 界面
                EventListItem eventListItem = (EventListItem) ((HeaderViewListAdapter)mListView.getAdapter()).getWrappedAdapter().getItem(position - 1);

                Intent intent = new Intent(EventListActivity.this, EventInfoActivity.class);
                intent.putExtra(EventInfoActivity.TAG_EVENT_ID, eventListItem.acty_id);
                startActivity(intent);
            }
        });

        // When offline at start, only the network tip is shown and no request is made.
        if (!NetworkUtil.isNetworkConnected(FontApplication.getInstance()))
        {
            mProgressBarLoading.setVisibility(View.INVISIBLE);
            mTextTip.setText(R.string.network_bad);
            return;
        }

        //请求数据
        EventRequests.getInstance().getEventsList(0, mMinId, true, mListener);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.vg_actionbar_left:
                finish();
                break;
        }
    }

    @Override
    public int actionbarLayoutId()
    {
        return R.layout.actionbar_common;
    }

    @Override
    public int layoutId()
    {
        // Layout for the screen body. initData looks up the list, waiting layout, tip and progress
        // bar by id in it.
        return R.layout.activity_eventlist;
    }
}
