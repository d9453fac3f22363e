// Stand-in for the QsBase framework (no registry serves it): a screen of pages under a tab strip (ViewPagerSupport).
package com.garletix.qsbase.mvvm;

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

public abstract class MvViewPagerActivity extends MvActivity implements MvIViewPager {
    private ViewPagerSupport viewPagerSupport;

    @Override public ViewPagerSupport viewPagerSupport() {
        if (viewPagerSupport == null) viewPagerSupport = new ViewPagerSupport(this, getSupportFragmentManager());
        return viewPagerSupport;
    }

    @Override public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return layoutId() == 0 ? ViewPagerSupport.createDefaultView(inflater.getContext()) : inflater.inflate(layoutId(), parent, false);
    }

    @Override public View initView(@NonNull LayoutInflater inflater) {
        View view = super.initView(inflater);
        viewPagerSupport().attach(view);
        return view;
    }
}
