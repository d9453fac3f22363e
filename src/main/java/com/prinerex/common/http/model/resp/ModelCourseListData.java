package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

/**
 * Response whose data is a list of course summaries.
 */
public class ModelCourseListData extends BaseModel {
    public List<ModelCourseInfo> data;
}
