// Stand-in for the QsBase framework (no registry serves it): a screen with pull to refresh and
// load more.
package com.garletix.qsbase.mvvm;

import com.garletix.qsbase.common.widget.listview.LoadingState;
import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.ptr.PtrUIHandler;

public interface MvIPullToRefreshView extends MvIView {
    PtrUIHandler getPtrUIHandlerView();

    PtrFrameLayout getPtrFrameLayout();

    void onRefresh();

    void onLoad();

    void startRefreshing();

    void stopRefreshing();

    void closePullRefreshing();

    void closePullLoading();

    void setLoadingState(LoadingState state);

    LoadingState getLoadingState();

    boolean canPullRefreshing();

    boolean canPullLoading();
}
