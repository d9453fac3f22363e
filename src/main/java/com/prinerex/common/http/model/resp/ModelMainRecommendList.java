/*
 * Wraps a response whose data field is a list of recommended subject sections from
 * ModelMainRecommendInfo.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelMainRecommendList extends BaseModel {
    public List<ModelMainRecommendInfo> data;
}
