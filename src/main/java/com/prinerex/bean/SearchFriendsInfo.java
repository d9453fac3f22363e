/*
 * A found user: name, string counts, image address, id and is_friend flag.
 */
package com.prinerex.bean;

public class SearchFriendsInfo {
    public String user_name;
    public String collected_count;
    public String copied_count;
    public String user_img_url;
    public String user_id;
    public boolean is_friend;
}
