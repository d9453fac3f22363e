/*
 * Base for list screens with pull-down refresh and load-more, built on MvPullListFragment with
 * item type D. It shares the action bar, DrinkTeaRefreshHeader, white frame and left-icon back
 * behaviour with the other pull bases in this package, and sets the load trigger value to 1.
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
import com.garletix.qsbase.mvvm.fragment.MvPullListFragment;

import app.binding2.StatusLayoutBinding;
import app.ui.actionbar.ActionBarHelper;

/**
 * 下拉、上拉集合fragment基类
 */
public abstract class SuperPullListFragment<D> extends MvPullListFragment<D> {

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
        // The refresh frame may be absent from the parent layout, so the background is only set
        // when it exists.
        if (getPtrFrameLayout() != null)
            getPtrFrameLayout().setBackgroundResource(R.color.white);
        return view;
    }

    @Override
    public void onViewClick(@NonNull View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            // The left action bar icon closes the activity; the parent handler still sees every
            // click first.
            case R.id.iv_actionbar_left:
                activityFinish();
                break;
        }
    }

    @Override
    public int onLoadTriggerCondition() {
        // Overrides the parent's load-more trigger with 1, the same value
        // SuperPullRecyclerFragment uses.
        return 1;
    }

    @Override
    public int viewStateInAnimationId() {
        return R.anim.view_state_in;
    }
}
