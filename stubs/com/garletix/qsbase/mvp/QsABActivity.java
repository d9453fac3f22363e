// Stand-in for the QsBase framework (no registry serves it): a presenter activity with an action
// bar layout.
package com.garletix.qsbase.mvp;

import com.garletix.qsbase.mvp.presenter.QsPresenter;

public abstract class QsABActivity<P extends QsPresenter> extends QsActivity<P> {
}
