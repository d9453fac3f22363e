package com.prinerex.common.http.model.req;

public class ModelSearchUserReq {
    public int pageIndex;
    public String search;
}
