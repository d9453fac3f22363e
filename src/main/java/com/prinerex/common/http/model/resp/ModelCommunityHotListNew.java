/*
 * camelCase counterpart of the hot list, read from a data array; hotType 1 marks a screen book and
 * 2 a paper one.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.QsNotProguard;

import java.util.List;

public class ModelCommunityHotListNew extends BaseModel {

    public List<ModelCommunityHotListNew.CommunityInfo> data;

    public static class CommunityInfo implements QsNotProguard {
        public String isRecommend;
        public String infoId;
        public String desc;
        public String userId;
        public int hotType;
        public int isValidata;
        public float hotNum;
        public String picture;
        public String date;
        public String username;
        public String userImg;


        public boolean isScreenWriteBook() {
            // Any other hotType, including the int default 0, makes both checks return false.
            return hotType == 1;
        }

        public boolean isPaperWriteBook() {
            return hotType == 2;
        }
    }
}
