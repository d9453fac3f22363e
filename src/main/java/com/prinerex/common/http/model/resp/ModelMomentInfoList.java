/*
 * A response with moment details in info.data and an int totalcount beside them.
 */
package com.prinerex.common.http.model.resp;

import java.util.List;

import com.prinerex.common.http.model.BaseModel;

public class ModelMomentInfoList extends BaseModel {
    public Info info;

    public static class Info {
        public List<ModelMomentInfo.ModelMomentInfoDetail> data;
        public int totalcount;
    }
}
