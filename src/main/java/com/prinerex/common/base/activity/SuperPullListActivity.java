/*
 * Abstract activity base for a pull-to-refresh list screen on the MVVM list parent, filling hooks
 * that parent calls. It supplies the refresh header and tints the refresh frame white once the
 * parent has inflated the layout. Each click goes first to the parent and then to the shared
 * action bar helper.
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
import com.garletix.qsbase.mvvm.MvPullListActivity;

import app.binding2.StatusLayoutBinding;
import app.ui.actionbar.ActionBarHelper;

/**
 * @des ptr下拉刷新+ListView
 */
public abstract class SuperPullListActivity<D> extends MvPullListActivity<D> {

    @NonNull
    @Override
    public PtrUIHandler getPtrUIHandlerView() {
        // A new header is created on each call, bound to the current context.
        return new DrinkTeaRefreshHeader(getContext());
    }

    @CallSuper @Override public void initData(Bundle savedInstanceState) {}

    @NonNull
    @Override
    public View initView(@NonNull LayoutInflater inflater) {
        View view = super.initView(inflater);
        // Runs after super.initView and is skipped if the layout has no refresh frame.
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
     * Hands the parent the fixed value 1 for every subclass unless overridden.
     */
    @Override public int onLoadTriggerCondition() {
        return 1;
    }

    public StatusLayoutBinding createDefaultActionbar(@NonNull LayoutInflater inflater, @NonNull ViewGroup rootView) {
        return ActionBarHelper.inflateActionBar(this, inflater, rootView);
    }
}
