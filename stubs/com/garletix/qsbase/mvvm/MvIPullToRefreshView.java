// Stand-in for the QsBase framework (no registry serves it): a screen with pull to refresh and
// load more; the methods hand on to the screen's PullSupport.
package com.garletix.qsbase.mvvm;

import com.garletix.qsbase.common.widget.listview.LoadingState;
import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.ptr.PtrUIHandler;

public interface MvIPullToRefreshView extends MvIView {
    PullSupport pullSupport();

    void onRefresh();

    default void onLoad() {
    }

    default PtrUIHandler getPtrUIHandlerView() {
        return null;
    }

    default PtrFrameLayout getPtrFrameLayout() {
        return pullSupport().getPtrFrameLayout();
    }

    default void startRefreshing() {
        pullSupport().startRefreshing();
    }

    default void stopRefreshing() {
        pullSupport().stopRefreshing();
    }

    default void closePullRefreshing() {
        pullSupport().stopRefreshing();
    }

    default void closePullLoading() {
        pullSupport().closePullLoading();
    }

    default void setLoadingState(LoadingState state) {
        pullSupport().setLoadingState(state);
    }

    default LoadingState getLoadingState() {
        return pullSupport().getLoadingState();
    }

    default boolean canPullRefreshing() {
        return true;
    }

    default boolean canPullLoading() {
        return true;
    }

    default int onLoadTriggerCondition() {
        return 3;
    }
}
