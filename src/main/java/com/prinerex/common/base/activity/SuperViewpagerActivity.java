/*
 * Abstract activity base for a pager screen on the MVVM pager parent. It supplies the offscreen
 * page count, view-state animation, status bar flag and action bar wiring used by the other
 * activity bases.
 */
package com.prinerex.common.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.garletix.qsbase.mvvm.MvViewPagerActivity;

import app.binding2.StatusLayoutBinding;
import app.ui.actionbar.ActionBarHelper;

public abstract class SuperViewpagerActivity extends MvViewPagerActivity {

    @CallSuper @Override public void initData(Bundle savedInstanceState) {}

    @Override public int viewStateInAnimationId() {
        return ActionBarHelper.getViewStateInAnim();
    }

    @Override public int getOffscreenPageLimit() {
        // Fixed at 3 for every subclass unless overridden.
        return 3;
    }

    @Override public boolean isBlackIconStatusBar() {
        return true;
    }

    @Override public void onViewClick(@NonNull View view) {
        super.onViewClick(view);
        // Runs after the parent's click handling.
        ActionBarHelper.onLeftClick(this, view);
    }

    public StatusLayoutBinding createDefaultActionbar(@NonNull LayoutInflater inflater, @NonNull ViewGroup rootView) {
        // Inflates the action bar through the helper, passing this activity as its owner.
        return ActionBarHelper.inflateActionBar(this, inflater, rootView);
    }
}
