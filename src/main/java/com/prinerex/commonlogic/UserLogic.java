package com.prinerex.commonlogic;

import com.prinerex.bean.UserTelBindStateResult;

import app.brush.config.TelBindCallback;
import app.brush.config.TelBindManager;

/**
 * 用户手机绑定: asks whether the user has bound a phone (TelBindManager) and binds or unbinds one
 * (TelBindService).
 */
public class UserLogic {
    public static UserLogic instance;

    public static UserLogic getInstance() {
        if (instance == null) {
            instance = new UserLogic();
        }
        return instance;
    }

    public void getUserBindedTel(String userId, final UserLogicListener listener) {
        TelBindManager.getInstance().checkTelBind(userId, new TelBindCallback() {
            @Override
            public void onResult(boolean success, UserTelBindStateResult result) {
                if (listener != null) listener.getUserBindedTelFinished(success, result);
            }
        });
    }

    /**
     * type "0" binds tel, "1" unbinds it.
     */
    public void bindUnbindTel(String userId, String tel, String type, UserLogicListener listener) {
        TelBindService.getInstance().bindTel(userId, tel, type, listener);
    }
}
