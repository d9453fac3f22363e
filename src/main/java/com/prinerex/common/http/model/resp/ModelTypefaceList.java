/*
 * A response that lists typefaces in zk, each one a TypefaceDetail.
 */
package com.prinerex.common.http.model.resp;

import java.util.List;

import com.prinerex.common.http.model.BaseModel;

public class ModelTypefaceList extends BaseModel {
    public List<ModelTypefaceInfo.TypefaceDetail> zk;
}
