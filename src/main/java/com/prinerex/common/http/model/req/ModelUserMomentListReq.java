/*
 * Asks for one user's moments by get_user_id, along with last_date.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelUserMomentListReq extends BaseModelReq {
    public String get_user_id;
    public String last_date;
}
