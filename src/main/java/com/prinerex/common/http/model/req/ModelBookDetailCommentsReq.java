package com.prinerex.common.http.model.req;

public class ModelBookDetailCommentsReq {
    public String max_id;
    public String min_id;
    public String show_id;
}
