// Stand-in for the QsBase framework (no registry serves it): a fragment screen with a presenter
// (createPresenter, by default through PresenterFactory).
package com.garletix.qsbase.mvp.fragment;

import com.garletix.qsbase.mvp.PresenterFactory;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.mvvm.fragment.MvFragment;

public abstract class QsFragment<P extends QsPresenter> extends MvFragment implements QsIFragment {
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
