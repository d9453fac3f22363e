// Stand-in for the QsBase framework (no registry serves it): the ListView, data and adapter of a
// list screen. Data changes run on the main thread; setting data shows the content view, or the
// empty view when there is none.
package com.garletix.qsbase.mvvm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.garletix.qsbase.mvvm.adapter.MvListAdapterItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ListSupport<D> {

    private final MvIListView<D>                          host;
    private final List<D>                          data  = Collections.synchronizedList(new ArrayList<D>());
    private final Map<View, MvListAdapterItem<D>> items = new WeakHashMap<>();
    private       ListView                         listView;
    private final BaseAdapter                      adapter = new BaseAdapter() {
        @Override public int getCount() {
            return data.size();
        }

        @Override public Object getItem(int position) {
            return data.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public int getItemViewType(int position) {
            return host.getItemViewType(position);
        }

        @Override public int getViewTypeCount() {
            return Math.max(1, host.getViewTypeCount());
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            MvListAdapterItem<D> item = convertView == null ? null : items.get(convertView);
            if (item == null) {
                item = host.getListAdapterItem(getItemViewType(position));
                convertView = item.createItemView(host, LayoutInflater.from(parent.getContext()), parent);
                items.put(convertView, item);
            }
            item.bindData(data.get(position), position, data.size());
            return convertView;
        }
    };

    public ListSupport(MvIListView<D> host) {
        this.host = host;
    }

    /**
     * The ListView of the content: the view itself, or its child android.R.id.list.
     */
    public static ListView findListView(View content) {
        if (content instanceof ListView) return (ListView) content;
        View view = content == null ? null : content.findViewById(android.R.id.list);
        return view instanceof ListView ? (ListView) view : null;
    }

    public ListView createListView(ViewGroup parent) {
        ListView view = new ListView(parent.getContext());
        view.setId(android.R.id.list);
        // a drag on the list first scrolls away a header above its page (HeaderScrollView)
        view.setNestedScrollingEnabled(true);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void attach(ListView view, View header, View footer) {
        listView = view;
        if (view == null) return;
        if (header != null) view.addHeaderView(header);
        if (footer != null) view.addFooterView(footer);
        if (host instanceof MvIPullToRefreshView && ((MvIPullToRefreshView) host).canPullLoading()) {
            view.addFooterView(((MvIPullToRefreshView) host).pullSupport().createLoadingFooter(view.getContext()));
        }
        view.setAdapter(adapter);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                host.onItemClick(parent, v, position - listView.getHeaderViewsCount(), id);
            }
        });
        view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView v, int scrollState) {
                host.onScrollStateChanged(v, scrollState);
            }

            @Override public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (host instanceof MvIPullToRefreshView && !data.isEmpty()) {
                    ((MvIPullToRefreshView) host).pullSupport().onListScroll(v, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                host.onScroll(v, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    public ListView getListView() {
        return listView;
    }

    public BaseAdapter getAdapter() {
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
