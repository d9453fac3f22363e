/*
 * Body of FontBookHttp's update and update_camera calls. It carries the counts, average score and
 * completion state and page, all as strings.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelFontBookUpdateReq extends BaseModelReq {
    public String book_id;
    public String new_count;
    public String complete_count;
    public String average_score;
    public String complete_state;
    public String complete_page;
}
