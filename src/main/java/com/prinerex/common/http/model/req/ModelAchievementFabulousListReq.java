package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelAchievementFabulousListReq extends BaseModelReq {
}
