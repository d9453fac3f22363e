package com.prinerex.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

/**
 * 普通对话框
 */
@SuppressLint("NewApi")
public class DialogNormal extends Dialog {

    private static LinearLayout mLayoutMain; // 对话框布局

    /**
     * Both constructors only pass through to Dialog, and setCancelable below keeps the platform
     * behaviour.
     */
    public DialogNormal(Context context) {
        super(context);

        init();
    }

    public DialogNormal(Context context, int theme) {
        super(context, theme);

        init();
    }

    // 初始化
    private void init() {
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }
}
