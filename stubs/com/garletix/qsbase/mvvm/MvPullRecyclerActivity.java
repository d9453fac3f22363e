// Stand-in for the QsBase framework (no registry serves it): a RecyclerView screen with pull to
// refresh and load more (PullSupport).
package com.garletix.qsbase.mvvm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;

public abstract class MvPullRecyclerActivity<D> extends MvRecyclerActivity<D> implements MvIPullToRefreshView {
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

    /** A screen that makes its own content view gets pull support in the content's PtrFrameLayout (R.id.swipe_container). */
    @Override public View initView(@NonNull LayoutInflater inflater) {
        View view = super.initView(inflater);
        View found = pullSupport.getPtrFrameLayout() != null ? null : view.findViewById(com.garletix.qsbase.R.id.swipe_container);
        if (found instanceof PtrFrameLayout) pullSupport.wrap(found);
        return view;
    }

    public abstract void onRefresh();

}
