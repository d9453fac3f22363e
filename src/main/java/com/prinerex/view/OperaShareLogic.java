package com.prinerex.view;

import android.content.Context;

import com.prinerex.R;
import com.prinerex.openplatform.PlatformLogic;

import app.common.share.ShareCallback;
import app.util.ServerUrls;

/**
 * Shares a picture of the app (a score, a practice result, a work, a book group) on one of the
 * share channels: 0 Sina Weibo, 1 QQ zone, 2 QQ friend, 3 WeChat friend, 4 WeChat moments.
 */
public class OperaShareLogic {
    public static final int SINA = 0;
    public static final int QZONE = 1;
    public static final int QQ = 2;
    public static final int WECHAT = 3;
    public static final int WECHAT_MOMENTS = 4;

    private final Context context;
    private final String  picPath;
    private final boolean localImg;

    public OperaShareLogic(Context context, String picPath, boolean localImg) {
        this.context = context;
        this.picPath = picPath;
        this.localImg = localImg;
    }

    /** The picture alone, with the app's share words. */
    public void doSharePic(int channel) {
        share(channel, false, context.getString(R.string.finish_share_title), context.getString(R.string.finish_shareapp_content), null);
    }

    /** A work (or a copy of one) with its picture and a link to it. */
    public void doShareFontPic(boolean isBook, String id, int channel) {
        String link = ServerUrls.getServerHost() + (isBook ? "/share/book?id=" : "/share/copy?id=") + id;
        share(channel, true, context.getString(R.string.finish_share_book_title), context.getString(R.string.finish_shareapp_content), link);
    }

    /** A book group with its picture and a link to it. */
    public void doShareBookgroup(int channel, int bookGroupId, String bookGroupName) {
        String link = ServerUrls.getServerHost() + "/share/bookgroup?id=" + bookGroupId;
        share(channel, true, bookGroupName, context.getString(R.string.finish_shareapp_content), link);
    }

    private void share(int channel, boolean withLink, String title, String content, String link) {
        PlatformLogic platform = PlatformLogic.getInstance();
        switch (channel) {
            case SINA:
                platform.shareToSina(title, content, link, picPath, localImg, new ShareCallback());
                break;
            case QZONE:
                platform.shareToQzone(context, withLink, true, title, content, picPath, link, localImg, new ShareCallback());
                break;
            case QQ:
                platform.shareToQQ(withLink, title, content, picPath, link, localImg, new ShareCallback());
                break;
            case WECHAT_MOMENTS:
                platform.shareToWeChat(context, "WechatMoments", title, content, link, picPath, localImg, withLink, new ShareCallback());
                break;
            case WECHAT:
            default:
                platform.shareToWeChat(context, "Wechat", title, content, link, picPath, localImg, withLink, new ShareCallback());
                break;
        }
    }
}
