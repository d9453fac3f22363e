/*
 * Response whose data wraps a list of banner links, each with image path, name, path and type
 * strings.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.QsNotProguard;

import java.util.ArrayList;

public class ModelLinkInfo extends BaseModel {

    public LinkInfoData data;


    public static class LinkInfoData implements QsNotProguard {
        public ArrayList<LinkInfo> bannerList;
    }

    public static class LinkInfo implements QsNotProguard {
        public String imagePath;
        public String name;
        public String path;
        public String type;
    }
}
