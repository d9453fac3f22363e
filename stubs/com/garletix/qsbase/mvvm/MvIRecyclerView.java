// Stand-in for the QsBase framework (no registry serves it): a RecyclerView screen, as its
// adapter items and presenter see it.
package com.garletix.qsbase.mvvm;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garletix.qsbase.mvvm.adapter.MvRecycleAdapterItem;

import java.util.List;

public interface MvIRecyclerView<D> extends MvIView {
    MvRecycleAdapterItem<D> getRecycleAdapterItem(LayoutInflater inflater, ViewGroup parent, int viewType);

    RecyclerView getRecyclerView();

    RecyclerView.Adapter getAdapter();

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
