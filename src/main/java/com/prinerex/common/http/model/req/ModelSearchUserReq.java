/*
 * User search request: the search text and an int pageIndex.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelSearchUserReq extends BaseModelReq {
    public int pageIndex;
    public String search;
}
