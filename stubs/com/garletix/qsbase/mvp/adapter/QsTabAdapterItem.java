// Stand-in for the QsBase framework (no registry serves it): a tab view made from a layout
// (tabItemLayoutId) whose @Bind views are bound.
package com.garletix.qsbase.mvp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garletix.qsbase.mvvm.adapter.MvTabAdapterItem;

public abstract class QsTabAdapterItem extends MvTabAdapterItem {

    public QsTabAdapterItem(int position) {
        super(position);
    }

    /**
     * The item's layout; a subclass that makes its view itself leaves it 0.
     */
    public int tabItemLayoutId() {
        return 0;
    }

    @Override public View onCreateTabItemView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(tabItemLayoutId(), parent, false);
        bindViewByQsPlugin(view);
        return view;
    }
}
