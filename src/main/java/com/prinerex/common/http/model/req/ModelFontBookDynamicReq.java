/*
 * Body of both dynamic list calls in FontBookHttp; last_id and last_date go with book_id.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelFontBookDynamicReq extends BaseModelReq {
    public String last_id;
    public String last_date;
    public String book_id;
    public String get_user_id;
}
