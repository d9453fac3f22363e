package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelUserLogin extends BaseModel {
    public String info;

    private String message;

    public String getMessage() {
        return message;
    }
}
