/*
 * Two-level category tree: typearray holds parent categories, each with a sonarray of child
 * ModelType entries named by son_id and son_name.
 */
package com.prinerex.common.http.model.resp;

import java.util.List;

import com.prinerex.common.http.model.BaseModel;

public class ModelBookGroupCategoryList extends BaseModel {
    public List<ModelTypeList> typearray;
    public static class ModelType {
        public String son_id;
        public String son_name;
    }
    public static class ModelTypeList {
        public String parentid;
        public String parentname;
        public List<ModelType> sonarray;
    }
}
