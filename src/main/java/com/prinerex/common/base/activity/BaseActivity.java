/*
 * Base for presenter screens on QsActivity. The enter animation and default action bar come from
 * ActionBarHelper, the status bar icons are dark, and each click reaches
 * ActionBarHelper.onLeftClick once QsActivity has handled it.
 */
package com.prinerex.common.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.garletix.qsbase.mvp.QsActivity;

import app.binding2.StatusLayoutBinding;
import app.ui.actionbar.ActionBarHelper;

/**
 * Presenter-based activity with the shared action bar, status bar and view-state animation
 * settings.
 */
public abstract class BaseActivity<P extends FontWriterPresenter> extends QsActivity<P> {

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
        // Called for every clicked view, after super, so the base handler always sees the click
        // first.
        ActionBarHelper.onLeftClick(this, v);
    }
}
