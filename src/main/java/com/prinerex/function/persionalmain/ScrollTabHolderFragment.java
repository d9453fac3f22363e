package com.prinerex.function.persionalmain;

import android.widget.AbsListView;

import androidx.fragment.app.Fragment;

/**
 * A tab of the user's page whose list scroll moves the page's shared header: the page hands itself in as
 * the {@link ScrollTabHolder} that the tab tells.
 */
public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {
    protected ScrollTabHolder mScrollTabHolder;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }

    /** The page's own scroll; a tab tells it and has nothing to do with it. */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int page, int maxScroll) {
    }
}
