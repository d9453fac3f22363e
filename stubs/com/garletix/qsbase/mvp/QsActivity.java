// Stand-in for the QsBase framework (no registry serves it): an activity screen with a presenter
// (createPresenter, by default through PresenterFactory).
package com.garletix.qsbase.mvp;

import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.mvvm.MvActivity;

public abstract class QsActivity<P extends QsPresenter> extends MvActivity {
    private P presenter;

    @SuppressWarnings("unchecked")
    @Override protected void onPresenterCreate() {
        presenter = (P) createPresenter();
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
