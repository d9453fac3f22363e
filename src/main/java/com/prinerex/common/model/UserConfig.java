/*
 * Holds the signed-in user's profile, unread counters and screen flags in a settings object whose
 * storage name is "UserConfig_" plus the login id from AppConfig. getInstance builds one shared
 * instance on first use and builds a new one whenever AppConfig's login id differs from the id the
 * instance was made for, so callers read the current login's file. updateUserInfo sets the login
 * id first, then writes server fields through getInstance and commits. logout drops the shared
 * instance and tears down push, chat, older user info and social bindings.
 */
package com.prinerex.common.model;

import android.text.TextUtils;

import com.prinerex.R;
import com.prinerex.account.AccountManager;
import com.prinerex.common.http.model.resp.ModelUserInfoJava;
import com.prinerex.common.im.IMHelper;
import com.prinerex.common.push.PushHelper;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.old.CurrentUserInfoContainer;
import com.garletix.annotation.properties.AutoProperty;
import com.garletix.annotation.properties.Property;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.property.QsProperties;

import app.event.follow.ValueHolder;
import app.util.AppUtils;
import app.util2.CountFormatter;

import java.util.ArrayList;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

@AutoProperty
public class UserConfig extends QsProperties {
    @Property public String lastFriendNewsId;
    @Property public int messageNews;
    @Property public int privateMessageNews;//未读私信数
    @Property public String lastMessageNewsId;
    @Property public String lastNoticeDate;
    /**
     * Private so reads go through getUserId, which turns a null or empty value into "0".
     */
    @Property private String userId;
    @Property public String nikeName;
    @Property public String accountName;
    @Property public String userPhone;
    @Property public String userPhotoUrl;
    @Property public String userSkinPicUrl;
    @Property public int userType;
    @Property public int followCount;
    @Property public int fansCount;
    @Property public boolean isValidate;//是否通过认证
    @Property public boolean isValidating;//是否正在认证
    @Property public int awaitReviewCount;//待审核作品数量
    @Property public int bookBeCollectedCount;
    @Property public int copyBeCollectedCount;
    @Property public int momentBeCollectedCount;//朋友动态的被点赞数量
    @Property public boolean isNotFirstCamera;
    /**
     * 是否显示了认证提示的弹窗
     */
    @Property public boolean isShowCertifyDialog;
    @Property public int copyNews;
    @Property public int collectionNews;
    @Property public int noticeNews;
    @Property public int friendNews;
    @Property public String lastCollectionNewsDate;
    @Property public String lastCopyNewsId;
    @Property public String bookGroupFollowInfo;
    @Property public boolean fontBookWritingTipShown;
    @Property public boolean fontBookDownloadTipShow;
    @Property public int practiceHeaderIndex;//字帖头像
    @Property public String selectedMusicId;
    @Property public String lastShowIndexADDay;//上次展示首页弹窗广告的日期
    @Property public boolean isShowPWSettingView;
    @Property public long firstStartTimeMills;//首次安装app的时间
    /**
     *购物车界面为取消选择的满减优惠ID集合
     */
    @Property public ArrayList<String> shopCartUnCheckedClassId;
    /**线下书作文纸配置*/
    @Property public String createCopybookLastBgPicPath;//上次保存的背景图地址
    @Property public String createCopybookLastBgPicId;//上次保存的背景图ID
    @Property public String createCopybookLastTemplatePath;//上次保存的模板图地址
    @Property public String createCopybookLastTemplateId;//上次保存的模板图ID
    /**线下碑帖创作参数*/
    @Property public int inscriptionWordLineType;//选择的模板类型
    @Property public String inscriptionCopyLastBrushColor;//上次使用的笔触颜色

    /**
     * Volatile so the unlocked null check in getInstance never sees a half-built instance from
     * another thread.
     */
    private static volatile UserConfig USER_CONFIG;
    private String boundLoginId;

    /**
     * The argument is the storage name handed to QsProperties; only getInstance builds it, as
     * "UserConfig_" plus a login id.
     */
    private UserConfig(String accto) {
        super(accto);
    }

    public static UserConfig getInstance() {
        if (USER_CONFIG == null) {
            synchronized (UserConfig.class) {
                // Checked again under the lock so two threads racing on the first call create only
                // one instance.
                if (USER_CONFIG == null) {
                    String loginId = AppConfig.getInstance().getLoginId();
                    UserConfig config = new UserConfig("UserConfig_" + loginId);
                    config.boundLoginId = loginId;
                    USER_CONFIG = config;
                    L.i("UserConfig", "初始化数据，从缓存读取用户信息... userId:" + USER_CONFIG.userId);
                }
            }
        } else {
            String loginId = AppConfig.getInstance().getLoginId();
            // This compare runs on every call, so a login id change made elsewhere takes effect on
            // the next getInstance.
            if (!loginId.equals(USER_CONFIG.boundLoginId)) {
                synchronized (UserConfig.class) {
                    // Re-checked under the lock so concurrent callers after a switch rebuild only
                    // once.
                    if (!loginId.equals(USER_CONFIG.boundLoginId)) {
                        L.i("UserConfig", "检测到AppConfig里的userId(" + loginId + ")和当前已创建的UserConfig对象里的userId(" + USER_CONFIG.userId + ")不一致，重新创建UserConfig对象, 缓存文件名：UserConfig_" + loginId);
                        // For login id "123" the new instance reads "UserConfig_123"; the previous
                        // user's instance is dropped, not cleared.
                        UserConfig config = new UserConfig("UserConfig_" + loginId);
                        config.boundLoginId = loginId;
                        USER_CONFIG = config;
                        L.i("UserConfig", "从缓存读取用户信息... userId:" + USER_CONFIG.userId);
                    }
                }
            }
        }
        return USER_CONFIG;
    }

    /**
     * 检测是否登录
     *
     * @return true 已经登录
     */
    public static boolean isLogin() {
        return AppConfig.getInstance().isLogin();
    }

    /**
     * 获取用户id
     * <p>
     * 未登录返回"0"
     *
     * @return 返回登录的用户id
     */
    public String getUserId() {
        // "0" is the not-logged-in value, the same id updateUserInfo refuses to store.
        return TextUtils.isEmpty(userId) ? "0" : userId;
    }

    /**
     * 获取用户conf.ini配置文件在oss上的路径
     *
     * @return 返回oss配置文件的路径
     */
    public String getUserOssInfoFilePath() {
        // A user who is not logged in parses as 0 and gets the path "users/0/0/info/conf.ini".
        int userId = AppUtils.parseIntSafe(getUserId());
        // Integer division groups ids into buckets of 1024: userId 5000 gives 5000/1024 = 4 and
        // 5000%1024 = 904, so "users/4/904/info/conf.ini".
        return "users/" + userId / 1024 + "/" + userId % 1024 + "/info/conf.ini";
    }

    public String getRootPath() {
        return AppConfig.getUserRootPath(getUserId());
    }

    /**
     * 获取当前登录用户账号
     */
    public String getUserAccountName() {
        return this.accountName;
    }

    public boolean hasSirCertification(){
        return CountFormatter.isCertifiedUrl(userPhotoUrl);
    }

    public static int getHeaderFrame() {
        return R.mipmap.ic_sir_cetification_tag;
    }

    /**
     * 获取用户手机号
     */
    public String getUserPhoneNum() {
        return this.userPhone;
    }

    /**
     * 获取用户类型标识
     */
    public int getUserType() {
        return userType;
    }

    public String getUserPath() {
        if (isLogin()) {
            // Reads the id through getInstance rather than this, so even a stale instance returns
            // the current login's path.
            return "writing/.user_id" + getInstance().getUserId();
        } else {
            return "writing/nouser";
        }
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Push is unregistered before AppConfig logs out.
        PushHelper.unRegisterPush();
        AppConfig.getInstance().logout();
        // With the shared instance cleared, the next getInstance builds a fresh one from whatever
        // login id AppConfig then holds.
        USER_CONFIG = null;
        UserChallengeConfig.release();
        // The older screens' user (an older login's id, account and name) goes too: they read the next login.
        CurrentUserInfoContainer.getInstance().forceLogout();
        CurrentUserInfoContainer.getInstance().setLoginName(null);
        CurrentUserInfoContainer.getInstance().setName(null);
        // The chat logs out too: the next login's chats are its own, not the earlier user's.
        IMHelper.getInstance().logout();
        // So do this device's Weibo, QQ and WeChat bindings, as the older login drops them when another user logs in.
        try {
            AccountManager.getInstance().removeBinding(SinaWeibo.NAME);
            AccountManager.getInstance().removeBinding(QZone.NAME);
            AccountManager.getInstance().removeBinding(Wechat.NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        L.i(initTag(), "logout........");
        // Flushed last, after all per-user state is torn down.
        EventUploadUtils.flush();
    }

    @Override
    public String toString() {
        return "UserConfig{userId='" + userId + "', nikeName='" + nikeName + "', accountName='" + accountName
                + "', userPhone='" + userPhone + "', userPhotoUrl='" + userPhotoUrl + "'}";
    }

    /**
     * 登录
     */
    public boolean updateUserInfo(ModelUserInfoJava userInfo) {
        L.i(initTag(), "updateUserInfo:" + (userInfo == null || userInfo.data == null ? "null" : userInfo.data.toString()));
        // Null input, null data, and an empty or "0" id all return false before AppConfig or any
        // field is touched.
        if (userInfo == null || userInfo.data == null || TextUtils.isEmpty(userInfo.data.userId)
                || "0".equals(userInfo.data.userId)) {
            L.e(initTag(), "login failure!! userId is empty ........");
            return false;
        }
        // Must come before the getInstance writes below; otherwise they would land in the previous
        // user's file.
        AppConfig.getInstance().setLoginId(userInfo.data.userId);
        // From here on, fields are written through getInstance(), not this. The login id is set
        // first, so getInstance() already points at the new user's file. Storing userId keeps the
        // new user's id in that file.
        getInstance().userId = userInfo.data.userId;

        // Empty strings from the server never overwrite stored name, account, photo, skin or phone
        // values.
        if (!TextUtils.isEmpty(userInfo.data.userName)) {
            getInstance().nikeName = userInfo.data.userName;
        }
        if (!TextUtils.isEmpty(userInfo.data.loginName)) {
            getInstance().accountName = userInfo.data.loginName;
        }
        if (!TextUtils.isEmpty(userInfo.data.userImg)) {
            // Compared before the assignment so the event is posted only when the photo URL
            // actually changes.
            if (!userInfo.data.userImg.equals(getInstance().userPhotoUrl)) {
                QsHelper.eventPost(new ValueHolder(userInfo.data.userImg));
            }
            getInstance().userPhotoUrl = userInfo.data.userImg;
        }

        if (!TextUtils.isEmpty(userInfo.data.bgPic)) getInstance().userSkinPicUrl = userInfo.data.bgPic;
        if (!TextUtils.isEmpty(userInfo.data.phone)) getInstance().userPhone = userInfo.data.phone;

        // Type and both certification flags are copied as sent, with no emptiness or range check.
        getInstance().userType = userInfo.data.userType;
        getInstance().isValidate = userInfo.data.isValidate;
        getInstance().isValidating = userInfo.data.isValidating;
        // Only positive counts are stored, so a server 0 keeps the old value: stored 3, received
        // 0, still 3.
        if (userInfo.data.awaitReviewCount > 0) {
            getInstance().awaitReviewCount = userInfo.data.awaitReviewCount;
        }

        // Unlike awaitReviewCount, zero is accepted here; only negative counts keep the stored
        // value, e.g. stored 12, received -1, still 12.
        if (userInfo.data.friends >= 0) {
            getInstance().followCount = userInfo.data.friends;
        }
        if (userInfo.data.followers >= 0) {
            getInstance().fansCount = userInfo.data.followers;
        }
        if (userInfo.data.fontsCollectedCount >= 0) {
            getInstance().bookBeCollectedCount = userInfo.data.fontsCollectedCount;
        }
        if (userInfo.data.practiceCollectedCount >= 0) {
            getInstance().copyBeCollectedCount = userInfo.data.practiceCollectedCount;
        }
        if (userInfo.data.dynamicCollectedCount >= 0) {
            getInstance().momentBeCollectedCount = userInfo.data.dynamicCollectedCount;
        }
        // User type 3 turns the flag on; no branch here ever turns it back off.
        if (userInfo.data.userType == 3) getInstance().isShowPWSettingView = true;

        long time0 = System.currentTimeMillis();
        // Nothing set above is saved to storage until this commit; the elapsed milliseconds are
        // logged.
        getInstance().commit();
        long time1 = System.currentTimeMillis();
        L.i(initTag(), "commit complete... use time:" + (time1 - time0) + "ms");
        return true;
    }
}
