// Stand-in for the QsBase framework (no registry serves it): a RecyclerView item made from a
// layout (itemViewLayoutId).
package com.garletix.qsbase.mvp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garletix.qsbase.mvvm.adapter.MvRecycleAdapterItem;

public abstract class QsRecycleAdapterItem<D> extends MvRecycleAdapterItem<D> {

    public QsRecycleAdapterItem() {
    }

    public QsRecycleAdapterItem(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent);
    }

    /**
     * The item's layout; a subclass that makes its view itself leaves it 0.
     */
    public int itemViewLayoutId() {
        return 0;
    }

    @Override public View onCreateItemView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(itemViewLayoutId(), parent, false);
    }
}
