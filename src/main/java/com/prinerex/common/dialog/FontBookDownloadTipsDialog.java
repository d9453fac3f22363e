/*
 * Shows a static download-tips dialog that closes when its acknowledge view is tapped.
 * bindViewByQsPlugin attaches a FontBookDownloadTipsClickListener to that view, and onViewClick
 * runs the base handling before dismissing.
 */
package com.prinerex.common.dialog;

import android.view.View;

import androidx.annotation.Nullable;

import app.dialog.listener.FontBookDownloadTipsClickListener;

import com.prinerex.R;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

public class FontBookDownloadTipsDialog extends QsDialogFragment {

    @Override
    public void initData() {

    }

    @Override
    public void bindViewByQsPlugin(@Nullable View view) {
        super.bindViewByQsPlugin(view);
        // A null root view means no listener is attached.
        if (view == null) return;
        FontBookDownloadTipsClickListener clickListener = new FontBookDownloadTipsClickListener(this);
        View view_i_know = view.findViewById(R.id.view_i_know);
        if (view_i_know != null) view_i_know.setOnClickListener(clickListener);
    }

    @Override
    @OnClick({R.id.view_i_know})
    public void onViewClick(View v) {
        super.onViewClick(v);
        // Dismissal does not check which view was clicked.
        dismissAllowingStateLoss();
    }

    @Override
    public int layoutId() {
        return R.layout.dialog_font_book_download_tips;
    }

    @Override
    public int getDialogTheme() {
        return R.style.FW_Dialog;
    }
}
