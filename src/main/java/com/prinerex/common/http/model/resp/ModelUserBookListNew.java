/*
 * Wraps one page of book records under data with paging values. These are total count, page count,
 * page size, items on this page and page number, plus first, last and empty flags.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.QsNotProguard;

import java.util.List;

public class ModelUserBookListNew extends BaseModel {
    public DataModel data;

    public static class DataModel implements QsNotProguard{
        public List<ModelBookInfoNew> content;

        public int totalElements;
        public int totalPages;
        public int size;
        public int numberOfElements;
        public boolean last;
        public int number;
        public boolean first;
        public boolean empty;
    }
}
