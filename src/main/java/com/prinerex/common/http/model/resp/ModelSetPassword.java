package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelSetPassword extends BaseModel {
    public String info;

}
