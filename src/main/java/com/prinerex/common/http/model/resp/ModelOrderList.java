/*
 * Wraps a page of orders under data.content. isResponseOk also requires data to be non-null, but
 * the content list inside may still be null or empty.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.QsNotProguard;

import java.util.List;

public class ModelOrderList extends BaseModel {
    public OrderList data;

    @Override
    public boolean isResponseOk() {
        return super.isResponseOk() && data != null;
    }

    public static class OrderList implements QsNotProguard {

        public List<ModelOrderInfo> content;
    }
}
