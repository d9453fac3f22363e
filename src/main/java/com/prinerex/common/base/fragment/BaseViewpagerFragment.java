/*
 * Abstract MVP pager fragment base that supplies its own layout resource, an offscreen page limit
 * of 3, the view-state animation and the shared action bar wiring.
 */
package com.prinerex.common.base.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.garletix.qsbase.mvp.fragment.QsViewPagerFragment;

import app.binding2.StatusLayoutBinding;
import app.ui.actionbar.ActionBarHelper;

/**
 * @des Viewpager
 */
public abstract class BaseViewpagerFragment<P extends FontWriterPresenter> extends QsViewPagerFragment<P> {

    @Override public int getOffscreenPageLimit() {
        return 3;
    }

    @Override public int layoutId() {
        // Every subclass uses this shared pager layout unless it overrides layoutId.
        return R.layout.fragment_common_viewpager;
    }

    @Override public int viewStateInAnimationId() {
        return R.anim.view_state_in;
    }

    @Override public void onViewClick(@NonNull View view) {
        super.onViewClick(view);
        // A tap on the left action bar icon finishes the host activity after the parent sees the
        // click.
        if (view.getId() == R.id.iv_actionbar_left) activityFinish();
    }

    public StatusLayoutBinding createDefaultActionbar(@NonNull LayoutInflater inflater, @NonNull ViewGroup rootView) {
        return ActionBarHelper.inflateActionBar(this, inflater, rootView);
    }
}
