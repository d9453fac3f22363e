// Stand-in for the QsBase framework (no registry serves it): a fragment screen.
package com.garletix.qsbase.mvvm.fragment;

import com.garletix.qsbase.mvvm.MvIView;

public interface MvIFragment extends MvIView {
    void onFragmentSelectedInViewPager(boolean isSelected, int currentPosition, int totalCount);

    void onBackPressed();

    boolean interceptBackPressed();

    void smoothScrollToTop(boolean autoRefresh);
}
