package com.prinerex.common.http.model.resp;

public class ModelFontBookList {
    public String info;
    public int book_count;
}
