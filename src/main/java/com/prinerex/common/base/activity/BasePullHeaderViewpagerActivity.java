/*
 * Base for presenter-driven pull-to-refresh header-plus-ViewPager screens. It supplies a
 * DrinkTeaRefreshHeader as the pull header, gives the refresh frame a white background and turns
 * off ViewPager overscroll. It also shares the action bar setup, animation, black status bar icons
 * and click routing through ActionBarHelper.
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
import com.garletix.qsbase.mvp.QsPullHeaderViewPagerActivity;

import app.binding2.StatusLayoutBinding;
import app.ui.actionbar.ActionBarHelper;

public abstract class BasePullHeaderViewpagerActivity<P extends FontWriterPresenter> extends QsPullHeaderViewPagerActivity<P> {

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
        // The layout comes from super.initView first, and the background and overscroll settings
        // are applied to it afterwards.
        View view = super.initView(inflater);
        getPtrFrameLayout().setBackgroundResource(R.color.white);
        // OVER_SCROLL_NEVER disables the overscroll effect when paging past either end.
        getViewPager().setOverScrollMode(View.OVER_SCROLL_NEVER);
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
