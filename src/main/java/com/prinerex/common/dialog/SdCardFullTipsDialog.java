/*
 * Centered, wrap-sized tip dialog with a fixed layout; it holds no data, and tapping its close
 * icon dismisses it.
 */
package com.prinerex.common.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.prinerex.R;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

public class SdCardFullTipsDialog extends QsDialogFragment {

    @Override
    public int layoutId() {
        return R.layout.dialog_sd_card_full_tips;
    }

    @Override
    public void initData() {

    }

    @Override
    public int getDialogTheme() {
        return R.style.FW_Dialog;
    }

    @OnClick(R.id.iv_close) @Override public void onViewClick(View v) {
        // Runs the base handler first. A tap on iv_close then dismisses with state loss allowed,
        // so the dialog can close even after the host has saved its state.
        super.onViewClick(v);
        if (v.getId() == R.id.iv_close) {
            dismissAllowingStateLoss();
        }
    }

    @Override public void setAttribute(WindowManager.LayoutParams lp) {
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
    }
}
