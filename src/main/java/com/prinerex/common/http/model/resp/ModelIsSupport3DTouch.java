package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelIsSupport3DTouch extends BaseModel {
    private boolean support;

    public boolean isSupport() {
        return support;
    }
}
