package com.prinerex.common.http.model.req;

public class ModelAchievementFabulousListReq {
}
