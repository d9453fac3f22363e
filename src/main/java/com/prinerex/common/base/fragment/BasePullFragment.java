/*
 * Abstract MVP fragment base with pull-to-refresh. It gives the parent a refresh header and tints
 * the refresh frame white after the parent inflates the layout. It finishes the host activity from
 * the left action bar icon and builds the action bar through the shared helper.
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
import com.garletix.qsbase.mvp.fragment.QsPullFragment;

import app.binding2.StatusLayoutBinding;
import app.ui.actionbar.ActionBarHelper;

/**
 * @des 下拉刷新Fragment
 */
public abstract class BasePullFragment<P extends FontWriterPresenter> extends QsPullFragment<P> {

    @NonNull
    @Override
    public PtrUIHandler getPtrUIHandlerView() {
        // Creates a new header on each call from the fragment's context.
        return new DrinkTeaRefreshHeader(getContext());
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // The parent inflates the layout first so the refresh frame can be found.
        View view = super.initView(inflater, parent);
        // No tint is applied when the frame is absent.
        if (getPtrFrameLayout() != null) getPtrFrameLayout().setBackgroundResource(R.color.white);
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
