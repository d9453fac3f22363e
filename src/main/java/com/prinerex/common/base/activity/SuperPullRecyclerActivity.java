/*
 * Abstract activity base for a pull-to-refresh RecyclerView screen on the MVVM recycler parent,
 * supplying hooks that parent calls. Once the parent inflates the layout, the refresh frame is
 * tinted white. Clicks reach the parent before the shared action bar helper.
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
import com.garletix.qsbase.mvvm.MvPullRecyclerActivity;

import app.binding2.StatusLayoutBinding;
import app.ui.actionbar.ActionBarHelper;

/**
 * @des ptr下拉刷新+RecyclerView
 */
public abstract class SuperPullRecyclerActivity<D> extends MvPullRecyclerActivity<D> {

    @NonNull
    @Override
    public PtrUIHandler getPtrUIHandlerView() {
        return new DrinkTeaRefreshHeader(getContext());
    }

    @CallSuper @Override public void initData(Bundle savedInstanceState) {}

    @NonNull
    @Override
    public View initView(@NonNull LayoutInflater inflater) {
        // The layout must exist before the refresh frame is read, so the parent runs first.
        View view = super.initView(inflater);
        // A missing refresh frame is tolerated and simply left untinted.
        if (getPtrFrameLayout() != null) getPtrFrameLayout().setBackgroundResource(R.color.white);
        return view;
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

    /**
     * Hands the parent a fixed value of 1.
     */
    @Override public int onLoadTriggerCondition() {
        return 1;
    }

    public StatusLayoutBinding createDefaultActionbar(@NonNull LayoutInflater inflater, @NonNull ViewGroup rootView) {
        return ActionBarHelper.inflateActionBar(this, inflater, rootView);
    }
}
