/*
 * Adds book_id to BaseModelReq to name the book asked about.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelBookPracticeHistoryReq extends BaseModelReq {
    public String book_id;
}
