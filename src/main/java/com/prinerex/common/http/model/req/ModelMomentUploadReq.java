/*
 * Request body for a moment upload, with its ids, a description, and the picture's name and size
 * as text.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelMomentUploadReq extends BaseModelReq {
    public String dynamic_id;
    public String set_id;
    public String s_desc;
    public String pic_name;
    public String pic_size;
}
