// Stand-in for the QsBase framework (no registry serves it): pull to refresh (PtrFrameLayout with
// the screen's header) and load more (a footer that shows the LoadingState; onLoad runs when the
// list is scrolled to its end in the Normal state).
package com.garletix.qsbase.mvvm;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.garletix.qsbase.common.widget.listview.LoadingState;
import com.garletix.qsbase.common.widget.ptr.PtrDefaultHandler;
import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.ptr.PtrHandler;
import com.garletix.qsbase.common.widget.ptr.PtrUIHandler;

public class PullSupport {
    private final MvIPullToRefreshView host;
    private       PtrFrameLayout       frame;
    private       TextView             footer;
    private       LoadingState         state = LoadingState.Normal;
    private       boolean              loadingClosed;

    public PullSupport(MvIPullToRefreshView host) {
        this.host = host;
    }

    /**
     * The PtrFrameLayout of the content (R.id.swipe_container or the content itself), or a new
     * one around the content.
     */
    public PtrFrameLayout wrap(View content) {
        PtrFrameLayout found = null;
        if (content instanceof PtrFrameLayout) found = (PtrFrameLayout) content;
        else if (content != null) {
            View view = content.findViewById(com.garletix.qsbase.R.id.swipe_container);
            if (view instanceof PtrFrameLayout) found = (PtrFrameLayout) view;
        }
        if (found != null) {
            attach(found);
            return null;
        }
        PtrFrameLayout created = new PtrFrameLayout(content.getContext());
        created.setId(com.garletix.qsbase.R.id.swipe_container);
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        created.setLayoutParams(lp != null ? lp : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        created.addView(content, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        attach(created);
        return created;
    }

    private void attach(PtrFrameLayout ptr) {
        frame = ptr;
        PtrUIHandler header = host.getPtrUIHandlerView();
        if (header instanceof View) ptr.setHeaderView((View) header);
        else if (header != null) ptr.addPtrUIHandler(header);
        ptr.setPtrHandler(new PtrHandler() {
            @Override public boolean checkCanDoRefresh(PtrFrameLayout f, View content, View headerView) {
                return host.canPullRefreshing() && PtrDefaultHandler.checkContentCanBePulledDown(f, content, headerView);
            }

            @Override public void onRefreshBegin(PtrFrameLayout f) {
                host.onRefresh();
            }
        });
    }

    public PtrFrameLayout getPtrFrameLayout() {
        return frame;
    }

    public View createLoadingFooter(Context context) {
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (state == LoadingState.NetWorkError) startLoading();
            }
        });
        showState();
        return footer;
    }

    public View getFooterView() {
        return footer;
    }

    private void showState() {
        if (footer == null) return;
        switch (state) {
            case Loading:
                footer.setText("加载中...");
                break;
            case TheEnd:
                footer.setText("没有更多了");
                break;
            case NetWorkError:
                footer.setText("加载失败，点击重试");
                break;
            default:
                footer.setText("");
        }
    }

    public LoadingState getLoadingState() {
        return state;
    }

    public void setLoadingState(final LoadingState newState) {
        ScreenSupport.runOnMain(new Runnable() {
            @Override public void run() {
                state = newState == null ? LoadingState.Normal : newState;
                showState();
            }
        });
    }

    public void startRefreshing() {
        ScreenSupport.runOnMain(new Runnable() {
            @Override public void run() {
                if (frame != null) frame.autoRefresh();
            }
        });
    }

    public void stopRefreshing() {
        ScreenSupport.runOnMain(new Runnable() {
            @Override public void run() {
                if (frame != null) frame.refreshComplete();
            }
        });
    }

    /**
     * Turns load more off: a load in progress ends, the state goes back to Normal, and scrolling to the end loads no more.
     */
    public void closePullLoading() {
        loadingClosed = true;
        endLoading();
    }

    /**
     * Ends a load in progress (its data came): the state goes back to Normal, and load more stays as the screen set it.
     */
    public void endLoading() {
        endLoading(LoadingState.Normal);
    }

    /**
     * Ends a load in progress that brought no rows: the state is TheEnd, and scrolling to the end loads no more.
     */
    public void endLoadingAtTheEnd() {
        endLoading(LoadingState.TheEnd);
    }

    private void endLoading(final LoadingState ended) {
        ScreenSupport.runOnMain(new Runnable() {
            @Override public void run() {
                if (state == LoadingState.Loading) {
                    state = ended;
                    showState();
                }
            }
        });
    }

    private void startLoading() {
        state = LoadingState.Loading;
        showState();
        host.onLoad();
    }

    /**
     * Called as the list scrolls: near its end (onLoadTriggerCondition items before it), a
     * Normal state starts loading the next page.
     */
    public void onScrolled(int lastVisiblePosition, int totalCount) {
        if (totalCount <= 0 || loadingClosed || state != LoadingState.Normal || !host.canPullLoading()) return;
        if (frame != null && frame.isRefreshing()) return;
        if (lastVisiblePosition >= totalCount - Math.max(1, host.onLoadTriggerCondition())) startLoading();
    }

    public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        onScrolled(firstVisibleItem + visibleItemCount - 1, totalItemCount);
    }
}
