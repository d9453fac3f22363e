/*
 * Wraps ShareSDK to link and unlink accounts and to share text, images and links to QQ, QZone,
 * Sina Weibo and WeChat. Each share looks up the platform by name, sets a PlatformActionListener
 * that turns SDK callbacks into ShareListener calls tagged with a platform name, builds
 * ShareParams, calls SSOSetting(false) and then share. The QQ, QZone and WeChat paths first check
 * that the client app is installed and otherwise only show a dialog. The Sina share is split: a
 * public method hands its arguments to a ShareRunnable on a work thread, and a second method does
 * the SDK work.
 */
package com.prinerex.openplatform;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.prinerex.bean.WeiboFriendList;
import com.prinerex.common.dialog.CommonDialog;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.model.QsModel;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.common.AppLog;
import app.common.share.ShareListener;
import app.common.share.ShareRunnable;
import app.util2.AppUtil;

import java.io.File;
import java.util.HashMap;

public class PlatformLogic extends QsModel {
    private static final String TAG = "PlatformLogic";
    private WeiboFriendList   weiboFriendList;
    /**
     * Set on the first getInstance call; later calls return this same object.
     */
    private static PlatformLogic instance;

    private PlatformLogic() {
    }

    public static PlatformLogic getInstance() {
        if (instance == null) instance = new PlatformLogic();
        return instance;
    }

    /**
     * 分享到微信好友
     */
    public static final String WECHAT_SHARE_TYPE_FRIEND     = "Wechat";
    /**
     * 分享到朋友圈
     */
    public static final String WECHAT_SHARE_TYPE_MOMENT = "WechatMoments";


    /**
     * Starts authorization on the named platform and reports the result to l with the name passed
     * in. l must be non-null, since every callback calls it without a check.
     */
    public void bind(final String platform, final ShareListener l) {

        Platform openPlatform = ShareSDK.getPlatform(platform);

        openPlatform.setPlatformActionListener(new PlatformActionListener() {
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                l.onError(platform);
                arg2.printStackTrace();
            }

            public void onComplete(Platform arg0, int arg1,
                                   HashMap<String, Object> arg2) {
                l.onComplete(platform);
            }

            public void onCancel(Platform arg0, int arg1) {
                l.onCancel(platform);
            }
        });

        // Set before authorize so that the setting applies to this authorization.
        openPlatform.SSOSetting(false);
        openPlatform.authorize();
    }

    /**
     * Counts as linked only when the stored token is neither null nor empty; a token of "" gives
     * false.
     */
    public boolean isBind(String platform) {
        Platform openPlatform = ShareSDK.getPlatform(platform);

        return openPlatform.getDb().getToken() != null && !openPlatform.getDb().getToken().equals("");
    }

    /**
     * If the QQ app is missing, a dialog is shown and the method returns without sharing and
     * without calling the listener. Here, unlike in the other share methods, a null listener is
     * allowed.
     */
    public void shareToQQ(final boolean withLink, final String title, final String name, final String
            imgUrl, String targetUrl, final boolean localImg,
                          final ShareListener listener) {
        if (!AppUtil.isPackageInstalled("com.tencent.mobileqq")) {
            CommonDialog.Builder dialog = CommonDialog.createBuilder();
            dialog.setTitle("提示");
            dialog.setMessage("无法分享，您是否已安装QQ客户端？");
            dialog.setThirdButton(0, "好的");
            dialog.showInCurrentActivity();
        } else {
            // Asks ShareSDK to clear cookies when it authorizes, before the QQ platform is used.
            ShareSDK.removeCookieOnAuthorize(true);
            Platform plat = ShareSDK.getPlatform(QQ.NAME);
            plat.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform arg0, int arg1, Throwable arg2) {
                    if (listener != null) {
                        listener.onErrorNamed(QQ.NAME);
                    }
                    arg2.printStackTrace();
                }

                @Override
                public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                    if (listener != null) {
                        listener.onCompleteNamed(QQ.NAME);
                    }
                }

                @Override
                public void onCancel(Platform arg0, int arg1) {
                    if (listener != null) {
                        listener.onCancelNamed(QQ.NAME);
                    }
                }
            });
            Platform.ShareParams sp = new Platform.ShareParams();

            // The image is optional; localImg picks a file path over a URL, and an empty imgUrl
            // adds no image at all.
            if (!TextUtils.isEmpty(imgUrl)) {
                if (localImg) {
                    sp.setImagePath(imgUrl);
                    AppLog.error("", "share local img=" + imgUrl);
                } else {
                    sp.setImageUrl(imgUrl);
                    AppLog.error("", "share online img=" + imgUrl);
                }
            }

            // Without a link this is an image share. With a link the type becomes 7 and a title, a
            // title link and text are added. A null targetUrl is replaced by the fixed fallback
            // URL, and a null name becomes the text "null" through string concatenation.
            int shareType = Platform.SHARE_IMAGE;
            if (withLink) {
                AppLog.error("","");
                shareType = 7;
                sp.setTitle(title);
                sp.setTitleUrl(targetUrl == null ? "http://www.share-target.example" : targetUrl); // 标题的超链接
                sp.setText(name + "");
            }
            sp.setShareType(shareType);
            plat.SSOSetting(false);
            plat.share(sp);
        }
    }

    /**
     * Checks for the QQ app as shareToQQ does. listener must be non-null, because the callbacks
     * call it directly. No share type is set here.
     */
    public void shareToQzone(Context ctx, final boolean withLink, final boolean image, final String title, final String name, final String
            imgUrl, String targetUrl, final boolean localImg,
                             final ShareListener listener) {
        if (!AppUtil.isPackageInstalled("com.tencent.mobileqq")) {
            CommonDialog.Builder dialog = CommonDialog.createBuilder();
            dialog.setTitle("提示");
            dialog.setMessage("无法分享，您是否已安装QQ客户端？");
            dialog.setThirdButton(0, "好的");
            dialog.showInCurrentActivity();
        } else {
            Platform qzonePlatform = ShareSDK.getPlatform(QZone.NAME);
            qzonePlatform.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform arg0, int arg1, Throwable arg2) {
                    listener.onErrorNamed(QZone.NAME);
                    arg2.printStackTrace();
                }

                @Override
                public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                    listener.onCompleteNamed(QZone.NAME);
                }

                @Override
                public void onCancel(Platform arg0, int arg1) {
                    listener.onCancelNamed(QZone.NAME);
                }
            });
            Platform.ShareParams sp = new Platform.ShareParams();

            if (withLink) {
                sp.setText(name);
                sp.setTitle(title);
                // A null targetUrl gets the fallback URL, and the literal text "null" becomes a
                // real null title link. Any other value is used as given. These fields are only
                // set when withLink is true.
                if (targetUrl == null) {
                    targetUrl = "http://www.share-target.example";
                } else if (targetUrl.equals("null")) {
                    targetUrl = null;
                }
                sp.setTitleUrl(targetUrl); // 标题的超链接
            }
            if (!TextUtils.isEmpty(imgUrl)) {
                if (localImg) {
                    sp.setImagePath(imgUrl);
                    AppLog.error("", "share local img=" + imgUrl);
                } else {
                    sp.setImageUrl(imgUrl);
                    AppLog.error("", "share online img=" + imgUrl);
                }
            }

            qzonePlatform.SSOSetting(false);
            qzonePlatform.share(sp);
        }
    }

    /**
     * Does the Weibo share itself, with no check that an app is installed. Callbacks go through a
     * SinaWeiboActionListener, so listener must be non-null.
     */
    public void shareToSina_QsThread_0(final String title, final String name, final String targetUrl, String imgUrl, boolean localImg, ShareListener listener) {

        ShareSDK.removeCookieOnAuthorize(true);
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        sina.setPlatformActionListener(new SinaWeiboActionListener(this, listener));

        // An empty or null targetUrl appends the fallback URL with no space; otherwise a space and
        // the URL are appended. For example, name "Hi" with targetUrl "u" gives "Hi u".
        String content = name + (null == targetUrl || "".equals(targetUrl) ? "http://www.share-target.example" : " " + targetUrl);

        L.i(TAG, "share content =" + content);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(content);
        sp.setTitle(title);

        int shareType = Platform.SHARE_TEXT;
        // A remote image is only shared if the image helper already has a cached file for it. If
        // no such file exists, no image is attached, yet the type stays SHARE_IMAGE.
        if (!TextUtils.isEmpty(imgUrl)) {
            shareType = Platform.SHARE_IMAGE;
            if (localImg) {
                sp.setImagePath(imgUrl);
                L.i(TAG, "share local img=" + imgUrl);
            } else {
                File cacheImg = QsHelper.getImageHelper().getImageFile(imgUrl);
                L.i(TAG, "share online img=" + imgUrl);
                if (cacheImg != null && cacheImg.exists()) sp.setImagePath(cacheImg.getPath());
            }
        }
        sp.setShareType(shareType);
        sina.share(sp);
    }

    /**
     * type is the ShareSDK platform name, such as WECHAT_SHARE_TYPE_FRIEND or
     * WECHAT_SHARE_TYPE_MOMENT. The platform is looked up before the WeChat install check.
     */
    public void shareToWeChat(final Context ctx, String type, final String title, final String name, String targetUrl, String imgUrl, boolean localImg, boolean isLink, ShareListener listener) {
        Platform qzonePlatform = ShareSDK.getPlatform(type);

        if (!AppUtil.isPackageInstalled("com.tencent.mm")) {
            CommonDialog.Builder dialog = CommonDialog.createBuilder();
            dialog.setTitle("提示");
            dialog.setMessage("无法分享，您是否已安装微信客户端？");
            dialog.setThirdButton(0, "好的");
            dialog.showInCurrentActivity();
        } else {
            // Only errors reach listener, always tagged Wechat.NAME even for moments. Completion
            // is only logged, and cancel does nothing, so callers get no success or cancel call.
            qzonePlatform.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onCancel(Platform arg0, int arg1) {
                }

                @Override
                public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                    AppLog.error("", "onComplete");
                }

                @Override
                public void onError(Platform arg0, int arg1, Throwable arg2) {
                    listener.onErrorNamed(Wechat.NAME);
                    arg2.printStackTrace();
                    AppLog.error("", "onError");
                }
            });
            // A link share sends a web page with targetUrl and always sets an image, even an empty
            // one. Otherwise the share is text, or an image when imgUrl is non-empty.
            if (isLink) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(title);
                sp.setText(name);
                sp.setShareType(Platform.SHARE_WEBPAGE);

                sp.setUrl(targetUrl);
                if (localImg) sp.setImagePath(imgUrl);
                else sp.setImageUrl(imgUrl);

                qzonePlatform.SSOSetting(false);
                qzonePlatform.share(sp);
            } else {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setText(name);
                sp.setTitle(title);

                int shareType = Platform.SHARE_TEXT;
                if (!TextUtils.isEmpty(imgUrl)) {
                    shareType = Platform.SHARE_IMAGE;
                    if (localImg) sp.setImagePath(imgUrl);
                    else sp.setImageUrl(imgUrl);
                }

                sp.setShareType(shareType);
                qzonePlatform.SSOSetting(false);
                qzonePlatform.share(sp);
            }

        }
    }

    /**
     * Removes the stored account for the named platform and returns false if any exception is
     * thrown on the way.
     */
    public boolean unbind(String platform) {

        try {
            Platform openPlatform = ShareSDK.getPlatform(platform);

            openPlatform.removeAccount(true);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Packs the arguments into a ShareRunnable and queues it on a work thread through
     * QsThreadPollHelper, so the call returns before the share runs.
     */
    @ThreadPoint(ThreadType.WORK)
    public void shareToSina(String title, String name, String targetUrl, String imgUrl, boolean localImg, ShareListener l) {
        ShareRunnable runnable = new ShareRunnable(this, title, name, targetUrl, imgUrl, localImg, l);
        QsThreadPollHelper.runOnWorkThread(runnable);
    }
}
