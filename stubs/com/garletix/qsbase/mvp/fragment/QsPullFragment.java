// Stand-in for the QsBase framework (no registry serves it): a presenter screen: MvPullFragment
// with its presenter (createPresenter).
package com.garletix.qsbase.mvp.fragment;

import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.mvvm.fragment.*;
import com.garletix.qsbase.mvp.PresenterFactory;

public abstract class QsPullFragment<P extends QsPresenter> extends MvPullFragment implements com.garletix.qsbase.mvp.fragment.QsIFragment {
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
}
