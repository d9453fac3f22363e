/*
 * Response model for one copybook post: its text and images, author, brush and layout settings,
 * social counters, local-cache paths and activity data. Most codes stay raw strings for callers to
 * read. The type field is private, so it is readable only through isScreenWriteBook and
 * isPaperWriteBook. The INFO_ constants are positions 0 to 10 in an array of LENGHT_INFO_ARRAY
 * (11) entries.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class ModelBookInfo extends BaseModel {
    public String book_id;
    public String book_text;
    public List<String> books;
    public String user_id;
    public String user_img_url;
    public String user_name;
    public String bg_url;
    public String date;
    public String copy_id;

    public String copy_type;//1:原创字贴  2:网购 3:接龙  4:钢笔 5:文字合成字帖
    public String fontdesc;
    public String set_id;
    public String font_id;
    public double hotlist;
    public String collected_count;//收藏数
    public String share_count;//分享数
    public String comment_count;//评论数
    public String copy_count;//临摹数
    public String score;//综合得票数
    public String music_name;
    /**
     * Starts as "0" instead of null when nothing assigns it.
     */
    public String music_id = "0";
    public String brush_color;
    public String brush_width;
    public String brush_type;
    public String layout_type;//版式 0:竖版 1:横版
    public String item_type;
    public String lastcopy_time;//最后临摹时间
    public String font_version;
    private String type;/* 1-设备字帖 2-钢笔字帖  3-无米字帖 4-原子字帖*/
    public int use_3d_touch;//是否使用3dtouch 0-不适用 1-使用

    public String ptype;

    public String set_name;
    public String copy_state;//添加到别人作业时,作业的状态(1:草稿  2:已上传)

    public String download_url;//下载链接(解析图片)
    public String pic_url;//图片链接
    public String download_time;//上次下载时间
    public String info_id;//帖字唯一标识(付本地数据库使用)
    public String pic_url_local;//图片本地链接(合成之前,原子字帖底图)
    public String user_img_url_local;//用户头像本地链接(合成之前)
    public String book_state;//帖子是否能临摹(1:能)


    /**
     * Starts as "1" (normal) instead of null when nothing assigns it.
     */
    public String is_review = "1";//1:正常 2:审核3:审核拒绝
    public String challenger_count;//挑战总数

    //仅无米字帖活动使用
    public boolean is_friend;//用户是否关注此人
    public boolean is_prize;//是否获奖
    public List<ModelUser> copy_users;//无米字帖活动接龙人员
    public String acty_mark;//无米字帖活动标签(一:主版字帖  二:临摹字帖)
    //获取评论使用
    public List<ModelUser> users;
    public String acty_id;//无米字帖活动id
    public String acty_state;//活动状态 0未开始 1进行中 2结束


    /**
     * Index into an info array sized LENGHT_INFO_ARRAY; slot 10 is the last of 11, so a new index
     * also needs that size raised.
     */
    public static final int INFO_DATE = 0;
    public static final int INFO_USER_NAME = 1;
    public static final int INFO_USER_ID = 2;
    public static final int INFO_BOOK_TEXT = 3;
    public static final int INFO_BRUSH_TYPE = 4;
    public static final int INFO_BRUSH_WIDTH = 5;
    public static final int INFO_BRUSH_COLOR = 6;
    public static final int INFO_LAYOUT_TYPE = 7;
    public static final int INFO_DOWNLOAD_URL = 8;
    public static final int INFO_DOWNLOAD_TIME = 9;
    public static final int INFO_LAST_COPY_TIME = 10;
    public static final int LENGHT_INFO_ARRAY = 11;//最大值


    @Override
    public String toString() {
        // Prints only id, text, user name and download time; every other field is left out of
        // logs.
        return "ModelBookInfo{" +
                "book_id='" + book_id + '\'' +
                ", book_text='" + book_text + '\'' +
                ", user_name='" + user_name + '\'' +
                ", download_time='" + download_time + '\'' +
                '}';
    }

    public String file_url;
    public boolean is_collected;

    public boolean isScreenWriteBook() {
        // Codes "3" and "4", or a null type, make both this and isPaperWriteBook return false.
        return "1".equals(type);
    }

    public boolean isPaperWriteBook() {
        return "2".equals(type);
    }

    /**
     * is in running acty
     */
    public boolean isActiveRunning() {
        // Only "1" counts as running; "0", "2" or null all give false.
        return "1".equals(acty_state);
    }

    /**
     * 无米字帖信息
     */
    public static class ModelUser extends QsModel {
        /**
         * Holds two pairs of name and avatar fields (user_name and username, user_img_url and
         * userimg) side by side.
         */
        public String copy_id;  //临摹id,保存到手机本去,用来查临摹
        public int copy_type;  //0->第一页版式 1->钢笔马良写页版式
        public String id;
        public String userid;
        public String user_name;
        public String user_img_url;
        public String userimg;
        public String username;
        public int combo;  //连击数
        public int score;  //帖子分数
    }

    public boolean is_commented;
    public boolean is_delete;
}
