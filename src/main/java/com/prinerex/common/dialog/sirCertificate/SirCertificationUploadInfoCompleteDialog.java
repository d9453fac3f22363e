/*
 * Shows a non-cancelable dialog whose complete button closes it and then reports index 0 to a
 * listener set by the caller. bindViewByQsPlugin attaches the click handler to that button, and
 * onViewClick does the dismissal and the callback.
 */
package com.prinerex.common.dialog.sirCertificate;

import android.view.View;

import com.prinerex.R;
import com.prinerex.common.dialog.SimpleClickListener;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

import app.dialog.certificate.UploadInfoCompleteClickListener;

public class SirCertificationUploadInfoCompleteDialog extends QsDialogFragment {

    private SimpleClickListener mListener;

    @Override public int layoutId() {
        return R.layout.dialog_sir_certification_upload_info_complete;
    }

    @Override public int getDialogTheme() {
        return R.style.FW_Dialog;
    }

    @Override public void initData() {
        setCancelable(false);
    }

    @OnClick(R.id.tv_complete)
    @Override public void onViewClick(View v) {
        super.onViewClick(v);
        // Dismisses before calling back, so the listener runs after the dismissal is requested;
        // with no listener set, the click only closes the dialog.
        dismissAllowingStateLoss();
        if (mListener != null) {
            mListener.onItemClick(0);
        }
    }

    public void setOnButtonClickListener(SimpleClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        UploadInfoCompleteClickListener clickListener = new UploadInfoCompleteClickListener(this);
        View completeView = view.findViewById(R.id.tv_complete);
        // If the layout lacks tv_complete, no handler is attached.
        if (completeView != null) {
            completeView.setOnClickListener(clickListener);
        }
    }
}
