/*
 * Non-cancelable tip dialog with a close button and a share button; both dismiss it. Share then
 * reports position 0 to the listener given through setButtonClickListener, if one is set. Clicks
 * are wired by hand in bindViewByQsPlugin to a VideoShareTipsClickListener built around this
 * dialog.
 */
package com.prinerex.common.dialog;

import android.view.View;

import com.prinerex.R;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

import app.dialog.listener.VideoShareTipsClickListener;

public class VideoShareTipsDialog extends QsDialogFragment {
    private SimpleClickListener mListener;

    @Override
    public int layoutId() {
        return R.layout.progress_video_share_tips;
    }

    @Override
    public int getDialogTheme() {
        return R.style.FW_Dialog;
    }

    @Override
    public void initData() {
        setCancelable(false);
    }

    @Override
    @OnClick({R.id.iv_close, R.id.tv_share})
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_share:
                // Dismisses first, then notifies the listener; with no listener set, share only
                // closes the dialog.
                dismissAllowingStateLoss();
                if (mListener != null) {
                    mListener.onItemClick(0);
                }
                break;

            default:
                break;
        }
    }

    public void setButtonClickListener(SimpleClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) return;
        VideoShareTipsClickListener clickListener = new VideoShareTipsClickListener(this);
        View shareView = view.findViewById(R.id.tv_share);
        if (shareView != null) {
            shareView.setOnClickListener(clickListener);
        }
        View closeView = view.findViewById(R.id.iv_close);
        if (closeView != null) {
            closeView.setOnClickListener(clickListener);
        }
    }
}
