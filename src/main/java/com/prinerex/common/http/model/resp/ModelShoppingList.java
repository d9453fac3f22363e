/*
 * Wraps the cart under data: an int course amount, the full course records and a separate list of
 * ids. Each list is filled as read, and nothing here links one to the other.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.QsNotProguard;

import java.util.List;

public class ModelShoppingList extends BaseModel implements QsNotProguard {
    public ModelShoppingListData data;

    public static class ModelShoppingListData implements QsNotProguard {
        public int                                   courseAmount;
        public List<ModelOpenVideoDetailJava.InfoModelJava> courseDetailList;
        public List<String>                          courseIdsList;
    }
}
