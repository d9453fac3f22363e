/*
 * A response with a list of book entries in its books field.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelMainHotData extends BaseModel {
    public List<ModelBookInfo> books;
}
