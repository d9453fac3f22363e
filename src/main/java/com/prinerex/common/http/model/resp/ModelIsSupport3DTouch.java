package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelIsSupport3DTouch extends BaseModel {
    /** 1 when the server switches pressure on for this device. */
    public int is_support;
}
