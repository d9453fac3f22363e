// Stand-in for the QsBase framework (no registry serves it): a fragment screen with a presenter.
package com.garletix.qsbase.mvp.fragment;

import com.garletix.qsbase.mvvm.fragment.MvIFragment;

public interface QsIFragment extends MvIFragment {
}
