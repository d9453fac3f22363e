// Stand-in for the QsBase framework (no registry serves it): the view of one tab of a view pager
// screen, bound to its page and told when the page is selected.
package com.garletix.qsbase.mvvm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garletix.qsbase.mvvm.model.MvModelPager;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

public abstract class MvTabAdapterItem {
    private final int position;

    public MvTabAdapterItem(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public abstract View onCreateTabItemView(LayoutInflater inflater, ViewGroup parent);

    public abstract void bindData(MvModelPager pager, int position);

    public void onPageSelectChanged(boolean selected) {
    }

    public void bindViewByQsPlugin(View view) {
        ViewBindHelper.bindView(this, view);
    }
}
