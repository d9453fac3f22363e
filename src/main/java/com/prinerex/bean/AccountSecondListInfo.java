/*
 * Holds one user entry with profile fields, whether the user is a friend, and that user's books.
 */
package com.prinerex.bean;

import java.util.List;

public class AccountSecondListInfo {
    public String user_id;
    public String user_img_url;
    public String user_name;
    public String user_sign;
    public boolean is_friend;
    public List<UserDetailInfoBookItem> books;
}
