package com.prinerex.common.http.model.resp;

public class ModelBookCopyCreateResponse {
    public String file_name;
    public String path;
    public String copy_id;
    public int score;
    public String copyTempPicPath;
    public String rowIndex;
    public String copy_count;
    public String challenge_share_url;

    private String result;

    public String getResult() {
        return result;
    }
}
