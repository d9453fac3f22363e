/*
 * Collects share content and options through chained setters, then drives the share through the
 * ShareSDK platforms. show opens the paired CommonShareDialog with this builder, and the dialog
 * calls back shareToChannel or notifyShareListener for the tapped channel. shareToChannel checks
 * the network and client installation, picks a platform and a share type (image when no url is
 * set), fills ShareParams and posts the work to the HTTP thread pool through ShareTaskRunnable.
 * applyShare attaches the image, sets the type and calls platform.share; results are only logged
 * by platformListener. All fields are public and mutable, and applyShare may overwrite imageFile.
 */
package com.prinerex.common.dialog.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.prinerex.R;
import com.prinerex.common.dialog.CommonDialog;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.dialog.share.ShareTaskRunnable;
import app.util2.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class ShareBuilder {
    public String imageUrl;//网络图片（自定义优先）
    public File imageFile;//本地图片
    public Bitmap imageBitmap;//本地图片
    public String title;
    public String text;
    public String url;
    /**
     * Defaults to true in the constructor and is read only for TYPE_FRIEND_CIRCLE.
     */
    public boolean useTextAsTitle;//微信朋友圈是否需要展示标题文字
    /**
     * Null is allowed: the dialog then takes the sharing path, since only TYPE_OPEN_APP switches
     * it to listener-only mode.
     */
    public ShareType shareType;
    public OnShareListener listener;
    public String dialogTitle;
    /**
     * Null keeps the default rows; see CommonShareDialog.setShareChannel.
     */
    public ShareChannel[] shareChannels;
    public boolean useNewUIStyle;//使用新的UI样式

    /**
     * Attached to every platform in applyShare; completion, error and cancel are only logged, and
     * nothing is reported to listener.
     */
    public final PlatformActionListener platformListener = new PlatformActionListener() {
        @Override public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            L.i("ShareBuilder", "onComplete.........");
        }

        @Override public void onError(Platform platform, int i, Throwable throwable) {
            L.e("ShareBuilder", "onError........." + throwable.getMessage());
        }

        @Override public void onCancel(Platform platform, int i) {
            L.i("ShareBuilder", "onCancel.........");
        }
    };

    /**
     * Fixed at construction; show delegates to it.
     */
    public final CommonShareDialog dialog;

    public ShareBuilder(final CommonShareDialog dialog) {
        this.dialog = dialog;
        useTextAsTitle = true;
    }

    /**
     * 设置图片
     *
     * @param imageUrl 网络图片地址
     */
    public ShareBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareBuilder setUseNewUIStyle(boolean useNewUIStyle) {
        this.useNewUIStyle = useNewUIStyle;
        return this;
    }

    public ShareBuilder setImageFile(File imageFile) {
        this.imageFile = imageFile;
        return this;
    }

    public ShareBuilder setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
        return this;
    }

    public ShareBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public ShareBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareBuilder setUseTextAsTitle(boolean useTextAsTitle) {
        this.useTextAsTitle = useTextAsTitle;
        return this;
    }

    public ShareBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareBuilder setListener(OnShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareBuilder setShareType(ShareType shareType) {
        this.shareType = shareType;
        return this;
    }

    public ShareBuilder setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
        return this;
    }

    /**
     * share channel , default is all
     */
    public ShareBuilder setShareChannels(ShareChannel[] channels) {
        this.shareChannels = channels;
        return this;
    }

    public void show(FragmentActivity activity) {
        dialog.show(activity, this);
    }

    /**
     * 点击分享按钮时执行此方法
     */
    public void shareToChannel(ShareChannel channel) {
        // Without a network it toasts and returns before the listener is notified or anything is
        // shared.
        if (!QsHelper.isNetworkAvailable()) {
            QsToast.show(QsHelper.getString(R.string.network_bad));
            return;
        }
        L.i("ShareBuilder", "分享到:" + channel.name());

        // The listener hears the channel before the install check, so it is told even when a
        // missing client stops the share below.
        if (listener != null) listener.onShare(channel);
        ShareSDK.removeCookieOnAuthorize(true);
        Platform.ShareParams params = new Platform.ShareParams();
        // TYPE_DOUYIN has no case, so for it only the listener call above takes effect.
        switch (channel) {
            case TYPE_WECHAT:
                // checkAppInstalled returns true when the client is missing, after showing its own
                // prompt, so the share stops here.
                if (checkAppInstalled("com.tencent.mm")) return;
                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                // A null or empty url gives an image share with no url, title or text in the
                // params; otherwise it is a web page share carrying all three.
                ShareType wechatShareType = TextUtils.isEmpty(url) ? ShareType.TYPE_IMAGE : ShareType.TYPE_WEB_PAGE;
                if (wechatShareType != ShareType.TYPE_IMAGE) {
                    params.setUrl(url);
                    params.setTitle(title);
                    params.setText(text);
                }
                shareOnHttpThread(weChat, wechatShareType, params, channel);
                break;
            case TYPE_FRIEND_CIRCLE:
                if (checkAppInstalled("com.tencent.mm")) return;
                Platform friendCircle = ShareSDK.getPlatform(WechatMoments.NAME);
                ShareType friendShareType = TextUtils.isEmpty(url) ? ShareType.TYPE_IMAGE : ShareType.TYPE_WEB_PAGE;
                if (friendShareType != ShareType.TYPE_IMAGE) {
                    params.setUrl(url);
                    // Example: text "A" and title "B" give the title "A"; with empty text the
                    // title is "B". The text itself is never put into these params.
                    if (useTextAsTitle) {
                        params.setTitle(TextUtils.isEmpty(text) ? title : text);
                    } else {
                        params.setTitle(title);
                    }
                }
                shareOnHttpThread(friendCircle, friendShareType, params, channel);
                break;
            case TYPE_QQ_FRIEND:
                if (checkAppInstalled("com.tencent.mobileqq")) return;
                Platform qqFriend = ShareSDK.getPlatform(QQ.NAME);
                // With a url the share uses TYPE_APPS, and the title URL and URL are both set to
                // that url along with the title and text; without one it is a bare image share.
                ShareType qqFriendShareType = TextUtils.isEmpty(url) ? ShareType.TYPE_IMAGE : ShareType.TYPE_APPS;
                if (qqFriendShareType == ShareType.TYPE_IMAGE) {
                    shareOnHttpThread(qqFriend, qqFriendShareType, params, channel);
                } else {
                    String defaultUrl = "http://www.sample-app.example";
                    params.setTitleUrl(!TextUtils.isEmpty(url) ? url : defaultUrl);
                    params.setUrl(url);
                    params.setTitle(title);
                    params.setText(text);
                    shareOnHttpThread(qqFriend, qqFriendShareType, params, channel);
                }
                break;
            case TYPE_QQ_SPACE:
                if (checkAppInstalled("com.tencent.mobileqq")) return;
                Platform qqZone = ShareSDK.getPlatform(QZone.NAME);
                // Follows the same rule as TYPE_QQ_FRIEND: no url gives an image share with empty
                // params.
                ShareType qqSpaceShareType = TextUtils.isEmpty(url) ? ShareType.TYPE_IMAGE : ShareType.TYPE_APPS;
                if (qqSpaceShareType != ShareType.TYPE_IMAGE) {
                    params.setUrl(url);
                    params.setTitle(title);
                    params.setText(text);
                    String defaultUrl = "http://www.sample-app.example";
                    params.setTitleUrl(!TextUtils.isEmpty(url) ? url : defaultUrl);
                }
                shareOnHttpThread(qqZone, qqSpaceShareType, params, channel);
                break;
            case TYPE_WEIBO:
                // Weibo always shares as an image, with no install check, and the link goes into
                // the text. Example: text "Hi" and url "u" give "Hi u"; null text gives just the
                // url; an empty url falls back to the fixed default address.
                String defaultUrl = "http://www.sample-app.example";
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                ShareType weiBoShareType = ShareType.TYPE_IMAGE;
                String weiboText;
                if (text == null) {
                    weiboText = TextUtils.isEmpty(url) ? defaultUrl : url;
                } else {
                    weiboText = text + " " + (TextUtils.isEmpty(url) ? defaultUrl : url);
                }
                params.setTitle(title);
                params.setText(weiboText);
                shareOnHttpThread(weibo, weiBoShareType, params, channel);
                break;
        }
    }

    /**
     * Only hands this builder and the platform, type, params and channel to a ShareTaskRunnable on
     * the HTTP thread pool; nothing is shared on the calling thread here.
     */
    @ThreadPoint(ThreadType.HTTP) public final void shareOnHttpThread(Platform platform, ShareType shareType, Platform.ShareParams params, ShareChannel channel) {
        QsThreadPollHelper.runOnHttpThread(new ShareTaskRunnable(this, platform, shareType, params, channel));
    }

    /**
     * Returns silently when the platform, type or params is null. The image source is chosen in
     * this order: imageUrl, then an existing imageFile, then imageBitmap; with none of these it
     * toasts and returns without sharing.
     */
    public void applyShare(Platform platform, ShareType shareType, Platform.ShareParams params, ShareChannel channel) {
        if (platform == null || shareType == null || params == null) return;
        platform.SSOSetting(false);
        platform.setPlatformActionListener(platformListener);

        if (!TextUtils.isEmpty(imageUrl)) {//有网络图片
            // Replaces the stored imageFile with the file that the image helper returns for
            // imageUrl, and uses its path.
            imageFile = QsHelper.getImageHelper().getImageFile(imageUrl);
            params.setImagePath(imageFile.getPath());
            L.i("ShareBuilder", "applyShare...... image url:" + imageUrl);
        } else {//本地图片
            if (imageFile != null && imageFile.exists()) {//有文件
                params.setImagePath(imageFile.getPath());
                L.i("ShareBuilder", "applyShare...... image path:" + imageFile.getPath());
            } else {//判断Bitmap
                if (imageBitmap == null) {
                    QsToast.show(R.string.view_opera_dlgfontcopynew_cannot_share);
                    L.e("ShareBuilder", "未设置分享图片或图片下载中......");
                    return;
                }
                // QQ channels get the bitmap as a full-quality PNG in the cache dir under the
                // fixed name temp.png, so each such share overwrites the previous file; other
                // channels get the bitmap itself.
                if (channel == ShareChannel.TYPE_QQ_FRIEND || channel == ShareChannel.TYPE_QQ_SPACE) {
                    //QQ分享必须要本地图片，所以要转换成本地图片
                    imageFile = new File(QsHelper.getApplication().getCacheDir(), "temp.png");
                    try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                        imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        params.setImagePath(imageFile.getPath());
                        L.i("ShareBuilder", "applyShare...... image bitmap:" + imageBitmap + ", QQ not support Bitmap, so transform to File:" + imageFile.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    params.setImageData(imageBitmap);
                    L.i("ShareBuilder", "applyShare...... image bitmap:" + imageBitmap);
                }
            }
        }

        // Reached only once an image has been attached; the platform receives the ShareType's own
        // code.
        params.setShareType(shareType.getType());
        L.i("ShareBuilder", "分享参数:" + params.toString() + ", channel:" + channel.name());
        platform.share(params);//执行分享
    }

    public ShareType getShareType() {
        return shareType;
    }

    /**
     * 根据包名检查客户端是否安装
     */
    public final boolean checkAppInstalled(String packageName) {
        // Returns true when the package is missing, after showing a one-button prompt that names
        // the client; callers treat true as a signal to stop.
        if (!AppUtil.isPackageInstalled(packageName)) {
            String appName = getAppName(packageName);
            CommonDialog.Builder builder = CommonDialog.createBuilder();
            builder.setTitle("提示");
            builder.setMessage("无法分享，您是否已安装" + appName + "客户端？");
            builder.setThirdButton(0, "好的");
            builder.showInCurrentActivity();
            return true;
        }
        return false;
    }

    /**
     * Any package other than the QQ one maps to the second name, which covers the two packages
     * that shareToChannel checks.
     */
    public final String getAppName(String appPackageName) {
        if ("com.tencent.mobileqq".equals(appPackageName)) {
            return "QQ";
        } else {
            return "微信";
        }
    }

    /**
     * Used by the dialog in TYPE_OPEN_APP mode: only the listener is told, with no network or
     * install check and no share.
     */
    public void notifyShareListener(ShareChannel channel) {
        if (listener != null) listener.onShare(channel);
    }

    /**
     * The dialog maps each row id to one of these constants; TYPE_DOUYIN is acted on only through
     * notifyShareListener.
     */
    public enum ShareChannel {
        TYPE_WECHAT,            //微信好友，会展示标题，网址，文字，以及封面图
        TYPE_FRIEND_CIRCLE,     //朋友圈 ，会展示网址，文字和封面，不会展示真正的标题，只会用文字替代
        TYPE_QQ_FRIEND,         //QQ好友 ，会展示标题，网址，文字和封面
        TYPE_QQ_SPACE,          //QQ空间,会展示标题，网址，文字和封面
        TYPE_WEIBO,             //新浪微博，网址拼接在文字后面

        TYPE_DOUYIN,            //抖音分享，跳转到第三方app所以单独拿出来
    }

}
