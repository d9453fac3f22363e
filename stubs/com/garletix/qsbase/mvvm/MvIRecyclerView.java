// Stand-in for the QsBase framework (no registry serves it): a RecyclerView screen, as its
// adapter items and presenter see it; the data methods hand on to the screen's RecyclerSupport.
package com.garletix.qsbase.mvvm;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.qsbase.mvvm.adapter.MvRecycleAdapterItem;

import java.util.Collections;
import java.util.List;

public interface MvIRecyclerView<D> extends MvIView {
    RecyclerSupport<D> recyclerSupport();

    MvRecycleAdapterItem<D> getRecycleAdapterItem(LayoutInflater inflater, ViewGroup parent, int viewType);

    default int getItemViewType(int position) {
        return 0;
    }

    default RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    default RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    default void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    default void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    default void onReceiveAdapterItemEvent(int eventType, D data, int position) {
    }

    default RecyclerView getRecyclerView() {
        return recyclerSupport().getRecyclerView();
    }

    default RecyclerView.Adapter getAdapter() {
        return recyclerSupport().getAdapter();
    }

    default List<D> getData() {
        return recyclerSupport().getData();
    }

    default List<D> copyData() {
        return recyclerSupport().copyData();
    }

    default void setData(List<D> list) {
        recyclerSupport().setData(list, true);
    }

    default void setData(List<D> list, boolean showEmptyView) {
        recyclerSupport().setData(list, showEmptyView);
    }

    default void addData(List<D> list) {
        recyclerSupport().addData(list, -1);
    }

    default void addData(List<D> list, int position) {
        recyclerSupport().addData(list, position);
    }

    default void addData(D data) {
        recyclerSupport().addData(Collections.singletonList(data), -1);
    }

    default void delete(int position) {
        recyclerSupport().delete(position);
    }

    default void delete(D data) {
        recyclerSupport().delete(Collections.singletonList(data));
    }

    default void delete(List<D> list) {
        recyclerSupport().delete(list);
    }

    default void deleteAll() {
        recyclerSupport().setData(null, true);
    }

    default void updateAdapter(boolean showEmptyView) {
        recyclerSupport().update(showEmptyView);
    }
}
