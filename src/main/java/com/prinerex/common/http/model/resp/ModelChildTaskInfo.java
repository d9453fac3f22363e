/*
 * A response with one music id and one level zip URL, both nested under info.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelChildTaskInfo extends BaseModel {
    public ChildTaskInfo info;
    public static class ChildTaskInfo {
        public String music_id;
        public String level_zip_url;
    }

}
