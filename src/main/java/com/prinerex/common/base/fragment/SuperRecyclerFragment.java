/*
 * Base for RecyclerView screens without pull refresh, built on MvRecyclerFragment. It adds the
 * shared action bar, finishes the activity when the left action bar icon is clicked, and sets the
 * entry animation for state views.
 */
package com.prinerex.common.base.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.garletix.qsbase.mvvm.fragment.MvRecyclerFragment;

import app.binding2.StatusLayoutBinding;
import app.ui.actionbar.ActionBarHelper;

/**
 * 自定义actionbar，默认Recycler view样式布局
 */
public abstract class SuperRecyclerFragment<D> extends MvRecyclerFragment<D> {

    public StatusLayoutBinding createDefaultActionbar(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        return ActionBarHelper.inflateActionBar(this, inflater, root);
    }

    @Override
    public void onViewClick(@NonNull View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            // The parent handler runs first, then this id closes the activity.
            case R.id.iv_actionbar_left:
                activityFinish();
                break;
        }
    }

    @Override
    public int viewStateInAnimationId() {
        return R.anim.view_state_in;
    }
}
