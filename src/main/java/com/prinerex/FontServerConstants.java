/*
 * Collects the server API endpoint addresses, each formed by appending a relative .ashx path to
 * the base URL_SERVER_. Because that base comes from a method call, none of these are compile-time
 * constants: each string is built once when the class initializes, and no request is made here.
 */
package com.prinerex;

/**
 * Only static final strings; changing URL_SERVER_ moves every endpoint at once, since each is
 * concatenated from it.
 */
public class FontServerConstants {
    /**
     * login
     */
    public static final String URL_SERVER_ = app.util.ServerUrls.at("http://xiezi.example/MrWrite2/json/");

    /**
     * Paths under account/ cover login, the alternate login, name checks, registration, name and
     * password updates and the portrait image.
     */
    public static final String URL_ACCOUNT_LOGIN = URL_SERVER_ + "account/login.ashx";
    public static final String URL_ACCOUNT_LOGIN_OTHER = URL_SERVER_ + "account/otherlogin.ashx";
    public static final String URL_ACCOUNT_LOGIN_NAME = URL_SERVER_ + "account/c_login_name.ashx";
    /**
     * The same path as URL_CHECK_NICK_NAME; the two names point at one endpoint.
     */
    public static final String URL_ACCOUNT_USER_NAME = URL_SERVER_ + "account/c_user_name.ashx";
    public static final String URL_ACCOUNT_REGISTER = URL_SERVER_ + "account/register.ashx";
    public static final String URL_ACCOUNT_UPDATE_NAME = URL_SERVER_ + "account/updatename.ashx";
    public static final String URL_ACCOUNT_UPDATE_PWD = URL_SERVER_ + "account/updatepwd.ashx";
    public static final String URL_UPDATE_PORTRAIT = URL_SERVER_ + "account/updateimg.ashx";

    /**
     * 字帖
     */

    public static final String URL_FONT_UPLOAD = URL_SERVER_ + "copybook/s_copybook.ashx";

    /**
     * Lives under fonts/, not copybook/ like its neighbours.
     */
    public static final String URL_FONT_DOWNLOAD = URL_SERVER_ + "fonts/fontdownload.ashx";//字体

    public static final String URL_FONT_DELETE = URL_SERVER_ + "copybook/delete_copybook.ashx";

    /**
     * Targets delete_fontcopy, whereas URL_FONT_DELETE targets delete_copybook.
     */
    public static final String URL_COPY_DELETE = URL_SERVER_ + "copybook/delete_fontcopy.ashx";

    public static final String URL_BOOK_DATIL = URL_SERVER_ + "copybook/g_copybook_detail.ashx";

    public static final String URL_BOOK_COPIES = URL_SERVER_ + "copybook/g_book_copies.ashx";

    public static final String URL_CHECK_NICK_NAME = URL_SERVER_ + "account/c_user_name.ashx";

    /**
     * 预览内容
     */

    public static final String URL_USE_GET_FRIENDS = URL_SERVER_ + "friendships/friends_tj.ashx";

    public static final String URL_FRIEND_GET = URL_SERVER_ + "friendships/gfriends.ashx";

    public static final String URL_BOOKS_DOWNLOAD_NEW_LIST = URL_SERVER_ + "copybook/g_copybook.ashx";

    /**
     * Under news/, while the new and hot book lists on either side sit under copybook/.
     */
    public static final String URL_BOOKS_DOWNLOAD_FAVOR_LIST = URL_SERVER_ + "news/g_interested.ashx";

    public static final String URL_BOOKS_DOWNLOAD_HOT_LIST = URL_SERVER_ + "copybook/g_copybook_hot.ashx";

    /**
     * 更新
     */

    public static final String URL_GET_UPDATE = URL_SERVER_ + "client/gupdate.ashx";


    /**
     * 练习
     */

    public static final String URL_PRACTICES_SEND_RECORD = URL_SERVER_ + "practices/srecord.ashx";

    /**
     * Sits under copybook/ although grouped with the practice record path, which is under
     * practices/.
     */
    public static final String URL_PRACTICES_SEND_PERCENT = URL_SERVER_ + "copybook/g_score_total_result.ashx";

    /**
     * 统计
     */

    public static final String URL_UPLOAD_INFO = URL_SERVER_ + "statistics/custom.ashx";


    /**
     * 意见反馈
     */

    public static final String URL_FEEDBACK = URL_SERVER_ + "statistics/feedback.ashx";

    /**
     * 用户查看、增加好友
     */

    public static final String URL_FRIEND_ADD = URL_SERVER_ + "friendships/addfriends.ashx";

    public static final String URL_FOLLOWER_GET = URL_SERVER_ + "friendships/gfollowers.ashx";

    /**
     * The only path here under users/.
     */
    public static final String URL_USER_DETAIL = URL_SERVER_ + "users/guserdetail.ashx";

    /**
     * 获取消息
     */

    public static final String URL_GET_MESSAGES_NEW_COUNTS = URL_SERVER_ + "news/g_my_message.ashx";
    /**
     * Each of these three takes its own prefix: comments/, collectes/ and copybook/.
     */
    public static final String URL_GET_MESSAGES_COMMENTED = URL_SERVER_ + "comments/g_be_commented.ashx";
    public static final String URL_GET_MESSAGES_FAVOURED = URL_SERVER_ + "collectes/g_be_collected.ashx";
    public static final String URL_GET_MESSAGES_WRITTEN = URL_SERVER_ + "copybook/g_be_copied.ashx";

    /**
     * 收藏
     */

    public static final  String URL_COLLECT_BOOK  =  URL_SERVER_ + "collectes/collet.ashx";

    /**
     * 评论
     */

    public static final  String URL_COMMENT_SEND  =  URL_SERVER_ + "comments/comment.ashx";

    /**
     * Reading comments uses gcomments, while posting uses comment and deleting uses
     * delete_comment, all under comments/.
     */
    public static final String URL_COMMENT_GET = URL_SERVER_ + "comments/gcomments.ashx";

    /**
     * The user's copy, published book and collect record lists: two under copybook/ and one under
     * collectes/.
     */
    public static final String URL_GET_WRITING_RECORDLIST = URL_SERVER_ + "copybook/g_user_copy.ashx";

    public static final String URL_GET_PUBLISH_RECORDLIST = URL_SERVER_ + "copybook/g_user_copybook.ashx";

    public static final String URL_GET_FAVOUR_RECORDLIST = URL_SERVER_ + "collectes/g_user_collect.ashx";

    /**
     * 删除评论
     */

    public static final String URL_COMMENT_DELETE = URL_SERVER_ + "comments/delete_comment.ashx";

}
