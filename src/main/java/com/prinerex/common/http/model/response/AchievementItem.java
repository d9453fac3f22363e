package com.prinerex.common.http.model.response;

public class AchievementItem {
    public String book_id;
    public String book_state;
    public String copy_id;
}
