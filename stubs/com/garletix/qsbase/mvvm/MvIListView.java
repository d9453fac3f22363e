// Stand-in for the QsBase framework (no registry serves it): a list screen, as its adapter items
// and presenter see it; the data methods hand on to the screen's ListSupport.
package com.garletix.qsbase.mvvm;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.garletix.qsbase.mvvm.adapter.MvListAdapterItem;

import java.util.Collections;
import java.util.List;

public interface MvIListView<D> extends MvIView {
    ListSupport<D> listSupport();

    MvListAdapterItem<D> getListAdapterItem(int type);

    default int getItemViewType(int position) {
        return 0;
    }

    default int getViewTypeCount() {
        return 1;
    }

    default void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    default void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    default void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    default void onReceiveAdapterItemEvent(int eventType, D data, int position) {
    }

    default ListView getListView() {
        return listSupport().getListView();
    }

    default BaseAdapter getAdapter() {
        return listSupport().getAdapter();
    }

    default List<D> getData() {
        return listSupport().getData();
    }

    default List<D> copyData() {
        return listSupport().copyData();
    }

    default void setData(List<D> list) {
        listSupport().setData(list, true);
    }

    default void setData(List<D> list, boolean showEmptyView) {
        listSupport().setData(list, showEmptyView);
    }

    default void addData(List<D> list) {
        listSupport().addData(list, -1);
    }

    default void addData(List<D> list, int position) {
        listSupport().addData(list, position);
    }

    default void addData(int position, D data) {
        listSupport().addData(Collections.singletonList(data), position);
    }

    default void addData(D data) {
        listSupport().addData(Collections.singletonList(data), -1);
    }

    default void delete(int position) {
        listSupport().delete(position);
    }

    default void delete(D data) {
        listSupport().delete(Collections.singletonList(data));
    }

    default void delete(List<D> list) {
        listSupport().delete(list);
    }

    default void deleteAll() {
        listSupport().setData(null, true);
    }

    default void updateAdapter(boolean showEmptyView) {
        listSupport().update(showEmptyView);
    }

    default void setSelection(int position) {
        if (getListView() != null) getListView().setSelection(position);
    }
}
