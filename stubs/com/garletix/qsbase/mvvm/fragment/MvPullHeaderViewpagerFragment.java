// Stand-in for the QsBase framework (no registry serves it): a header view pager screen with pull to refresh (PullSupport).
package com.garletix.qsbase.mvvm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.recyclerview.HeaderFooterRecyclerView;
import com.garletix.qsbase.mvvm.*;
import com.garletix.qsbase.mvvm.fragment.*;

public abstract class MvPullHeaderViewpagerFragment extends MvHeaderViewpagerFragment implements MvIPullToRefreshView {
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
