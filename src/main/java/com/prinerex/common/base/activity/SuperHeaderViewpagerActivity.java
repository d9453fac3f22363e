/*
 * Base for MvHeaderViewPagerActivity screens that gives them the shared action bar behaviour and
 * black status bar icons. Every click goes to ActionBarHelper after the base handling, and the
 * offscreen page limit is 3.
 */
package com.prinerex.common.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.garletix.qsbase.mvvm.MvHeaderViewPagerActivity;

import app.binding2.StatusLayoutBinding;
import app.ui.actionbar.ActionBarHelper;

public abstract class SuperHeaderViewpagerActivity extends MvHeaderViewPagerActivity {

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
        // Receives every clicked view, after super has handled it.
        ActionBarHelper.onLeftClick(this, v);
    }

    @Override
    public int getOffscreenPageLimit() {
        return 3;
    }
}
