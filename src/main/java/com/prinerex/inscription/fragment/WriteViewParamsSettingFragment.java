/*
 * A bottom-anchored dialog that hosts a ParamsSettingView for editing DrawParams. Params passed in
 * through setBrushParams are stored and applied once the view exists. Each change from the view
 * replaces the stored params and sets a flag. In onDestroy, the listener gets the last params
 * once, and only if a change happened.
 */
package com.prinerex.inscription.fragment;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;
import com.prinerex.common.handwrite.extra.OnParamsChangedListener;
import com.prinerex.common.handwrite.extra.ParamsSettingView;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

import app.handwrite.brush.DrawParams;

public class WriteViewParamsSettingFragment extends QsDialogFragment {
    private ParamsSettingView settingView;
    private DrawParams params;
    private OnParamsChangedListener paramsChangedListener;
    private boolean paramsChanged;

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        settingView = new ParamsSettingView(requireContext());
        settingView.bindActivity(getActivity());
        // The view itself can close the dialog.
        settingView.setOnDismissListener(this::dismissAllowingStateLoss);
        settingView.setOnParamsChangedListener(drawParams -> onParamsChanged(drawParams));
        updateView();
        return settingView;
    }

    private void onParamsChanged(DrawParams drawParams) {
        // Only the latest params are kept. Earlier changes are not reported one by one.
        params = drawParams;
        paramsChanged = true;
    }

    @Override
    public void setAttribute(WindowManager.LayoutParams params) {
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
    }

    @Override
    public int getDialogTheme() {
        return R.style.FW_Dialog_Common_Share;
    }

    @Override
    public void initData() {
    }

    public void setBrushParams(DrawParams params) {
        this.params = params;
        // Works before or after the view exists. Without a view, onCreateContentView applies the
        // params later through updateView.
        updateView();
    }

    private void updateView() {
        // Skips the update when either the params or the view is missing.
        if (params != null && settingView != null) {
            settingView.setBrushParams(params);
        }
    }

    public void setOnParamsChangedListener(OnParamsChangedListener paramsChangedListener) {
        this.paramsChangedListener = paramsChangedListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports once at teardown, so setting params from outside alone does not trigger the
        // listener.
        if (paramsChanged && paramsChangedListener != null) {
            paramsChangedListener.onChanged(params);
        }
    }
}
