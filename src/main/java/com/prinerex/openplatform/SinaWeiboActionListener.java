/*
 * Turns ShareSDK callbacks from a Sina Weibo share into ShareListener calls, each tagged with
 * SinaWeibo.NAME. PlatformLogic sets it on the Weibo platform before sharing.
 */
package com.prinerex.openplatform;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import app.common.share.ShareListener;

import java.util.HashMap;

public class SinaWeiboActionListener implements PlatformActionListener {

    /**
     * Must be non-null, since each callback calls it without a check.
     */
    public final ShareListener listener;

    public SinaWeiboActionListener(PlatformLogic platformLogic, ShareListener l) {
        this.listener = l;
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        listener.onErrorNamed(SinaWeibo.NAME);
        arg2.printStackTrace();
    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        listener.onCompleteNamed(SinaWeibo.NAME);
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
        listener.onCancelNamed(SinaWeibo.NAME);
    }
}
