package com.prinerex.common.http.model.resp;

public class ModelAchievementFollow {
}
