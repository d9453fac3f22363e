/*
 * Handles the three outcomes of a ShareSDK platform authorization started from AddFriendsActivity.
 * Each callback moves its work onto the UI thread before touching views, and each first dismisses
 * the shared loading dialog.
 */
package com.prinerex.function.search;

import android.content.Intent;

import com.prinerex.c.ShareListener;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

/** The end of the Sina Weibo authorization: the Weibo friends open, or a toast says it failed. */
public class SinaShareListener extends ShareListener {
    private final AddFriendsActivity activity;

    public SinaShareListener(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        activity.runOnUiThread(() -> {
            LoadingDialog.getInstance(activity).dismiss();
            // On success the Weibo friends screen opens; the res map is not read.
            activity.startActivity(new Intent(activity, WeiboFriendsActivity.class));
        });
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        activity.runOnUiThread(() -> {
            LoadingDialog.getInstance(activity).dismiss();
            // On an error an error-styled toast is shown. A cancel only closes the dialog.
            ToastUtil.show(activity, "微博授权失败", ToastUtil.STYLE_ERROR);
        });
    }

    @Override
    public void onCancel(Platform platform, int action) {
        activity.runOnUiThread(() -> LoadingDialog.getInstance(activity).dismiss());
    }
}
