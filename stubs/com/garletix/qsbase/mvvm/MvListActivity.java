// Stand-in for the QsBase framework (no registry serves it): a list screen (ListView of adapter
// items, see ListSupport).
package com.garletix.qsbase.mvvm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

public abstract class MvListActivity<D> extends MvActivity implements MvIListView<D> {
    private final ListSupport<D> listSupport = new ListSupport<>(this);
    private       View           headerView;
    private       View           footerView;

    @Override public ListSupport<D> listSupport() {
        return listSupport;
    }

    public int getHeaderLayout() {
        return 0;
    }

    public int getFooterLayout() {
        return 0;
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getFooterView() {
        return footerView;
    }

    public View onCreateListHeaderView(@NonNull LayoutInflater inflater) {
        return getHeaderLayout() == 0 ? null : inflater.inflate(getHeaderLayout(), null, false);
    }

    public View onCreateListFooterView(@NonNull LayoutInflater inflater) {
        return getFooterLayout() == 0 ? null : inflater.inflate(getFooterLayout(), null, false);
    }

    public int getTopLayout() {
        return 0;
    }

    public int getBottomLayout() {
        return 0;
    }

    /**
     * The screen's layout, or the list between the top and bottom layouts.
     */
    @Override public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (layoutId() != 0) return inflater.inflate(layoutId(), parent, false);
        View list = listSupport.createListView(parent);
        if (getTopLayout() == 0 && getBottomLayout() == 0) return list;
        LinearLayout column = new LinearLayout(inflater.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (getTopLayout() != 0) column.addView(inflater.inflate(getTopLayout(), column, false));
        column.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (getBottomLayout() != 0) column.addView(inflater.inflate(getBottomLayout(), column, false));
        return column;
    }

    /** A list screen opens on its loading view; its data shows the list, or its empty view when there is none. */
    @Override public boolean isOpenViewState() {
        return true;
    }

    /**
     * Back to the first row; with autoRefresh a pull screen refreshes too.
     */
    @Override public void smoothScrollToTop(boolean autoRefresh) {
        if (getListView() != null) getListView().setSelection(0);
        if (autoRefresh && this instanceof MvIPullToRefreshView) ((MvIPullToRefreshView) this).startRefreshing();
    }

    @Override public View initView(@NonNull LayoutInflater inflater) {
        View view = super.initView(inflater);
        headerView = onCreateListHeaderView(inflater);
        footerView = onCreateListFooterView(inflater);
        listSupport.attach(ListSupport.findListView(view), headerView, footerView);
        return view;
    }
}
