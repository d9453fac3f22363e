/*
 * Wraps a ListView (mRootView) in a zoom header and a paging footer. A blank spacer view sits
 * above the rows. Its layout height is the zoom state: pullHeaderToZoom sets it, and
 * getHeaderHeight and getZoomValue read it back. isReadyForPullStart reports whether the list is
 * scrolled fully to its top. Paging hangs on the mLoading flag: loadMore sets it and calls the
 * listener, and stopLoadMore or showLoadmoreTip clear it.
 */
package com.prinerex.view.pullzoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.R;

/**
 * A list under a header that zooms when pulled (its own height is R.dimen.width_250, the height of
 * the page's header shown over it), with a footer that loads more: loadMore shows "loading" and
 * asks the listener once until stopLoadMore or showLoadmoreTip.
 */
public class PullToZoomListViewEx extends PullToZoomBase<ListView> {
    /**
     * Spacer header whose live layout height holds the zoom state.
     */
    private View mHeaderView;
    /**
     * Resting header height in pixels, fixed at construction; every zoom is measured from it.
     */
    private int mHeaderHeight;
    /**
     * Hidden until the first loadMore or showLoadmoreTip; stopLoadMore changes only its text, so
     * once shown it stays visible.
     */
    private TextView mFooterView;
    private onLoadMoreListener mLoadMoreListener;
    private boolean mLoading;

    public interface onLoadMoreListener {
        void loadMore();
    }

    public PullToZoomListViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getDimension gives float pixels; the cast truncates them.
        mHeaderHeight = (int) context.getResources().getDimension(R.dimen.width_250);
        mHeaderView = new View(context);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
        // mRootView is used right after super(...), so it must be set by then; isSelectable false
        // keeps the spacer from being clicked or selected.
        mRootView.addHeaderView(mHeaderView, null, false);
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        int padding = (int) context.getResources().getDimension(R.dimen.width_20);
        mFooterView.setPadding(padding, padding, padding, padding);
        mFooterView.setText(R.string.xlistview_footer_hint_normal);
        mFooterView.setVisibility(View.GONE);
        // Tapping the footer retries through loadMore, which ignores the tap while loading or when
        // no listener is set.
        mFooterView.setOnClickListener(v -> loadMore());
        mRootView.addFooterView(mFooterView, null, false);
    }

    @Override
    protected ListView createRootView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // With NO_ID the framework's view-state saving skips this list.
        listView.setId(View.NO_ID);
        return listView;
    }

    public ListView getListView() {
        return mRootView;
    }

    public void setAdapter(ListAdapter adapter) {
        mRootView.setAdapter(adapter);
    }

    public void setOnLoadmoreListener(onLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** The header's height now: its own height, more while it is pulled. */
    public int getHeaderHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    public void loadMore() {
        // Repeated calls while loading do nothing; with no listener the footer stays as it was.
        if (mLoading || mLoadMoreListener == null) return;
        // The flag is set before the listener runs, so a loadMore made from inside the listener
        // returns early.
        mLoading = true;
        mFooterView.setVisibility(View.VISIBLE);
        mFooterView.setText(R.string.xlistview_header_hint_loading);
        mLoadMoreListener.loadMore();
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooterView.setText(R.string.xlistview_footer_hint_normal);
    }

    /** Shows the footer that offers more. */
    public void showLoadmoreTip() {
        mLoading = false;
        mFooterView.setVisibility(View.VISIBLE);
        mFooterView.setText(R.string.xlistview_footer_hint_normal);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Position 0 is the spacer header, so the list is at its top only while the spacer is on
        // screen.
        if (mRootView.getFirstVisiblePosition() != 0) return false;
        View first = mRootView.getChildAt(0);
        // A null child means nothing is laid out yet, which counts as ready.
        return first == null || first.getTop() >= mRootView.getPaddingTop();
    }

    @Override
    protected void pullHeaderToZoom(int newScrollValue) {
        ViewGroup.LayoutParams params = mHeaderView.getLayoutParams();
        // Example: a 500 px base and a pull of 120 give 620 px. The value is used as given.
        params.height = mHeaderHeight + newScrollValue;
        // Setting the field alone does not request a layout; passing the params back does.
        mHeaderView.setLayoutParams(params);
    }

    @Override
    protected int getZoomValue() {
        // Example: 620 − 500 = 120; at rest this is 0.
        return getHeaderHeight() - mHeaderHeight;
    }
}
