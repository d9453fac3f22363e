/*
 * Adds a pull-to-refresh header and a tap- or scroll-to-load footer to a `ListView`. The header is
 * an extra row whose height follows the finger. Released beyond a set height, it stays open and
 * `onRefresh` is called. Otherwise it closes again. The footer, or settling with the last row
 * visible, calls `onLoadMore`. The `refreshing` and `loadingMore` flags block repeats until the
 * page calls `stopRefresh` or `stopLoadMore`. Scroll events are taken by the list itself and
 * passed on to the listener set with `setXListViewOnScrollListener`.
 */
package com.prinerex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.R;

/**
 * 可下拉刷新、上拉加载更多的列表：拉下头部松开后 onRefresh，点到或滑到底部 onLoadMore；
 * 页面取完数据后调用 stopRefresh / stopLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The same listener under its other name. */
    public interface XListViewListener extends IXListViewListener {
    }

    public interface IXListViewOnTouchListener {
        void onTouchDown();
    }

    public interface OnXScrollListener extends AbsListView.OnScrollListener {
        void onXScrolling(View view);
    }

    /**
     * The header grows by the finger's movement divided by this, e.g. a 90 px pull adds 50 px.
     */
    private static final float PULL_RATIO = 1.8f;

    private IXListViewListener listener;
    private IXListViewOnTouchListener touchListener;
    private AbsListView.OnScrollListener scrollListener;

    private LinearLayout headerView;
    private LinearLayout headerContent;
    private TextView headerHint;
    private TextView headerTime;
    /**
     * Height, 60 dp, that the header must reach for a release to start a refresh. It is also the
     * height kept open while refreshing.
     */
    private int headerReadyHeight;
    private TextView footerView;

    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Raw y of the previous touch. -1 means no reference point yet, so the next move takes its own
     * position as the start.
     */
    private float lastY = -1;
    private boolean footerAdded;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Set through `super` because the list keeps this listener for itself. Callers register
        // theirs with `setXListViewOnScrollListener`, and both scroll methods forward to it.
        super.setOnScrollListener(this);
        headerReadyHeight = dp(60);
        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerHint.setText(R.string.xlistview_header_hint_normal);
        headerTime = new TextView(context);
        headerTime.setVisibility(View.GONE);
        // a list measures a header of height 0 by its content, so the texts show only while pulled
        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER);
        headerContent.setVisibility(View.GONE);
        headerContent.addView(headerHint);
        headerContent.addView(headerTime);
        headerView.addView(headerContent);
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Not selectable, so tapping the pulled header does nothing.
        addHeaderView(headerView, null, false);

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, dp(12), 0, dp(12));
        footerView.setText(R.string.xlistview_footer_hint_normal);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, just before the first adapter is set. Its visibility follows
        // whatever `setPullLoadEnable` chose earlier.
        if (!footerAdded) {
            addFooterView(footerView, null, false);
            footerAdded = true;
            footerView.setVisibility(pullLoadEnabled ? View.VISIBLE : View.GONE);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setXListViewOnTouchListener(IXListViewOnTouchListener listener) {
        this.touchListener = listener;
    }

    public void setXListViewOnScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        // Turning pull refresh off also collapses any header that is open.
        if (!enable) setHeaderHeight(0);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setRefreshTime(String time) {
        // The time is shown after the label from resources, and the time line stays visible from
        // then on.
        headerTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
        headerTime.setVisibility(View.VISIBLE);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** Shows the header in its refreshing state and asks the page to refresh. */
    public void setHeadRefreshShowing() {
        // Does nothing while pull refresh is off or a refresh is already running, so `onRefresh`
        // is not called twice.
        if (!pullRefreshEnabled || refreshing) return;
        setHeaderHeight(headerReadyHeight);
        startRefresh();
    }

    public void stopRefresh() {
        refreshing = false;
        headerHint.setText(R.string.xlistview_header_hint_normal);
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loadingMore = false;
        footerView.setText(R.string.xlistview_footer_hint_normal);
    }

    private void startRefresh() {
        refreshing = true;
        headerHint.setText(R.string.xlistview_header_hint_loading);
        if (listener != null) listener.onRefresh();
    }

    private void startLoadMore() {
        // Load more starts only when enabled and neither a load nor a refresh is running, whether
        // started by a footer tap or by scrolling.
        if (!pullLoadEnabled || loadingMore || refreshing) return;
        loadingMore = true;
        footerView.setText(R.string.xlistview_header_hint_loading);
        if (listener != null) listener.onLoadMore();
    }

    private int headerHeight() {
        return headerView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        // Heights below 0 are clamped to 0, and at 0 the texts are hidden so the header row takes
        // no space.
        lp.height = Math.max(0, height);
        headerContent.setVisibility(lp.height > 0 ? View.VISIBLE : View.GONE);
        headerView.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                if (touchListener != null) touchListener.onTouchDown();
                break;
            case MotionEvent.ACTION_MOVE:
                // Starts from the current position when the down event was missed or another
                // pointer came or went.
                if (lastY < 0) lastY = ev.getRawY();
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header follows the finger only at the top of the list and only if it is
                // already open or the finger moves down. An upward move therefore closes an open
                // header before the list scrolls.
                if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
                        && (headerHeight() > 0 || deltaY > 0)) {
                    // E.g. a header at 40 px pulled 36 px further grows to 60 px, which reaches
                    // the ready height, so the hint changes.
                    setHeaderHeight((int) (headerHeight() + deltaY / PULL_RATIO));
                    headerHint.setText(headerHeight() >= headerReadyHeight
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    if (scrollListener instanceof OnXScrollListener) ((OnXScrollListener) scrollListener).onXScrolling(this);
                    // Returning without calling `super` keeps the list from scrolling while the
                    // header resizes.
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The first pointer may change: the next move starts again from where it is.
                lastY = -1;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pullRefreshEnabled && !refreshing && headerHeight() > 0) {
                    // Released at or past the ready height, the header snaps to exactly that
                    // height and the refresh starts. Below it, it closes.
                    if (headerHeight() >= headerReadyHeight) {
                        setHeaderHeight(headerReadyHeight);
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling stops with the last position in view. The count includes the header
        // and footer rows, so more than 2 means at least one data row.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1 && getCount() > 2) {
            startLoadMore();
        }
        if (scrollListener != null) scrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
