/*
 * A response with a list of book entries nested under info; the nested Info class does not extend
 * BaseModel.
 */
package com.prinerex.common.http.model.resp;

import java.util.List;

import com.prinerex.common.http.model.BaseModel;

public class ModelBookListHistory extends BaseModel {
    public Info info;


    public static class Info {
        public List<ModelBookInfo> fontlist;
    }
}
