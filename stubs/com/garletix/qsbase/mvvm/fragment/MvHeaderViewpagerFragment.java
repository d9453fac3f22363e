// Stand-in for the QsBase framework (no registry serves it): a view pager screen under a header
// that scrolls away first (HeaderScrollView).
package com.garletix.qsbase.mvvm.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.garletix.qsbase.mvvm.*;

public abstract class MvHeaderViewpagerFragment extends MvViewPagerFragment {
    private HeaderScrollView headerScrollView;

    public View onCreateHeaderView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return null;
    }

    public HeaderScrollView getHeaderScrollView() {
        return headerScrollView;
    }

    public void onHeaderScroll(int currentY, int maxY) {
    }

    /**
     * The header over the tab strip and pager, in a HeaderScrollView.
     */
    @Override public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        headerScrollView = new HeaderScrollView(inflater.getContext());
        headerScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout column = new LinearLayout(inflater.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        headerScrollView.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View header = ViewStateLayout.attach(onCreateHeaderView(inflater, column), column);
        View body = layoutId() == 0 ? ViewPagerSupport.createDefaultView(inflater.getContext()) : inflater.inflate(layoutId(), column, false);
        column.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        headerScrollView.setViews(header, body, column);
        headerScrollView.setOnHeaderScrollListener(new HeaderScrollView.OnHeaderScrollListener() {
            @Override public void onHeaderScroll(int currentY, int maxY) {
                MvHeaderViewpagerFragment.this.onHeaderScroll(currentY, maxY);
            }
        });
        return headerScrollView;
    }

}
