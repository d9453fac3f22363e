/*
 * A response that lists task categories under info.cates, each with an id, a name and a lock flag.
 */
package com.prinerex.common.http.model.resp;

import java.util.List;

import com.prinerex.common.http.model.BaseModel;

public class ModelMainTasksCategoryList extends BaseModel {
    public static class CategoryInfo {
        public String cate_id;
        public String cate_name;
        /** 1 while the category is locked */
        public int    is_lock;

        /**
         * Only the value 1 counts as locked; 0, 2 or any other value reads as unlocked.
         */
        public boolean isLockedState() {
            return is_lock == 1;
        }
    }
    public Info info;

    public static class Info {
        public List<CategoryInfo> cates;
    }
}
