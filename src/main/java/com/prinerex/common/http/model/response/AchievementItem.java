/*
 * One achievement entry: the ids of the book, copy and info, the book state, the user, a date, a
 * description and text, all as strings.
 */
package com.prinerex.common.http.model.response;

import com.prinerex.common.http.model.BaseModel;

public class AchievementItem extends BaseModel {
    public String book_id;
    public String book_state;
    public String copy_id;
    public String info_id;
    public String user_id;
    public String user_name;
    public String user_img_url;
    public String date;
    public String desc;
    public String book_text;
}
