/*
 * A response that wraps a list of book group entries: the list sits in the fontset field of the
 * nested info object.
 */
package com.prinerex.common.http.model.resp;

import java.util.List;

import com.prinerex.common.http.model.BaseModel;

public class ModelBookGroupList extends BaseModel {
    public BookGroupListInfo info;
    public static class BookGroupListInfo extends BaseModel {
        public List<ModelBookGroupInfo> fontset;
    }
}
