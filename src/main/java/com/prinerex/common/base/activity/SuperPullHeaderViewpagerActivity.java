/*
 * Abstract activity base that adds pull-to-refresh to the MVVM header-pager parent by filling
 * hooks that parent calls. After the parent inflates the layout, it tints the refresh frame white
 * and turns off pager overscroll. Clicks go to the parent first, then to the shared action bar
 * helper.
 */
package com.prinerex.common.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.widget.refreshHeader.DrinkTeaRefreshHeader;
import com.garletix.qsbase.common.widget.ptr.PtrUIHandler;
import com.garletix.qsbase.mvvm.MvPullHeaderViewPagerActivity;

import app.binding2.StatusLayoutBinding;
import app.ui.actionbar.ActionBarHelper;

/**
 * @des ptr下拉刷新+viewpager
 */
public abstract class SuperPullHeaderViewpagerActivity extends MvPullHeaderViewPagerActivity {

    @NonNull
    @Override
    public PtrUIHandler getPtrUIHandlerView() {
        // Builds a fresh refresh header from the current context on every call.
        return new DrinkTeaRefreshHeader(getContext());
    }

    @CallSuper @Override public void initData(Bundle savedInstanceState) {}

    @NonNull
    @Override
    public View initView(@NonNull LayoutInflater inflater) {
        // The parent builds the layout first, so the refresh frame and pager lookups below find
        // real views.
        View view = super.initView(inflater);
        // Skipped when the layout has no refresh frame.
        if (getPtrFrameLayout() != null) getPtrFrameLayout().setBackgroundResource(R.color.white);
        // OVER_SCROLL_NEVER removes the edge glow when the pager is dragged past its first or last
        // page.
        getViewPager().setOverScrollMode(View.OVER_SCROLL_NEVER);
        return view;
    }

    @Override public int getOffscreenPageLimit() {
        return 3;
    }

    @Override public int viewStateInAnimationId() {
        return ActionBarHelper.getViewStateInAnim();
    }

    @Override public boolean isBlackIconStatusBar() {
        return true;
    }

    @Override public void onViewClick(@NonNull View view) {
        super.onViewClick(view);
        ActionBarHelper.onLeftClick(this, view);
    }

    public StatusLayoutBinding createDefaultActionbar(@NonNull LayoutInflater inflater, @NonNull ViewGroup rootView) {
        return ActionBarHelper.inflateActionBar(this, inflater, rootView);
    }
}
