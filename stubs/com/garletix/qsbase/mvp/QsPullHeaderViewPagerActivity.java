// Stand-in for the QsBase framework (no registry serves it): a presenter screen:
// MvPullHeaderViewPagerActivity with its presenter (createPresenter).
package com.garletix.qsbase.mvp;

import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.mvvm.*;
import com.garletix.qsbase.mvp.PresenterFactory;
import com.garletix.qsbase.mvp.adapter.QsViewPagerAdapter;
import com.garletix.qsbase.mvvm.model.MvModelPager;

import java.util.ArrayList;
import java.util.List;

public abstract class QsPullHeaderViewPagerActivity<P extends QsPresenter> extends MvPullHeaderViewPagerActivity {
    private P presenter;

    @SuppressWarnings("unchecked")
    @Override protected void onPresenterCreate() {
        if (presenter == null) presenter = (P) createPresenter();
    }

    public Object createPresenter() {
        return PresenterFactory.create(this);
    }

    public P getPresenter() {
        return presenter;
    }

    @Override protected void onDestroy() {
        if (presenter != null) presenter.setDetach();
        super.onDestroy();
    }

    @Override public QsViewPagerAdapter getViewPagerAdapter() {
        return viewPagerSupport().getAdapter();
    }

    /**
     * The pages shown now (empty before the pager has them).
     */
    public List<MvModelPager> getModelPagers() {
        QsViewPagerAdapter adapter = getViewPagerAdapter();
        return adapter == null ? new ArrayList<MvModelPager>() : adapter.getModelPagers();
    }
}
