// Stand-in for the QsBase framework (no registry serves it): a list screen, as its adapter items
// and presenter see it.
package com.garletix.qsbase.mvvm;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.garletix.qsbase.mvvm.adapter.MvListAdapterItem;

import java.util.List;

public interface MvIListView<D> extends MvIView {
    MvListAdapterItem<D> getListAdapterItem(int type);

    ListView getListView();

    BaseAdapter getAdapter();

    List<D> getData();

    List<D> copyData();

    void setData(List<D> list);

    void setData(List<D> list, boolean showEmptyView);

    void addData(List<D> list);

    void addData(List<D> list, int position);

    void addData(D data);

    void delete(int position);

    void delete(D data);

    void delete(List<D> list);

    void deleteAll();

    void updateAdapter(boolean showEmptyView);

    void onReceiveAdapterItemEvent(int eventType, D data, int position);
}
