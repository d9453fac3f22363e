/*
 * Response whose info list has one entry per like, giving the liker, date, description and the
 * states of the book, copy and moment concerned. An entry's info_id is what the next
 * ModelAchievementFabulousListReq sends as info_id_min.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelAchievementFabulousList extends BaseModel {
    public List<ModelAchievementFabulousListItemInfo> info;
    public static class ModelAchievementFabulousListItemInfo {
        public String info_id;
        public String book_id;
        public String user_id;
        public String user_name;
        public String user_img;
        public String date;
        public String desc;
        public String collect_type;
        public String book_state;
        public String copy_state;
        public String moment_state;
    }
}
