/*
 * Offers a camera or album choice and reports the pick to a SimpleClickListener.
 * bindViewByQsPlugin wires both views to a PicPickClickListener built from this dialog.
 * onViewClick then dismisses the dialog and passes 0 for the camera or 1 for the album.
 */
package com.prinerex.common.dialog;

import android.view.View;

import com.prinerex.R;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;

import app.dialog.listener.PicPickClickListener;

/**
 * 图片选择弹窗
 */
public class PicPickDialog extends QsDialogFragment {
    /**
     * Optional and set through setButtonClickListener; while it is null, a click only dismisses
     * the dialog.
     */
    private SimpleClickListener mListener;

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) return;

        // 创建点击事件
        View.OnClickListener onClickListener = new PicPickClickListener(this);
        // 调用相机
        View camera = view.findViewById(R.id.tv_camera);
        if (camera != null) camera.setOnClickListener(onClickListener);
        // 跳转相册
        View album = view.findViewById(R.id.tv_album);
        if (album != null) album.setOnClickListener(onClickListener);
    }

    @Override
    public int layoutId() {
        return R.layout.progress_pic_pickdlg;
    }

    @Override
    public int getDialogTheme() {
        return R.style.FW_Dialog;
    }

    @Override
    public void initData() {}

    @OnClick({R.id.tv_camera, R.id.tv_album}) @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int id = v.getId();
        // 调用相机
        if (id == R.id.tv_camera) {
            // The dialog is dismissed before the listener runs, so the listener receives index 0
            // after the dialog has already been asked to close.
            dismissAllowingStateLoss();
            if (mListener != null) mListener.onItemClick(0);
        }
        // 跳转相册
        else if (id == R.id.tv_album) {
            dismissAllowingStateLoss();
            // Index 1 stands for the album; any other clicked id does nothing beyond the base
            // handling.
            if (mListener != null) mListener.onItemClick(1);
        }
    }

    /**
     * set监听器
     *
     * @param mListener 监听器
     */
    public void setButtonClickListener(SimpleClickListener mListener) {
        this.mListener = mListener;
    }
}
