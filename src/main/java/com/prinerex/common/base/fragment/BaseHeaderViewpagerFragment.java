/*
 * Abstract MVP fragment base for a header-pager layout. It fixes the offscreen page count at 3 and
 * sets the view-state animation resource and the action bar wiring shared by the other fragment
 * bases.
 */
package com.prinerex.common.base.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.garletix.qsbase.mvp.fragment.QsHeaderViewpagerFragment;

import app.binding2.StatusLayoutBinding;
import app.ui.actionbar.ActionBarHelper;

public abstract class BaseHeaderViewpagerFragment<P extends FontWriterPresenter> extends QsHeaderViewpagerFragment<P> {

    @Override public int getOffscreenPageLimit() {
        return 3;
    }

    @Override public int viewStateInAnimationId() {
        return R.anim.view_state_in;
    }

    @Override public void onViewClick(@NonNull View view) {
        super.onViewClick(view);
        // After the parent handles the click, a tap on the left action bar icon finishes the host
        // activity; other ids fall through.
        if (view.getId() == R.id.iv_actionbar_left) activityFinish();
    }

    public StatusLayoutBinding createDefaultActionbar(@NonNull LayoutInflater inflater, @NonNull ViewGroup rootView) {
        return ActionBarHelper.inflateActionBar(this, inflater, rootView);
    }
}
