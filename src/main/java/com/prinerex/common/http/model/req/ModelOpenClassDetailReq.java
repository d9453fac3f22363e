package com.prinerex.common.http.model.req;

public class ModelOpenClassDetailReq {
    public String course_id;
    public String lession_id;
}
