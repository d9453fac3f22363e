// Stand-in for the QsBase framework (no registry serves it): a list row made from a layout
// (getItemLayout); init() runs once its views are bound.
package com.garletix.qsbase.mvp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garletix.qsbase.mvvm.MvIListView;
import com.garletix.qsbase.mvvm.adapter.MvListAdapterItem;

public abstract class QsListAdapterItem<D> extends MvListAdapterItem<D> {

    /**
     * The item's layout; a subclass that makes its view itself leaves it 0.
     */
    public int getItemLayout() {
        return 0;
    }

    @Override public View onCreateItemView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(getItemLayout(), parent, false);
    }

    @Override public View createItemView(MvIListView<D> viewLayer, LayoutInflater inflater, ViewGroup parent) {
        View view = super.createItemView(viewLayer, inflater, parent);
        init(view);
        return view;
    }

    public void init(View view) {
    }
}
