/*
 * A response with a list of font books in info and book_count as an int.
 */
package com.prinerex.common.http.model.resp;

import java.util.List;

import com.prinerex.common.http.model.BaseModel;

public class ModelFontBookList extends BaseModel {
    public List<ModelFontBookInfo> info;
    public int book_count;
}
