/*
 * A response that lists practice content categories in book, each a TagModel with an id and a
 * name.
 */
package com.prinerex.common.http.model.resp;

import java.util.List;

import com.prinerex.common.http.model.BaseModel;

public class ModelPracticeContentCategory extends BaseModel {
    public static class TagModel {
        public String category_id;
        public String category_name;
    }
    public List<TagModel> book;
}
