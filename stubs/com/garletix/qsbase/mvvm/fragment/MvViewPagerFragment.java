// Stand-in for the QsBase framework (no registry serves it): a screen of pages under a tab strip
// (ViewPagerSupport).
package com.garletix.qsbase.mvvm.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garletix.qsbase.mvvm.*;

public abstract class MvViewPagerFragment extends MvFragment implements MvIViewPager {
    private ViewPagerSupport viewPagerSupport;

    @Override public ViewPagerSupport viewPagerSupport() {
        if (viewPagerSupport == null) viewPagerSupport = new ViewPagerSupport(this, getChildFragmentManager());
        return viewPagerSupport;
    }

    @Override public View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return layoutId() == 0 ? ViewPagerSupport.createDefaultView(inflater.getContext()) : inflater.inflate(layoutId(), parent, false);
    }

    @Override public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = super.initView(inflater, container);
        viewPagerSupport().attach(view);
        return view;
    }
}
