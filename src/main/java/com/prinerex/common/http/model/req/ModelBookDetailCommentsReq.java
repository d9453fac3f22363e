/*
 * Adds max_id and min_id bounds plus a show_id to BaseModelReq.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelBookDetailCommentsReq extends BaseModelReq {
    public String max_id;
    public String min_id;
    public String show_id;
}
