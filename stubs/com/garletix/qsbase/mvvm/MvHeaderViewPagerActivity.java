// Stand-in for the QsBase framework (no registry serves it): a view pager screen under a header
// that scrolls away first (HeaderScrollView).
package com.garletix.qsbase.mvvm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public abstract class MvHeaderViewPagerActivity extends MvViewPagerActivity {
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
        HeaderScrollView scrollView = new HeaderScrollView(inflater.getContext());
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout column = new LinearLayout(inflater.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View body = layoutId() == 0 ? ViewPagerSupport.createDefaultView(inflater.getContext()) : inflater.inflate(layoutId(), column, false);
        column.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        attachHeader(inflater, scrollView, column, body);
        return scrollView;
    }

    /**
     * A screen that makes its own content (onCreateContentView) may hold a HeaderScrollView in it,
     * over a column of the body (the tab strip and pager): the header goes on top of that column.
     */
    @Override public View initView(@NonNull LayoutInflater inflater) {
        View view = super.initView(inflater);
        HeaderScrollView found = headerScrollView == null ? find(view) : null;
        if (found != null && found.getChildAt(0) instanceof ViewGroup) {
            ViewGroup column = (ViewGroup) found.getChildAt(0);
            if (column.getChildCount() > 0) attachHeader(inflater, found, column, column.getChildAt(column.getChildCount() - 1));
        }
        return view;
    }

    private void attachHeader(LayoutInflater inflater, HeaderScrollView scrollView, ViewGroup column, View body) {
        headerScrollView = scrollView;
        View header = onCreateHeaderView(inflater, column);
        if (header != null && header != column && header.getParent() == null) column.addView(header, 0);
        scrollView.setViews(header, body, column);
        scrollView.setOnHeaderScrollListener(new HeaderScrollView.OnHeaderScrollListener() {
            @Override public void onHeaderScroll(int currentY, int maxY) {
                MvHeaderViewPagerActivity.this.onHeaderScroll(currentY, maxY);
            }
        });
    }

    private static HeaderScrollView find(View view) {
        if (view instanceof HeaderScrollView) return (HeaderScrollView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            HeaderScrollView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

}
