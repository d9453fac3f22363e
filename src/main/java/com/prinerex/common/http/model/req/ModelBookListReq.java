/*
 * Adds one string, last_id, to the shared BaseModelReq fields.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelBookListReq extends BaseModelReq {
    public String last_id;
}
