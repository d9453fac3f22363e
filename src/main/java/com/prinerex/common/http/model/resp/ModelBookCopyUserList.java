package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelBookCopyUserList extends BaseModel {
    public List<CopiesModel> copies;
    public static class CopiesModel {
    }
    public int user_order;
    public String user_score;
    public String full_marks;
    public String user_combo;
    public String star_num;
    public String user_copyid;
}
