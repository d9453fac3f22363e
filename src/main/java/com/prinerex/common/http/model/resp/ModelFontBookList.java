package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelFontBookList extends BaseModel {
    public String info;
    public int book_count;
}
