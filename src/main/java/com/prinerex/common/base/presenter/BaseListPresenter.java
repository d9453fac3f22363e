package com.prinerex.common.base.presenter;

import com.garletix.qsbase.mvvm.MvIListView;

/**
 * Presenter of a list screen that loads its data itself and needs only the shared presenter calls.
 */
public class BaseListPresenter extends FontWriterPresenter<MvIListView> {
}
