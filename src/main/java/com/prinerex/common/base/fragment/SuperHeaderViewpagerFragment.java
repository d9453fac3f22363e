/*
 * Abstract MVVM fragment base for a header-pager layout with no type parameters. It fixes the
 * offscreen page limit at 3 and sets the view-state animation and the action bar wiring.
 */
package com.prinerex.common.base.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.garletix.qsbase.mvvm.fragment.MvHeaderViewpagerFragment;

import app.binding2.StatusLayoutBinding;
import app.ui.actionbar.ActionBarHelper;

public abstract class SuperHeaderViewpagerFragment extends MvHeaderViewpagerFragment {

    @Override public int getOffscreenPageLimit() {
        return 3;
    }

    @Override public int viewStateInAnimationId() {
        return R.anim.view_state_in;
    }

    @Override public void onViewClick(@NonNull View view) {
        super.onViewClick(view);
        // Only the left action bar icon finishes the host activity; the parent has already handled
        // the click.
        if (view.getId() == R.id.iv_actionbar_left) activityFinish();
    }

    public StatusLayoutBinding createDefaultActionbar(@NonNull LayoutInflater inflater, @NonNull ViewGroup rootView) {
        return ActionBarHelper.inflateActionBar(this, inflater, rootView);
    }
}
