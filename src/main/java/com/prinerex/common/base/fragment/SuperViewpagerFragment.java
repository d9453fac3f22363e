/*
 * Base for view pager screens without pull refresh, built on MvViewPagerFragment. It adds the
 * shared action bar, back on the left icon, an offscreen page limit of 3, the entry animation for
 * state views and its own pager layout.
 */
package com.prinerex.common.base.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.garletix.qsbase.mvvm.fragment.MvViewPagerFragment;

import app.binding2.StatusLayoutBinding;
import app.ui.actionbar.ActionBarHelper;

/**
 * viewpager基类
 */
public abstract class SuperViewpagerFragment extends MvViewPagerFragment {

    public StatusLayoutBinding createDefaultActionbar(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        return ActionBarHelper.inflateActionBar(this, inflater, root);
    }

    @Override
    public void onViewClick(@NonNull View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            // The left action bar icon finishes the activity; the parent's click handling has
            // already run.
            case R.id.iv_actionbar_left:
                activityFinish();
                break;
        }
    }

    @Override
    public int getOffscreenPageLimit() {
        // The same limit of 3 as SuperPullHeaderViewpagerFragment, so both pager bases keep the
        // same number of pages.
        return 3;
    }

    @Override
    public int viewStateInAnimationId() {
        return R.anim.view_state_in;
    }

    /**
     * override super method to custom layout
     */
    @Override
    public int layoutId() {
        return R.layout.fragment_common_viewpager;
    }
}
