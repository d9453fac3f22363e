// Stand-in for the QsBase framework (no registry serves it): a header view pager screen with pull
// to refresh (PullSupport).
package com.garletix.qsbase.mvvm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public abstract class MvPullHeaderViewPagerActivity extends MvHeaderViewPagerActivity implements MvIPullToRefreshView {
    private final PullSupport pullSupport = new PullSupport(this);

    @Override public PullSupport pullSupport() {
        return pullSupport;
    }

    @Override public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View content = super.onCreateContentView(inflater, parent);
        if (content == null || content.getParent() != null) {
            if (content != null) pullSupport.wrap(content);
            return content;
        }
        View frame = pullSupport.wrap(content);
        return frame == null ? content : frame;
    }

    /**
     * A screen that makes its own content (onCreateContentView) holds its pull frame under
     * R.id.swipe_container: it is found here.
     */
    @Override public View initView(@NonNull LayoutInflater inflater) {
        View view = super.initView(inflater);
        if (pullSupport.getPtrFrameLayout() == null && view != null) {
            View frame = view.findViewById(com.garletix.qsbase.R.id.swipe_container);
            if (frame != null) pullSupport.wrap(frame);
        }
        return view;
    }

    public abstract void onRefresh();

}
