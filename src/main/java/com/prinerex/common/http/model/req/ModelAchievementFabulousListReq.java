package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelAchievementFabulousListReq extends BaseModelReq {
    /** The last like shown, for the next page. */
    public String info_id_min;
}
