/*
 * Fragment base on MvFragment that plays the view_state_in animation and inflates the default
 * action bar through ActionBarHelper. A click on the action bar's left button closes the host
 * activity.
 */
package com.prinerex.common.base.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.garletix.qsbase.mvvm.fragment.MvFragment;

import app.binding2.StatusLayoutBinding;
import app.ui.actionbar.ActionBarHelper;

/**
 * Fragment base with no presenter type.
 */
public abstract class SuperFragment extends MvFragment {

    @Override public int viewStateInAnimationId() {
        return R.anim.view_state_in;
    }

    @Override public void onViewClick(@NonNull View view) {
        super.onViewClick(view);
        // Only the view with id iv_actionbar_left calls activityFinish; every click still goes to
        // the base handler first.
        if (view.getId() == R.id.iv_actionbar_left) activityFinish();
    }

    public StatusLayoutBinding createDefaultActionbar(@NonNull LayoutInflater inflater, @NonNull ViewGroup rootView) {
        return ActionBarHelper.inflateActionBar(this, inflater, rootView);
    }
}
