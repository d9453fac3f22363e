/*
 * Wraps one order under data. isResponseOk passes only when the base check passes and the order
 * holds at least one item.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelOrderDetail extends BaseModel {
    public ModelOrderInfo data;

    @Override
    public boolean isResponseOk() {
        return super.isResponseOk() && data != null && data.items != null && !data.items.isEmpty();
    }
}
