package com.prinerex.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.prinerex.R;

import java.io.File;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Shares a picture of the app (a copy, a book, an exercise, the app's icon) to a platform through
 * ShareSDK, or through the system's share sheet. The platform is given by number: 0 Sina Weibo,
 * 1 QZone, 2 QQ, 3 WeChat, 4 WeChat moments.
 */
public class ShareHelper {
    private static final String[] PLATFORMS = {SinaWeibo.NAME, QZone.NAME, QQ.NAME, Wechat.NAME, WechatMoments.NAME};

    private final Context mContext;
    private final String mPicPath;
    private final boolean mLocal;

    /** picPath is a file on this device when local is set, else the picture's url. */
    public ShareHelper(Context context, String picPath, boolean local) {
        mContext = context;
        mPicPath = picPath;
        mLocal = local;
    }

    public void share(int platform) {
        shareTo(platform, mContext.getString(R.string.app_name));
    }

    /** Shares a copy (or a book when isBook is set) by its id. */
    public void share(boolean isBook, String id, int platform) {
        shareTo(platform, mContext.getString(isBook ? R.string.share_helper_book : R.string.share_helper_copy, id));
    }

    /** Shares a book of a user. */
    public void share(String fontId, String userName, String userPhotoUrl, String brushColor, int platform) {
        shareTo(platform, mContext.getString(R.string.share_helper_user_book, userName, fontId));
    }

    /** Shares a book written for an event. */
    public void shareEvent(String fontId, String eventId, String eventName, String userName, String userPhotoUrl,
                           String brushColor, int platform) {
        shareTo(platform, mContext.getString(R.string.share_helper_event_book, userName, eventName, fontId));
    }

    /** Shares the picture through the system's share sheet. */
    public void share() {
        shareContent(mContext.getString(R.string.app_name), null, null);
    }

    /** Shares a text with the picture through the system's share sheet. */
    public void shareContent(String text, String title, String id) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (title != null) intent.putExtra(Intent.EXTRA_SUBJECT, title);
        if (mLocal && mPicPath != null && new File(mPicPath).exists()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mPicPath)));
        } else {
            intent.setType("text/plain");
        }
        Intent chooser = Intent.createChooser(intent, mContext.getString(R.string.share_helper_title));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(chooser);
    }

    private void shareTo(int platform, String text) {
        if (platform < 0 || platform >= PLATFORMS.length) return;
        Platform.ShareParams params = new Platform.ShareParams();
        params.setText(text);
        params.setTitle(mContext.getString(R.string.app_name));
        if (mLocal) params.setImagePath(mPicPath);
        else params.setImageUrl(mPicPath);
        params.setShareType(Platform.SHARE_IMAGE);
        ShareSDK.getPlatform(PLATFORMS[platform]).share(params);
    }
}
