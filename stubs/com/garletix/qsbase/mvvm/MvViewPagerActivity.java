// Stand-in for the QsBase framework (no registry serves it): a screen of pages under a tab strip
// (ViewPagerSupport).
package com.garletix.qsbase.mvvm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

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
