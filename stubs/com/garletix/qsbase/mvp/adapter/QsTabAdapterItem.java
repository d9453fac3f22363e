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

    public abstract int tabItemLayoutId();

    @Override public View onCreateTabItemView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(tabItemLayoutId(), parent, false);
        bindViewByQsPlugin(view);
        return view;
    }
}
