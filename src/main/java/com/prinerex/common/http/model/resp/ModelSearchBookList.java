/*
 * Wraps search results under data as two lists. The fontset entries each hold a name, font count,
 * user, picture and work id. The fontlist entries reuse ModelBookInfoNew records.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.QsNotProguard;

import java.util.List;

public class ModelSearchBookList extends BaseModel {
    public DataModel data;

    public static class DataModel implements QsNotProguard{
        public List<FontSetModel> fontset;
        public List<ModelBookInfoNew> fontlist;
    }

    public static class FontSetModel implements QsNotProguard {
        public String name;
        public int    fontNum;
        public String userName;
        public String picUrl;
	public String workId;
    }
}
