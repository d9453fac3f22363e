/*
 * Shows a tip dialog whose acknowledge view starts the font-book creation screen. A tap resets two
 * static take-part ids on FontUploadActivityScreen, opens CreateCopybookEditActivityOldFont with a
 * flag in its bundle, and closes the dialog half a second later.
 */
package com.prinerex.common.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.dialog.listener.HiddenFunctionTipClickListener;

import com.prinerex.R;
import com.prinerex.function.writing.CreateCopybookEditActivityOldFont;
import com.prinerex.function.writing.FontUploadActivityScreen;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

public class HiddenFunctionTipDialog extends QsDialogFragment {

    @Override
    public void initData() {

    }

    @Override
    public void bindViewByQsPlugin(@Nullable View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) return;
        HiddenFunctionTipClickListener clickListener = new HiddenFunctionTipClickListener(this);
        View view_i_know = view.findViewById(R.id.iv_i_know);
        if (view_i_know != null) view_i_know.setOnClickListener(clickListener);
    }

    @OnClick({R.id.iv_i_know})
    @Override
    public void onViewClick(View v) {
        // Clicks from any other view are ignored.
        if (v.getId() == R.id.iv_i_know) {
            try {
                // Both static ids are set to -1 before the editor is opened.
                FontUploadActivityScreen.mEventTakepartId = -1;
                FontUploadActivityScreen.mBookgroupTakepartId = -1;
                Bundle bundle = new Bundle();
                bundle.putString("BK_CREATE_FONTBOOK", "1");
                QsHelper.intent2Activity(CreateCopybookEditActivityOldFont.class, bundle);
                // Dismissal waits 500 ms after the start request; if the view is already gone, no
                // dismissal is scheduled.
                View contentView = getView();
                if (contentView != null) {
                    contentView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissAllowingStateLoss();
                        }
                    }, 500);
                }
            } catch (Exception e) {
                // Any failure is only printed, and the dialog then stays open.
                e.printStackTrace();
            }
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_hiden_fun_tip;
    }

    @Override
    public int getDialogTheme() {
        return R.style.FW_Dialog;
    }

}
