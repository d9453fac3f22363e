// Stand-in for the QsBase framework (no registry serves it): the RecyclerView (with header and
// footer), data and adapter of a recycler screen. Data changes run on the main thread; setting
// data shows the content view, or the empty view when there is none.
package com.garletix.qsbase.mvvm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.qsbase.common.widget.recyclerview.HeaderFooterRecyclerView;
import com.garletix.qsbase.mvvm.adapter.MvRecycleAdapterItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerSupport<D> {
    private final MvIRecyclerView<D> host;
    private final List<D>            data = Collections.synchronizedList(new ArrayList<D>());
    private       RecyclerView       recyclerView;

    static final class Holder<D> extends RecyclerView.ViewHolder {
        final MvRecycleAdapterItem<D> item;

        Holder(View view, MvRecycleAdapterItem<D> item) {
            super(view);
            this.item = item;
        }
    }

    private final RecyclerView.Adapter<Holder<D>> adapter = new RecyclerView.Adapter<Holder<D>>() {
        @NonNull @Override public Holder<D> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            MvRecycleAdapterItem<D> item = host.getRecycleAdapterItem(inflater, parent, viewType);
            return new Holder<>(item.createItemView(host, inflater, parent), item);
        }

        @Override public void onBindViewHolder(@NonNull Holder<D> holder, int position) {
            holder.item.onBindItemData(data.get(position), position, data.size());
        }

        @Override public int getItemCount() {
            return data.size();
        }

        @Override public int getItemViewType(int position) {
            return host.getItemViewType(position);
        }
    };

    public RecyclerSupport(MvIRecyclerView<D> host) {
        this.host = host;
    }

    /**
     * The RecyclerView of the content: the view itself, or its child android.R.id.list.
     */
    public static RecyclerView findRecyclerView(View content) {
        if (content instanceof RecyclerView) return (RecyclerView) content;
        View view = content == null ? null : content.findViewById(android.R.id.list);
        return view instanceof RecyclerView ? (RecyclerView) view : null;
    }

    public RecyclerView createRecyclerView(ViewGroup parent) {
        HeaderFooterRecyclerView view = new HeaderFooterRecyclerView(parent.getContext());
        view.setId(android.R.id.list);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void attach(RecyclerView view, View header, View footer) {
        recyclerView = view;
        if (view == null) return;
        view.setLayoutManager(host.getLayoutManager());
        RecyclerView.ItemDecoration decoration = host.getItemDecoration();
        if (decoration != null) view.addItemDecoration(decoration);
        if (view instanceof HeaderFooterRecyclerView) {
            if (header != null) ((HeaderFooterRecyclerView) view).addHeaderView(header);
            if (footer != null) ((HeaderFooterRecyclerView) view).addFooterView(footer);
            if (host instanceof MvIPullToRefreshView && ((MvIPullToRefreshView) host).canPullLoading()) {
                ((HeaderFooterRecyclerView) view).addFooterView(((MvIPullToRefreshView) host).pullSupport().createLoadingFooter(view.getContext()));
            }
        }
        view.setAdapter(adapter);
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                host.onScrollStateChanged(rv, newState);
            }

            @Override public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                RecyclerView.LayoutManager manager = rv.getLayoutManager();
                if (host instanceof MvIPullToRefreshView && manager instanceof LinearLayoutManager && !data.isEmpty()) {
                    int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    ((MvIPullToRefreshView) host).pullSupport().onScrolled(last, manager.getItemCount());
                }
                host.onScrolled(rv, dx, dy);
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public List<D> getData() {
        return data;
    }

    public List<D> copyData() {
        synchronized (data) {
            return new ArrayList<>(data);
        }
    }

    public void setData(final List<D> list, final boolean showEmptyView) {
        ScreenSupport.runOnMain(new Runnable() {
            @Override public void run() {
                synchronized (data) {
                    // the list may be this very data (a screen that changes a row and sets its data again)
                    List<D> fresh = list == null ? null : new ArrayList<>(list);
                    data.clear();
                    if (fresh != null) data.addAll(fresh);
                }
                update(showEmptyView);
                if (host instanceof MvIPullToRefreshView) {
                    ((MvIPullToRefreshView) host).pullSupport().stopRefreshing();
                    ((MvIPullToRefreshView) host).pullSupport().endLoading();
                }
            }
        });
    }

    public void addData(final List<D> list, final int position) {
        if (list == null || list.isEmpty()) {
            // a next page that brings nothing: the list is at its end
            if (host instanceof MvIPullToRefreshView) ((MvIPullToRefreshView) host).pullSupport().endLoadingAtTheEnd();
            return;
        }
        ScreenSupport.runOnMain(new Runnable() {
            @Override public void run() {
                synchronized (data) {
                    int index = position < 0 || position > data.size() ? data.size() : position;
                    data.addAll(index, list);
                }
                update(true);
                if (host instanceof MvIPullToRefreshView) ((MvIPullToRefreshView) host).pullSupport().endLoading();
            }
        });
    }

    public void delete(final int position) {
        ScreenSupport.runOnMain(new Runnable() {
            @Override public void run() {
                if (position >= 0 && position < data.size()) data.remove(position);
                update(true);
            }
        });
    }

    public void delete(final List<?> list) {
        ScreenSupport.runOnMain(new Runnable() {
            @Override public void run() {
                if (list != null) data.removeAll(list);
                update(true);
            }
        });
    }

    public void update(final boolean showEmptyView) {
        ScreenSupport.runOnMain(new Runnable() {
            @Override public void run() {
                adapter.notifyDataSetChanged();
                if (!host.isOpenViewState()) return;
                if (data.isEmpty() && showEmptyView) host.showEmptyView();
                else if (host.currentViewState() != MvIView.VIEW_STATE_CONTENT) host.showContentView();
            }
        });
    }
}
