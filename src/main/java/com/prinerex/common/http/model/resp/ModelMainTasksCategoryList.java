package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelMainTasksCategoryList extends BaseModel {
    /** A category of the game's tasks; a locked one ("is_lock" 1) can't be played yet. */
    public static class CategoryInfo {
        public String cate_id;
        public String cate_name;
        public String is_lock;

        public boolean isLockedState() {
            return "1".equals(is_lock);
        }
    }
    public Info info;

    public static class Info {
        public List<CategoryInfo> cates;
    }
}
