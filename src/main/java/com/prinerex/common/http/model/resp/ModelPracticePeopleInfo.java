package com.prinerex.common.http.model.resp;

public class ModelPracticePeopleInfo {
    public String average_score;
    public String user_id;
    public String user_img;
    public String user_name;
    public int page_count;
    public int rankingIndex;

    private boolean complete;

    public boolean isComplete() {
        return complete;
    }
}
