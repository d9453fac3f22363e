package com.prinerex.common.http.model.resp;

import java.util.List;

public class ModelBookList {
    public List<ModelBookInfo> fontlist;
    public int font_num;
    public String nowdate;
}
