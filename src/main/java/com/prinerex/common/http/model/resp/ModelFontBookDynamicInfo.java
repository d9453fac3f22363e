/*
 * One entry of a font book's dynamic list, with score, date, pictures, user and page. page_num is
 * an int, but score stays a string.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelFontBookDynamicInfo extends BaseModel {
    public String score;
    public String date;
    public String b_pic;
    public String user_img;
    public String user_name;
    public int page_num;
    public String user_id;
    public String dynamic_id;
}
