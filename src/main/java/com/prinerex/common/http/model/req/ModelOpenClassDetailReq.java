/*
 * Names a course and one lesson in it by course_id and lession_id.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelOpenClassDetailReq extends BaseModelReq {
    public String course_id;
    public String lession_id;
}
