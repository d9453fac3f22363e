/*
 * Holds one user's account: name, sign, portraits, login name, registration date, the is_friend
 * flag and counts of works, copies, favours, friends and followers.
 */
package com.prinerex.bean;

public class AccountInfo {
    public String user_img_url;
    public boolean is_friend;
    public String user_name;
    public String user_sign;
    public String user_id;
    public int be_copied_count;
    public int be_collected_count;
    public int copies_count;
    public int books_count;
    public int collect_count;
    public int friends_count;
    public int followers_count;
    public String user_img_s_url;
    public int collected_copy_count;
    public int copy_be_collected_count;
    public int be_shared_count;
    public String login_name;
    public String register_date;

    /**
     * A nested enum of three third-party account kinds, kept apart from the fields above.
     */
    public enum THIRD_TYPE {
        QQ, WEIXIN, WEIBO
    }
}
