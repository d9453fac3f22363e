package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

/**
 * The answer to a one-tap login: the logged-in user.
 */
public class ModelUserSytaRex extends BaseModel {
    public ModelUserLogin.LoginInfo info;
}
