/*
 * Response listing hot community posts with snake_case fields; hot_type decides whether a post
 * counts as a screen or a paper copybook.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class ModelCommunityHotList extends BaseModel {

    public List<ModelCommunityHotList.CommunityInfo> info;

    public static class CommunityInfo extends QsModel {
        public String is_recommend;
        public float hot_num;
        public int hot_type;
        public String s_pic;
        public String info_id;
        public String desc;
        public String user_id;
        public String h5_path;
        public String date;
        public int is_validata;
        public String user_name;
        public String user_img;

        public boolean isScreenWriteBook() {
            // Only 1 is screen and only 2 is paper; the int default 0 and any other value make
            // both checks false.
            return hot_type == 1;
        }

        public boolean isPaperWriteBook() {
            return hot_type == 2;
        }
    }
}
