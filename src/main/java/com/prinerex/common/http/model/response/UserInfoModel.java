/*
 * A user's profile: name, picture, signature, friend flag, register date, and counts of books,
 * followers, friends, copies and collections; the int counts read 0 when unset.
 */
package com.prinerex.common.http.model.response;

import com.prinerex.common.http.model.BaseModel;

public class UserInfoModel extends BaseModel {
    public boolean is_friend;
    public String user_img_url;
    public String user_sign;
    public String user_name;
    public int books_count;
    public int followers_count;
    public int friends_count;
    public String user_id;
    public int be_copied_count;
    public int be_collected_count;
    public int copy_be_collected_count;
    public String register_date;
}
