/*
 * Shows a progress dialog with an optional message and no dimming theme. The content view
 * vg_content is made visible 300 ms after the dialog's view is created. bindViewByQsPlugin assigns
 * message and vg_content and attaches a ProgressDialogClickListener to vg_container. A click on
 * vg_container dismisses the dialog only when it is cancelable. setMessage updates the text view
 * when it is bound; otherwise initData applies the stored message.
 */
package com.prinerex.common.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.widget.dialog.QsProgressDialog;

import app.font.common.dialog.ProgressDialogClickListener;

public class CommonProgressDialog extends QsProgressDialog {
    @Bind(android.R.id.message) public TextView message;
    @Bind(R.id.vg_content)      public View     vg_content;

    @Override public int layoutId() {
        return R.layout.progress_custom;
    }

    @Override public int getDialogTheme() {
        return R.style.FW_Dialog_NoDim;
    }

    @Override public void initData() {
        if (!TextUtils.isEmpty(getMessage())) {
            message.setText(getMessage());
        }
    }

    /**
     * vg_content must already be assigned once super.onCreateView returns, because postDelayed is
     * called on it directly. The null check inside run covers the field being cleared within the
     * 300 ms.
     */
    @NonNull @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        vg_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (vg_content != null) {
                    vg_content.setVisibility(View.VISIBLE);
                }
            }
        }, 300);
        return view;
    }

    @Override
    @OnClick(R.id.vg_container)
    public void onViewClick(View v) {
        if (isCancelable()) {
            // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss
            // throws after the host has saved its state.
            dismissAllowingStateLoss();
        }
    }

    /**
     * When this is called before the views are bound, only the base class keeps the text, and
     * initData shows it later.
     */
    @Override public void setMessage(CharSequence message) {
        super.setMessage(message);
        if (this.message != null) {
            this.message.setText(message);
        }
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        View temp;
        temp = view.findViewById(android.R.id.message);
        if (temp != null) {
            this.message = (TextView) temp;
        }
        temp = view.findViewById(R.id.vg_content);
        if (temp != null) {
            this.vg_content = temp;
        }
        ProgressDialogClickListener listener = new ProgressDialogClickListener(this);
        temp = view.findViewById(R.id.vg_container);
        if (temp != null) {
            temp.setOnClickListener(listener);
        }
    }

}
