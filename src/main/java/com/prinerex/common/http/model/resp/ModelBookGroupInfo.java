/*
 * One book group's details: id, name, picture, description, owner, an int font_num and an int
 * is_follow. It also holds a list of TypeModel entries by id and name.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelBookGroupInfo extends BaseModel {
    public List<TypeModel> type;
    public int is_follow;
    public String set_pic_url;
    public String set_name;
    public String set_id;
    public static class TypeModel {
        public String type_id;
        public String type_name;
    }
    public String set_description;
    public String user_name;
    public String user_id;
    public int font_num;
}
