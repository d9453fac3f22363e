/*
 * Abstract activity base for a plain RecyclerView screen on the MVVM recycler parent, with no
 * pull-to-refresh. It sets only the view-state animation, the status bar flag and the action bar
 * wiring shared by the other activity bases.
 */
package com.prinerex.common.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.garletix.qsbase.mvvm.MvRecyclerActivity;

import app.binding2.StatusLayoutBinding;
import app.ui.actionbar.ActionBarHelper;

/**
 * @des RecyclerView
 */
public abstract class SuperRecyclerActivity<D> extends MvRecyclerActivity<D> {

    @CallSuper @Override public void initData(Bundle savedInstanceState) {}

    @Override public int viewStateInAnimationId() {
        return ActionBarHelper.getViewStateInAnim();
    }

    @Override public boolean isBlackIconStatusBar() {
        return true;
    }

    @Override public void onViewClick(@NonNull View view) {
        // The parent handles the click first; the action bar helper then sees the same view.
        super.onViewClick(view);
        ActionBarHelper.onLeftClick(this, view);
    }

    public StatusLayoutBinding createDefaultActionbar(@NonNull LayoutInflater inflater, @NonNull ViewGroup rootView) {
        return ActionBarHelper.inflateActionBar(this, inflater, rootView);
    }
}
