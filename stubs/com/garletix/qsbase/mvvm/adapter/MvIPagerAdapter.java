// Stand-in for the QsBase framework (no registry serves it): the pages of a view pager screen.
package com.garletix.qsbase.mvvm.adapter;

import com.garletix.qsbase.mvvm.model.MvModelPager;

import java.util.List;

public interface MvIPagerAdapter {
    List<MvModelPager> getModelPagers();

    MvModelPager getModelPager(int position);

    int getCount();
}
