package com.prinerex.common.http.model.resp;

public class ModelAchievementFabulousList {
    public static class ModelAchievementFabulousListItemInfo {
    }
}
