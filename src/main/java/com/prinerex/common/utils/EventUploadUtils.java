/*
 * Counts statistics events in a static in-memory map and passes page resume and pause to the Umeng
 * agent. Each report method builds a string key, and count adds one to it under a lock on the map.
 * Enum events are keyed by id plus name; other events use a fixed prefix plus a value. init and
 * flush both empty the map, and flush logs it first.
 */
package com.prinerex.common.utils;

import android.app.Activity;

import com.garletix.qsbase.common.log.L;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts the app's statistics events (taps, pages, game levels) and hands page sessions to the
 * analytics agent. No analytics service is reachable here, so the counts stay on this machine until
 * flush.
 */
public class EventUploadUtils {
    private static final String TAG = "EventUploadUtils";
    /**
     * Maps each key to how many times it was counted. Insertion order keeps first-seen order in
     * the flush log, and every access locks on this map.
     */
    private static final Map<String, Integer> COUNTS = new LinkedHashMap<>();

    /**
     * The events the app reports; the id is the one the statistics backend knows them by.
     */
    public enum EventType {
        /**
         * Ids follow declaration order: this first constant is 1, the next is 2, and so on.
         * Inserting, removing or moving a constant shifts the id of every constant after it.
         */
        首页_本地字帖_字帖列表点击,
        首页_最近练习_字帖列表点击,
        首页_本地字帖_字帖列表临摹,
        首页_最近练习_字帖列表临摹,
        作品集_发起,
        练字_添加字帖_详情,
        练字_推荐内容_查看全部_详情,
        字体库_下载_使用,
        字体库_下载,
        练字_我的字帖_查看全部_详情,
        查看成就_某个徽章_展示,
        推送_接收,
        一键登录_切换账号,
        练习本_字体_字体库,
        作品_作者详细资料,
        作品_临摹列表,
        作品_发布评论,
        作品_发布评论_发表,
        作品_点赞,
        作品_分享,
        作品_分享_举报,
        作品_分享_删除,
        每日签到_关注,
        每日签到_邀请,
        每日签到_分享,
        每日签到_添加作品,
        每日签到_最热,
        每日签到_最新,
        作品集_全部,
        作品集_最新,
        消息_通知,
        消息_消息,
        我的_消息_通知,
        首页_最近练习_字帖列表清空,
        听课,
        作业,
        提问,
        公开课详情,
        我的公开课点击,
        反馈,
        反馈_提交,
        挑战成功_下一关,
        挑战成功_提交失败,
        宝箱_打开,
        宝箱_放弃,
        新手引导_进入,
        新手引导_完成,
        挑战成功_继续,
        宝箱_去领取,
        手机登录_使用短信验证码登录,
        忘记密码,
        立即登录,
        注册,
        我的_设置_密码设置_设置完成,
        绑定手机号_立即绑定,
        挑战失败,
        补充墨点_免费,
        补充墨点_免费_失败,
        补充墨点_免费_成功,
        补充墨点_金币,
        补充墨点_金币_失败,
        补充墨点_金币_成功,
        社区_热门,
        社区_Banner,
        发现_智能字帖_进入专栏,
        社区_排行,
        社区_字帖集_更多,
        社区_有赞广告位,
        练字_推荐内容,
        练字_我的字帖,
        练字_推荐内容_查看全部,
        练字_我的字帖_查看全部,
        练习本,
        练字_添加字帖,
        我的_动态,
        我的_作品集,
        我的_关注,
        我的_粉丝,
        我的_成就_赞,
        我的_作品,
        我的_设置,
        我的_个人信息,
        我的_练字,
        我的_消息,
        社区_关注,
        关注_原创,
        关注_作品集,
        关注_动态,
        消息_私信,
        轮播图点击,
        排行榜,
        作品集,
        每日签到,
        搜索,
        首页_当前挑战,
        查看成就,
        首页_开始临摹吧,
        发现_本周热门字帖点击,
        社区_退出,
        开屏广告点击,
        开屏广告关闭,
        作品集_发起_发布,
        我的_设置_密码设置,
        作品_作者详细资料_私信,
        作品_临摹,
        加号_发布动态_取消,
        加号_申请认证_我同意_提交申请,
        加号_申请认证_放弃,
        加号_申请认证_我同意,
        加号_申请认证_我同意_提交申请_完成,
        加号_发布动态,
        加号_草稿箱,
        加号_申请认证,
        新建字体作品,
        加号_创建字帖,
        作品_分享_微信好友,
        作品_分享_微信朋友圈,
        作品_分享_QQ好友,
        作品_分享_QQ空间,
        作品_分享_新浪微博,
        作品_分享_下载,
        动态详情,
        加号_发布动态_发布,
        一键登录_失败_重试,
        一键登录_失败_更换账号,
        练字_字帖详情,
        练字_字帖详情_继续练习,
        练字_字帖详情_开始练习,
        练字_字帖详情_纸笔_扫描上传,
        练字_字帖详情_回顾,
        练字_字帖详情_纸笔_回顾,
        练字_字帖详情_纸笔_下载字帖,
        练字_字帖详情_分享,
        练字_字帖详情_分享_微信好友,
        练字_字帖详情_分享_微信朋友圈,
        练字_字帖详情_分享_微博,
        练字_字帖详情_分享_QQ,
        练字_字帖详情_分享_QQ空间,
        练字_字帖详情_练字排行,
        练字_字帖详情_纸笔_练字排行,
        字体库,
        练习本_好文推荐,
        练习本_字体,
        练习本_开始,
        练字_字帖详情_纸笔_扫描上传_展示页,
        练字_字帖详情_纸笔_扫描上传_扫描错误,
        结果分享_微信好友,
        结果分享_朋友圈,
        结果分享_QQ,
        结果分享_QQ空间,
        结果分享_微博,
        结果分享_弹出,
        练字_字帖详情_纸笔_扫描上传_展示页_返回,
        练字_字帖详情_纸笔_扫描上传_展示页_继续,
        练字_字帖详情_纸笔_扫描上传_扫描失败,
        字帖详情_开始练习_内容,
        字帖详情_开始练习_五维图,
        练字_字帖详情_开始练习_提交,
        练字_字帖详情_开始练习_下一个,
        练字_字帖详情_开始练习_上一个,
        练字_字帖详情_开始练习_设置,
        练字_字帖详情_开始练习_撤销,
        练字_字帖详情_开始练习_重写,
        练字_字帖详情_回顾_分享,
        练字_字帖详情_纸笔_回顾_分享,
        练字_字帖详情_回顾_分享_微信好友,
        练字_字帖详情_纸笔_回顾_分享_微信好友,
        练字_字帖详情_回顾_分享_微信朋友圈,
        练字_字帖详情_纸笔_回顾_分享_微信朋友圈,
        练字_字帖详情_回顾_分享_QQ,
        练字_字帖详情_纸笔_回顾_分享_QQ,
        练字_字帖详情_回顾_分享_QQ空间,
        练字_字帖详情_纸笔_回顾_分享_QQ空间,
        练字_字帖详情_回顾_分享_微博,
        练字_字帖详情_纸笔_回顾_分享_微博,
        练字_字帖详情_纸笔_回顾_平均成绩_单字点击,
        练字_字帖详情_纸笔_回顾_平均成绩_单字点击_扫描上传,
        /**
         * This last constant has id 178, since 178 constants are declared; a constant added after
         * it would get 179 and leave the others unchanged.
         */
        练字_字帖详情_回顾_平均成绩_单字点击;

        /**
         * Returns the ordinal plus one so that ids start at 1; for example, the fifth constant
         * returns 5.
         */
        public int getEventId() {
            return ordinal() + 1;
        }
    }

    /**
     * Empties the counts without logging them, unlike flush.
     */
    public static void init() {
        synchronized (COUNTS) {
            COUNTS.clear();
        }
    }

    /**
     * A null type is ignored. The key joins id and name with a comma, so the first constant gives
     * "1," followed by its name.
     */
    public static void uploadEvent(EventType type) {
        if (type == null) return;
        count(type.getEventId() + "," + type.name());
    }

    /**
     * Behaves the same as uploadEvent; upload, onEvent and report are all aliases of it.
     */
    public static void upload(EventType type) {
        uploadEvent(type);
    }

    public static void onEvent(EventType type) {
        uploadEvent(type);
    }

    public static void report(EventType type) {
        uploadEvent(type);
    }

    /**
     * The activity is not used; every call adds one to "app_start".
     */
    public static void uploadStartEvent(Activity activity) {
        count("app_start");
    }

    public static void uploadHomeOpened() {
        count("home_opened");
    }

    /**
     * Starts the Umeng page session and counts the page by the activity's simple class name; a
     * null activity throws. Pair it with uploadIdleEvent for the same activity.
     */
    public static void uploadPageEvent(Activity activity) {
        MobclickAgent.onResume(activity);
        count("page," + activity.getClass().getSimpleName());
    }

    /**
     * Only ends the Umeng session; nothing is counted here.
     */
    public static void uploadIdleEvent(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    /**
     * Start and end use separate keys, so a page shown twice gives 2 under each of them.
     */
    public static void onPageStart(String page) {
        count("page_start," + page);
    }

    public static void onPageEnd(String page) {
        count("page_end," + page);
    }

    /**
     * The key uses the id as given, so a null id counts under "level_start,null".
     */
    public static void uploadLevelStart(String levelId) {
        count("level_start," + levelId);
    }

    public static void uploadGameLevel(String levelId) {
        count("level_finish," + levelId);
    }

    public static void onChallengeFailed(String levelId) {
        count("level_fail," + levelId);
    }

    /**
     * This method and uploadLevelUpEvent keep separate keys, so the same number is counted apart
     * under each.
     */
    public static void uploadLevelUp(int level) {
        count("user_level," + level);
    }

    public static void uploadLevelUpEvent(int value) {
        count("user_level_value," + value);
    }

    /**
     * Drops what has been counted, as at logout.
     */
    public static void flush() {
        // Logs the contents and then clears them under one lock, so no count can land between the
        // log and the clear and be lost.
        synchronized (COUNTS) {
            L.i(TAG, "flush " + COUNTS);
            COUNTS.clear();
        }
    }


    /**
     * A missing key starts at 1; otherwise it goes up by 1. The get and the put share one lock so
     * two threads can't both read the same old value; the log line comes after the lock is
     * released.
     */
    private static void count(String key) {
        synchronized (COUNTS) {
            Integer n = COUNTS.get(key);
            COUNTS.put(key, n == null ? 1 : n + 1);
        }
        L.i(TAG, "event " + key);
    }
}
