// Stand-in for the QsBase framework (no registry serves it): a fragment screen whose content has
// pull to refresh (PullSupport).
package com.garletix.qsbase.mvvm.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.mvvm.*;

public abstract class MvPullFragment extends MvFragment implements MvIPullToRefreshView {
    private final PullSupport pullSupport = new PullSupport(this);

    @Override public PullSupport pullSupport() {
        return pullSupport;
    }

    /**
     * The view inside the pull-to-refresh frame.
     */
    public int viewLayoutId() {
        return 0;
    }

    public View onCreateChildView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return viewLayoutId() == 0 ? null : inflater.inflate(viewLayoutId(), parent, false);
    }

    /**
     * The layout (with its PtrFrameLayout, R.id.swipe_container) or a new frame, holding the
     * child view.
     */
    @Override public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View content = super.onCreateContentView(inflater, parent);
        View found = content == null ? null : content.findViewById(com.garletix.qsbase.R.id.swipe_container);
        ViewGroup frame = found instanceof PtrFrameLayout ? (ViewGroup) found : new PtrFrameLayout(inflater.getContext());
        View child = onCreateChildView(inflater, frame);
        if (child != null && child.getParent() == null) frame.addView(child, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (found == null) {
            frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pullSupport.wrap(frame);
            return frame;
        }
        pullSupport.wrap(content);
        return content;
    }

    /**
     * A screen that makes its own content view gets its child view and pull support in the
     * content's PtrFrameLayout (R.id.swipe_container).
     */
    @Override public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = super.initView(inflater, container);
        View found = pullSupport.getPtrFrameLayout() != null ? null : view.findViewById(com.garletix.qsbase.R.id.swipe_container);
        if (found instanceof PtrFrameLayout) {
            View child = onCreateChildView(inflater, (ViewGroup) found);
            if (child != null && child.getParent() == null) ((ViewGroup) found).addView(child);
            pullSupport.wrap(found);
        }
        return view;
    }

    public abstract void onRefresh();

}
