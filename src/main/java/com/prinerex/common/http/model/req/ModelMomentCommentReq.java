/*
 * Comment request naming the dynamic, the text, a to_user_id and a last_id.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelMomentCommentReq extends BaseModelReq {
    public String dynamic_id;
    public String last_id;
    public String text;
    public String to_user_id;
}
