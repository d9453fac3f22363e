package com.prinerex.common.http.model.resp;

public class BookGroup {
    public String set_id;
    public String newnum;
}
