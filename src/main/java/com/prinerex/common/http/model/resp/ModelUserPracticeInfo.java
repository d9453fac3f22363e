package com.prinerex.common.http.model.resp;

public class ModelUserPracticeInfo {
    public int total_count;
    public int day_count;
    public int book_count;
}
