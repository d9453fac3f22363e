/*
 * Abstract MVP RecyclerView fragment base with pull-to-refresh, typed by presenter and item type
 * D. It supplies a refresh header and tints the refresh frame white after the parent builds the
 * layout. It passes the parent a load trigger value of 1 and finishes the host activity when the
 * left action bar icon is tapped.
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
import com.garletix.qsbase.mvp.fragment.QsPullRecyclerFragment;

import app.binding2.StatusLayoutBinding;
import app.ui.actionbar.ActionBarHelper;

/**
 * @des ptr下拉刷新+RecyclerView
 */
public abstract class BasePullRecyclerFragment<P extends FontWriterPresenter, D> extends QsPullRecyclerFragment<P, D> {

    @NonNull
    @Override
    public PtrUIHandler getPtrUIHandlerView() {
        return new DrinkTeaRefreshHeader(getContext());
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // The refresh frame exists only after the parent inflates the layout.
        View view = super.initView(inflater, parent);
        // Null-checked so a layout without a refresh frame still works.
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
        return 1;
    }

    public StatusLayoutBinding createDefaultActionbar(@NonNull LayoutInflater inflater, @NonNull ViewGroup rootView) {
        return ActionBarHelper.inflateActionBar(this, inflater, rootView);
    }
}
