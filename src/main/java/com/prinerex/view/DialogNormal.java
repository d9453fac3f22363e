/*
 * A Dialog subclass whose constructors and setCancelable keep the platform behaviour, plus a
 * Builder that forwards a title, a message, one positive button and cancelability to the platform
 * AlertDialog.Builder.
 */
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

    /**
     * Static, so one value is shared by every instance.
     */
    private static LinearLayout mLayoutMain; // 对话框布局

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

    /** Builds a plain alert: a title, a message and one button. */
    public static class Builder {
        /**
         * Every setter forwards to this builder and returns this for chaining.
         */
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setTitle(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        /** The message; lines gives how many lines it takes, which the platform dialog fits itself. */
        public Builder setMessage(int messageId, int lines) {
            builder.setMessage(messageId);
            return this;
        }

        public Builder setPositiveButton(int textId, android.content.DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /**
         * Returns a platform AlertDialog, not a DialogNormal, so code in the outer class does not
         * apply to it.
         */
        public android.app.AlertDialog create() {
            return builder.create();
        }
    }
}
