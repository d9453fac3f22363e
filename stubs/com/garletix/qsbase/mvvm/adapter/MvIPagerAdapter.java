// Stand-in for the QsBase framework (no registry serves it): the pages of a view pager screen.
package com.garletix.qsbase.mvvm.adapter;

import com.garletix.qsbase.mvvm.model.MvModelPager;

public interface MvIPagerAdapter {
    MvModelPager[] getModelPagers();

    MvModelPager getModelPager(int position);

    int getCount();
}
