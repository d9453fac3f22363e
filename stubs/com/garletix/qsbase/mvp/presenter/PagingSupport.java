// Stand-in for the QsBase framework (no registry serves it): sets a pull screen's load-more state.
package com.garletix.qsbase.mvp.presenter;

import com.garletix.qsbase.common.widget.listview.LoadingState;
import com.garletix.qsbase.mvvm.MvIPullToRefreshView;
import com.garletix.qsbase.mvvm.MvIView;

final class PagingSupport {
    private PagingSupport() {
    }

    static void paging(MvIView view, boolean isLastPage) {
        if (view instanceof MvIPullToRefreshView) {
            ((MvIPullToRefreshView) view).setLoadingState(isLastPage ? LoadingState.TheEnd : LoadingState.Normal);
        }
    }
}
