package com.prinerex.personalfont;

import android.widget.AbsListView;

import androidx.fragment.app.Fragment;

/**
 * A page of the font-creation detail screen whose list scroll moves the shared header.
 */
public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {
    protected ScrollTabHolder mScrollTabHolder;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagerPosition) {
    }
}
