/*
 * Base for presenter-driven pull-to-refresh RecyclerView screens. It supplies a
 * DrinkTeaRefreshHeader as the pull header, gives the refresh frame a white background and sets
 * the load trigger condition to 1. It also shares the action bar setup, animation, black status
 * bar icons and click routing through ActionBarHelper.
 */
package com.prinerex.common.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.widget.refreshHeader.DrinkTeaRefreshHeader;
import com.garletix.qsbase.common.widget.ptr.PtrUIHandler;
import com.garletix.qsbase.mvp.QsPullRecyclerActivity;

import app.binding2.StatusLayoutBinding;
import app.ui.actionbar.ActionBarHelper;

public abstract class BasePullRecyclerActivity<P extends FontWriterPresenter, D> extends QsPullRecyclerActivity<P, D> {

    @CallSuper
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @NonNull
    @Override
    public PtrUIHandler getPtrUIHandlerView() {
        // Returns a new header instance on each call.
        return new DrinkTeaRefreshHeader(getContext());
    }

    @NonNull
    @Override
    public View initView(@NonNull LayoutInflater inflater) {
        View view = super.initView(inflater);
        // Applied after super.initView has returned the layout.
        getPtrFrameLayout().setBackgroundResource(R.color.white);
        return view;
    }

    @Override
    public int viewStateInAnimationId() {
        return ActionBarHelper.getViewStateInAnim();
    }

    @Override
    public boolean isBlackIconStatusBar() {
        return true;
    }

    @Override
    public int onLoadTriggerCondition() {
        return 1;
    }

    public StatusLayoutBinding createDefaultActionbar(@NonNull LayoutInflater inflater, @NonNull ViewGroup parentView) {
        return ActionBarHelper.inflateActionBar(this, inflater, parentView);
    }

    @Override
    public void onViewClick(@NonNull View v) {
        super.onViewClick(v);
        // Receives every clicked view, after the base handling.
        ActionBarHelper.onLeftClick(this, v);
    }
}
