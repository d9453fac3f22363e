/*
 * Response for one page of a game category: total element and page counts, with this page's tasks
 * as content.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.QsNotProguard;

import java.util.List;

public class ModelGameCategory extends BaseModel {
    public CategoryInfo data;

    public static class CategoryInfo implements QsNotProguard {
        public int totalElements;
        public int totalPage;
        public List<ModelGameTask> content;
    }
}
