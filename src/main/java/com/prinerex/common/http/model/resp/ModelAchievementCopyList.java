/*
 * Response whose info list holds ModelBookInfo entries.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelAchievementCopyList extends BaseModel {
    public List<ModelBookInfo> info;
}
