/*
 * Abstract MVP list fragment base with pull-to-refresh, typed by presenter and item type D. It
 * supplies the refresh header and tints the refresh frame white once the parent has built the
 * layout. It also fixes the view-state animation and the load trigger value, and finishes the host
 * activity from the left action bar icon.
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
import com.garletix.qsbase.mvp.fragment.QsPullListFragment;

import app.binding2.StatusLayoutBinding;
import app.ui.actionbar.ActionBarHelper;

/**
 * @des ptr下拉刷新+ListView
 */
public abstract class BasePullListFragment<P extends FontWriterPresenter, D> extends QsPullListFragment<P, D> {

    @NonNull
    @Override
    public PtrUIHandler getPtrUIHandlerView() {
        // A fresh header is created on each call.
        return new DrinkTeaRefreshHeader(getContext());
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Runs the parent's inflation first, because the frame lookup needs its views.
        View view = super.initView(inflater, parent);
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

    @Override public int onLoadTriggerCondition() {
        // Fixed at 1 for every subclass unless overridden.
        return 1;
    }

    public StatusLayoutBinding createDefaultActionbar(@NonNull LayoutInflater inflater, @NonNull ViewGroup rootView) {
        return ActionBarHelper.inflateActionBar(this, inflater, rootView);
    }
}
