/*
 * Response after a finished piece of writing is uploaded, holding the created record's id, status,
 * idUrl, composeUrl and zipUrl.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.QsNotProguard;

/**
 * package：com.prinerex.common.http.model.resp
 * describe: 写完上传服务器
 */
public class ModelBookCreateJava extends BaseModel {

    public ModelBookCreateJavaData data;

    public static class ModelBookCreateJavaData implements QsNotProguard {
        public String id;
        public String idUrl;
        public String status;
        public String composeUrl;
        public String zipUrl;
    }
}
