/*
 * Bottom-anchored dialog that lets the user copy sendText to the clipboard, send it to QQ through
 * an explicit intent, share it to WeChat as text through ShareSDK, or cancel. setSendText must be
 * called before the view is built, because initData copies the text into tv_url. Only the copy and
 * cancel actions dismiss the dialog.
 */
package com.prinerex.openvideo.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.prinerex.R;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.util.PackageUtil;

public class GetCopybookDialog extends QsDialogFragment {

    /**
     * Shows the text the dialog will copy or send.
     */
    @Bind(R.id.tv_url) public TextView tv_url;
    /**
     * Null until setSendText is called; every action uses this value.
     */
    private String sendText;

    @Override public int layoutId() {
        return R.layout.dialog_openclass_get_copybook;
    }

    @Override public void initData() {
        // Shows whatever setSendText stored before the view was initialised.
        tv_url.setText(sendText);
    }

    @Override @OnClick({R.id.vg_qq, R.id.vg_wx, R.id.vg_copy, R.id.cancel}) public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.vg_copy: {
                try {
                    // Uses the application context's clipboard. On success it toasts and
                    // dismisses; any exception keeps the dialog open and shows a failure toast.
                    ClipboardManager cmb = (ClipboardManager) QsHelper.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", sendText));
                    QsToast.show("已复制到剪贴板");
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                    QsToast.show("复制失败，请选择其他方式");
                }
            }
                break;
            case R.id.vg_qq: {
                // Checks the package first. When it is missing, the method returns with the dialog
                // still open.
                if (!PackageUtil.isPackageInstalled("com.tencent.mobileqq")) {
                    QsToast.show("未安装QQ客户端");
                    return;
                }
                // The dialog is not dismissed after handing the text to QQ.
                sendToQQFriend(getActivity(), sendText);
            }
                break;
            case R.id.vg_wx: {
                // Same installed-package check as QQ, with the same early return.
                if (!PackageUtil.isPackageInstalled("com.tencent.mm")) {
                    QsToast.show("未安装微信客户端");
                    return;
                }
                // WeChat goes through ShareSDK rather than an intent.
                sendUrl(Wechat.NAME, sendText);
            }
                break;
            case R.id.cancel:
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * Targets QQ's JumpActivity directly with a plain-text ACTION_SEND and sets NEW_TASK. A failed
     * start is caught and reported by toast.
     */
    private static void sendToQQFriend(Context ctx, String content) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            intent.setComponent(cn);
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            QsToast.show("发送失败，请选择其他方式");
        }
    }

    private void sendToWxFriend(Context context, String url) {
        try {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, url);
            intent.putExtra("Kdescription", TextUtils.isEmpty(url) ? "" : url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            QsToast.show("发送失败，请选择其他方式");
        }
    }

    private void sendUrl(String platform, String url) {
        // Shares as plain text only. No action listener is set, so the share result is not
        // reported back here.
        ShareSDK.removeCookieOnAuthorize(true);
        Platform plat = ShareSDK.getPlatform(platform);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(url);
        plat.SSOSetting(false);
        sp.setShareType(Platform.SHARE_TEXT);
        plat.share(sp);
    }


    /**
     * Must be called before the dialog's view is initialised for tv_url to show the text.
     */
    public void setSendText(String sendText) {
        this.sendText = sendText;
    }

    @Override public void setAttribute(WindowManager.LayoutParams params) {
        // Docks the window at the bottom, full width, with its height wrapping the content.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override public int getDialogTheme() {
        return R.style.FW_Dialog_Common_Share;
    }


}
