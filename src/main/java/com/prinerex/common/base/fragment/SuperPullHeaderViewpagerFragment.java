/*
 * Base for pull-to-refresh screens that hold a view pager, built on MvPullHeaderViewpagerFragment.
 * It adds the shared action bar, a DrinkTeaRefreshHeader as the pull header, a white refresh frame
 * and a pager with no overscroll glow. initView lets the parent build the layout first, because
 * the frame and pager it changes only exist after that step.
 */
package com.prinerex.common.base.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;
import com.prinerex.common.widget.refreshHeader.DrinkTeaRefreshHeader;
import com.garletix.qsbase.common.widget.ptr.PtrUIHandler;
import com.garletix.qsbase.mvvm.fragment.MvPullHeaderViewpagerFragment;

import app.binding2.StatusLayoutBinding;
import app.ui.actionbar.ActionBarHelper;

/**
 * 下拉刷新fragment基类 viewpager+PtrHeader
 */
public abstract class SuperPullHeaderViewpagerFragment extends MvPullHeaderViewpagerFragment {

    /**
     * Uses ActionBarHelper so every subclass gets the same action bar.
     */
    public StatusLayoutBinding createDefaultActionbar(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        return ActionBarHelper.inflateActionBar(this, inflater, root);
    }

    @NonNull
    @Override
    public PtrUIHandler getPtrUIHandlerView() {
        return new DrinkTeaRefreshHeader(getContext());
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = super.initView(inflater, container);
        // The refresh frame is null-checked, but the pager is used directly, so the parent layout
        // must supply one.
        if (getPtrFrameLayout() != null)
            getPtrFrameLayout().setBackgroundResource(R.color.white);
        getViewPager().setOverScrollMode(View.OVER_SCROLL_NEVER);
        return view;
    }

    @Override
    public void onViewClick(@NonNull View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            // Clicking the left action bar icon finishes the host activity, after the parent's
            // click handling has run.
            case R.id.iv_actionbar_left:
                activityFinish();
                break;
        }
    }

    @Override
    public int getOffscreenPageLimit() {
        // Returns 3 as the offscreen page limit, the same value SuperViewpagerFragment uses.
        return 3;
    }

    @Override
    public int viewStateInAnimationId() {
        return R.anim.view_state_in;
    }
}
