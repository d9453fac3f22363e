/*
 * Same two fields as ModelFontBookInfoReq, sent by the g_start_practice call.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelFontBookStartPracticeReq extends BaseModelReq {
    public String book_id;
    public String type;
}
