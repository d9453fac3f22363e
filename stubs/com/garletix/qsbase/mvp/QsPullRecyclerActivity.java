// Stand-in for the QsBase framework (no registry serves it): a presenter screen:
// MvPullRecyclerActivity with its presenter (createPresenter).
package com.garletix.qsbase.mvp;

import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.mvvm.*;
import com.garletix.qsbase.mvp.PresenterFactory;

public abstract class QsPullRecyclerActivity<P extends QsPresenter, D> extends MvPullRecyclerActivity<D> {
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
}
