/*
 * A response with ModelFontBookDynamicInfo entries in data and totalcount kept as a string.
 */
package com.prinerex.common.http.model.resp;

import java.util.List;

import com.prinerex.common.http.model.BaseModel;

public class ModelFontBookDynamicList extends BaseModel {
    public List<ModelFontBookDynamicInfo> data;
    public String totalcount;
}
