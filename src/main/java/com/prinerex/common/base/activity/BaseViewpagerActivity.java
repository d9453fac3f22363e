/*
 * View pager counterpart of BaseActivity, built on QsViewPagerActivity. It shares the
 * ActionBarHelper animation and action bar, dark status bar icons, and the click hand-off to
 * ActionBarHelper.onLeftClick. It also fixes the off-screen page limit for every subclass.
 */
package com.prinerex.common.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.garletix.qsbase.mvp.QsViewPagerActivity;

import app.binding2.StatusLayoutBinding;
import app.ui.actionbar.ActionBarHelper;

/**
 * Presenter-based view pager activity with the shared action bar, status bar and view-state
 * animation settings.
 */
public abstract class BaseViewpagerActivity<P extends FontWriterPresenter> extends QsViewPagerActivity<P> {

    @CallSuper
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int viewStateInAnimationId() {
        return ActionBarHelper.getViewStateInAnim();
    }

    @Override
    public boolean isBlackIconStatusBar() {
        return true;
    }

    public StatusLayoutBinding createDefaultActionbar(@NonNull LayoutInflater inflater, @NonNull ViewGroup parentView) {
        return ActionBarHelper.inflateActionBar(this, inflater, parentView);
    }

    @Override
    public void onViewClick(@NonNull View v) {
        super.onViewClick(v);
        // Every click reaches this after super, so the framework handles it first.
        ActionBarHelper.onLeftClick(this, v);
    }

    @Override
    public int getOffscreenPageLimit() {
        // Fixed at 3 for all subclasses, unless one overrides it; the QsViewPagerActivity base
        // reads this value as its off-screen page limit.
        return 3;
    }
}
