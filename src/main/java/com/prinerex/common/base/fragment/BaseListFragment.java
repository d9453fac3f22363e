/*
 * Abstract MVP list fragment base, typed by presenter and item type D. It supplies the view-state
 * animation, closes the host activity from the left action bar icon and inflates the default
 * action bar through the shared helper.
 */
package com.prinerex.common.base.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.garletix.qsbase.mvp.fragment.QsListFragment;

import app.binding2.StatusLayoutBinding;
import app.ui.actionbar.ActionBarHelper;

public abstract class BaseListFragment<P extends FontWriterPresenter, D> extends QsListFragment<P, D> {

    @Override public int viewStateInAnimationId() {
        return R.anim.view_state_in;
    }

    @Override public void onViewClick(@NonNull View view) {
        super.onViewClick(view);
        // Any other view id is left to the parent's handling above.
        if (view.getId() == R.id.iv_actionbar_left) activityFinish();
    }

    public StatusLayoutBinding createDefaultActionbar(@NonNull LayoutInflater inflater, @NonNull ViewGroup rootView) {
        return ActionBarHelper.inflateActionBar(this, inflater, rootView);
    }
}
