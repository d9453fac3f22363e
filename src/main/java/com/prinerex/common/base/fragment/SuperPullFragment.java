/*
 * Abstract MVVM fragment base with pull-to-refresh and no type parameters. It provides the refresh
 * header and tints the refresh frame white once the parent has inflated the layout. It finishes
 * the host activity when the left action bar icon is tapped.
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
import com.garletix.qsbase.mvvm.fragment.MvPullFragment;

import app.binding2.StatusLayoutBinding;
import app.ui.actionbar.ActionBarHelper;

public abstract class SuperPullFragment extends MvPullFragment {

    @NonNull
    @Override
    public PtrUIHandler getPtrUIHandlerView() {
        // Creates a new header from the fragment's context on each call.
        return new DrinkTeaRefreshHeader(getContext());
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // The parent inflates first so the refresh frame can be looked up.
        View view=super.initView(inflater, parent);
        // Left untinted when the layout has no refresh frame.
        if(getPtrFrameLayout()!=null)getPtrFrameLayout().setBackgroundResource(R.color.white);
        return view;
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
