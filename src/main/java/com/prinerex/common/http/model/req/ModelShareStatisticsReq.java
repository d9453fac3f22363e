package com.prinerex.common.http.model.req;

public class ModelShareStatisticsReq {
    public String book_id;
    public String copy_id;
}
