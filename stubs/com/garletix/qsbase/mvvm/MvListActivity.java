// Stand-in for the QsBase framework (no registry serves it): a list screen (ListView of adapter items, see ListSupport).
package com.garletix.qsbase.mvvm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.recyclerview.HeaderFooterRecyclerView;
import com.garletix.qsbase.mvvm.*;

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

    @Override public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return layoutId() == 0 ? listSupport.createListView(parent) : inflater.inflate(layoutId(), parent, false);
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
