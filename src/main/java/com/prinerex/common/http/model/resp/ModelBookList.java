/*
 * A response with a list of book entries, plus font_num and nowdate, both kept as strings.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelBookList extends BaseModel {
    public List<ModelBookInfo> fontlist;
    public String font_num;
    public String nowdate;
}
