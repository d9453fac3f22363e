/*
 * A response that lists users in friends, each with a friend flag, counts kept as strings, and a
 * list of fonts.
 */
package com.prinerex.common.http.model.resp;

import java.util.List;

import com.prinerex.common.http.model.BaseModel;

public class ModelSearchUserList extends BaseModel {
    public static class FriendsModel {
        public String user_id;
        public String user_name;
        public String user_img_url;
        public String date;
        public boolean is_friend;
        public String copied_count;
        public String collected_count;
        public List<FontsModel> fonts;
    }
    /**
     * A font shown with a user: its book id and its picture URL.
     */
    public static class FontsModel {
        public String book_id;
        public String pic_url;
    }
    public List<FriendsModel> friends;
}
