/*
 * Abstract MVP fragment base combining pull-to-refresh with a header pager. After the parent
 * inflates the layout, it tints the refresh frame white and disables pager overscroll. The
 * offscreen page limit is 3, and a tap on the left action bar icon finishes the host activity.
 */
package com.prinerex.common.base.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.widget.refreshHeader.DrinkTeaRefreshHeader;
import com.garletix.qsbase.common.widget.ptr.PtrUIHandler;
import com.garletix.qsbase.mvp.fragment.QsPullHeaderViewpagerFragment;

import app.binding2.StatusLayoutBinding;
import app.ui.actionbar.ActionBarHelper;

/**
 * @des ptr下拉刷新+viewpager
 */
public abstract class BasePullHeaderViewpagerFragment<P extends FontWriterPresenter> extends QsPullHeaderViewpagerFragment<P> {

    @NonNull
    @Override
    public PtrUIHandler getPtrUIHandlerView() {
        // Each call builds a new refresh header from the fragment's context.
        return new DrinkTeaRefreshHeader(getContext());
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Both the refresh frame and the pager come from the layout the parent inflates here, so
        // this call must come first.
        View view = super.initView(inflater, parent);
        if (getPtrFrameLayout() != null) getPtrFrameLayout().setBackgroundResource(R.color.white);
        // OVER_SCROLL_NEVER removes the edge glow at the first and last pages.
        getViewPager().setOverScrollMode(View.OVER_SCROLL_NEVER);
        return view;
    }

    @Override public int getOffscreenPageLimit() {
        return 3;
    }

    @Override public int viewStateInAnimationId() {
        return R.anim.view_state_in;
    }

    @Override public void onViewClick(@NonNull View view) {
        super.onViewClick(view);
        if (view.getId() == R.id.iv_actionbar_left) activityFinish();
    }

    public StatusLayoutBinding createDefaultActionbar(@NonNull LayoutInflater inflater, @NonNull ViewGroup rootView) {
        return ActionBarHelper.inflateActionBar(this, inflater, rootView);
    }
}
