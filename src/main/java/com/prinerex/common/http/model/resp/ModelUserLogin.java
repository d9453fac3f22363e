package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

/**
 * The answer to a login: the logged-in user.
 */
public class ModelUserLogin extends BaseModel {
    public LoginInfo info;

    public static class LoginInfo {
        public String user_id;
    }
}
