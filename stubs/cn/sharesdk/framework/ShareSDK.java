// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): hands out one Platform per name.
package cn.sharesdk.framework;

import android.content.Context;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();
    private static Context platformsContext;

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    public static synchronized Platform getPlatform(String name) {
        Context context = MobSDK.getContext();
        if (context != platformsContext) {
            platforms.clear();
            platformsContext = context;
        }
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (SinaWeibo.NAME.equals(name)) platform = new SinaWeibo(context);
            else if (QQ.NAME.equals(name)) platform = new QQ(context);
            else if (QZone.NAME.equals(name)) platform = new QZone(context);
            else if (Wechat.NAME.equals(name)) platform = new Wechat(context);
            else if (WechatMoments.NAME.equals(name)) platform = new WechatMoments(context);
            else return null;
            platforms.put(name, platform);
        }
        return platform;
    }

    /**
     * Ignored in this stub; in ShareSDK it sets whether authorization clears web cookies first.
     */
    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
