/*
 * Wraps a response whose data is a plain list of course records from ModelOpenVideoDetailJava.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelOpenVideoList extends BaseModel {
    public List<ModelOpenVideoDetailJava.InfoModelJava> data;
}
