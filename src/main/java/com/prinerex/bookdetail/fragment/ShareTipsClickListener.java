/*
 * Handles the button of the share tips dialog shown after a video is made. It opens the app for
 * the channel picked in the fragment's share dialog, or shows a toast asking to install that app
 * first.
 */
package com.prinerex.bookdetail.fragment;

import com.prinerex.common.dialog.SimpleClickListener;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.util.PackageUtil;

public class ShareTipsClickListener implements SimpleClickListener {
    private final BookDetailReplayFragment fragment;

    public ShareTipsClickListener(BookDetailReplayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int id) {
        // mShareType is set in the fragment's share-channel callback before the video is
        // generated, so it names the channel that video was made for. The clicked id is not used,
        // and a channel with no case does nothing.
        switch (fragment.mShareType) {
            case TYPE_WEIBO:
                String weibo = "com.sina.weibo";
                if (!PackageUtil.isPackageInstalled(weibo)) {
                    QsToast.show("请先安装微博客户端再分享");
                    return;
                }
                PackageUtil.launchApp(weibo);
                break;
            case TYPE_WECHAT:
                String wechat = "com.tencent.mm";
                if (!PackageUtil.isPackageInstalled(wechat)) {
                    QsToast.show("请先安装微信客户端再分享");
                    return;
                }
                //打开微信
                PackageUtil.launchApp(wechat);
                break;
            case TYPE_QQ_SPACE:
            // Both QQ channels check for and launch the same package.
            case TYPE_QQ_FRIEND:
                String qq = "com.tencent.mobileqq";
                if (!PackageUtil.isPackageInstalled(qq)) {
                    QsToast.show("请先安装QQ客户端再分享");
                    return;
                }
                PackageUtil.launchApp("com.tencent.mobileqq");
                break;
            // This opens the same package as TYPE_WECHAT; only the video length chosen earlier
            // differs, Time_10 instead of Time_None.
            case TYPE_FRIEND_CIRCLE:
                //确定朋友圈只能到微信里面
                String weixin = "com.tencent.mm";
                if (!PackageUtil.isPackageInstalled(weixin)) {
                    QsToast.show("请先安装微信客户端再分享");
                    return;
                }
                //打开微信
                PackageUtil.launchApp(weixin);
                break;
            case TYPE_DOUYIN:
                //抖音
                String douyin = "com.ss.android.ugc.aweme";
                if (!PackageUtil.isPackageInstalled(douyin)) {
                    QsToast.show("请先安装抖音短视频客户端再分享");
                    return;
                }
                PackageUtil.launchApp("com.ss.android.ugc.aweme");
                break;
        }
    }
}
