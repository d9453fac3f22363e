package com.prinerex.view;

import android.app.AlertDialog;
import android.content.Context;

import com.prinerex.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Shares a web page with a picture: a list of the platforms of R.array.detailoperashare (Sina
 * Weibo, QZone, WeChat, moments); the one picked gets the page through ShareSDK.
 */
public class ShareDialog {
    private static final String[] PLATFORMS = {SinaWeibo.NAME, QZone.NAME, Wechat.NAME, WechatMoments.NAME};

    private final Context mContext;
    private final String mPicPath;
    private final boolean mLocal;

    /** picPath is a file on this device when local is set, else the picture's url. */
    public ShareDialog(Context context, String picPath, boolean local) {
        mContext = context;
        mPicPath = picPath;
        mLocal = local;
    }

    public void share(final String url, final String title, final String text) {
        new AlertDialog.Builder(mContext).setItems(R.array.detailoperashare, (dialog, which) -> {
            dialog.dismiss();
            Platform.ShareParams params = new Platform.ShareParams();
            params.setTitle(title);
            params.setText(text);
            params.setUrl(url);
            params.setTitleUrl(url);
            if (mLocal) params.setImagePath(mPicPath);
            else params.setImageUrl(mPicPath);
            params.setShareType(Platform.SHARE_WEBPAGE);
            ShareSDK.getPlatform(PLATFORMS[which]).share(params);
        }).show();
    }
}
