/*
 * Wraps a page of works under data.content. Each entry holds the picture and its size, the posting
 * user, the linked dynamic and a status, all as strings, so the picture size needs parsing before
 * use.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.ArrayList;

public class ModelWorkList extends BaseModel {
    public ModelWorkListData data;

    public static class ModelWorkListData extends QsModel {
        public ArrayList<ModelWorkInfo> content;
    }

    public static class ModelWorkInfo extends QsModel {
        public String  workPicture;
        public String  userImg;
        public String  userName;
        public String  dynamicDesc;
        public String  status;
        public String  workId;
        public String  dynamicId;
        public String  userId;
        public String  workPictureSize;
    }
}
