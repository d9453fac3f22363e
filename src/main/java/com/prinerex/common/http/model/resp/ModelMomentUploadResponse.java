/*
 * The response to an upload, nested under info: a dynamic id, a list of up_path strings and a
 * feedback id.
 */
package com.prinerex.common.http.model.resp;

import java.util.ArrayList;

import com.prinerex.common.http.model.BaseModel;

public class ModelMomentUploadResponse extends BaseModel {
    public Info info;


    public static class Info {
        public String dynamic_id;
        public ArrayList<String> up_path;
        public String feedback_id;
    }
}
