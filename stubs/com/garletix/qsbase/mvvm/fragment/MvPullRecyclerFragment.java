// Stand-in for the QsBase framework (no registry serves it): a RecyclerView screen with pull to
// refresh and load more (PullSupport).
package com.garletix.qsbase.mvvm.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.qsbase.mvvm.*;

public abstract class MvPullRecyclerFragment<D> extends MvRecyclerFragment<D> implements MvIPullToRefreshView {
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

    public abstract void onRefresh();

}
