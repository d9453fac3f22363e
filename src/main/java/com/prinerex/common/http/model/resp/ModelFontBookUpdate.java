package com.prinerex.common.http.model.resp;

public class ModelFontBookUpdate {
    public String date;
    public String day_count;
    public String total_count;

    private String result;

    public String getResult() {
        return result;
    }
}
