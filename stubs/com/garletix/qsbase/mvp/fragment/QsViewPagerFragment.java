// Stand-in for the QsBase framework (no registry serves it): a presenter screen:
// MvViewPagerFragment with its presenter (createPresenter).
package com.garletix.qsbase.mvp.fragment;

import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.mvvm.fragment.*;
import com.garletix.qsbase.mvp.PresenterFactory;
import com.garletix.qsbase.mvp.adapter.QsViewPagerAdapter;
import com.garletix.qsbase.mvp.model.QsModelPager;
import com.garletix.qsbase.mvvm.model.MvModelPager;

public abstract class QsViewPagerFragment<P extends QsPresenter> extends MvViewPagerFragment implements com.garletix.qsbase.mvp.fragment.QsIFragment {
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

    @Override public void onDestroy() {
        if (presenter != null) presenter.setDetach();
        super.onDestroy();
    }

    @Override public QsViewPagerAdapter getViewPagerAdapter() {
        return viewPagerSupport().getAdapter();
    }

    @Override public MvModelPager[] createModelPagers() {
        return getModelPagers();
    }

    /**
     * The pages; null leaves them to a later initViewPager.
     */
    public QsModelPager[] getModelPagers() {
        return null;
    }
}
