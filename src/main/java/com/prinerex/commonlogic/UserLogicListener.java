package com.prinerex.commonlogic;

import com.prinerex.bean.UserTelBindStateResult;

/**
 * Answers of UserLogic, told on a work thread. The bind answer is the one of
 * BindUnbindTelCallback, as UserLogic hands the bind to TelBindService.
 */
public class UserLogicListener extends BindUnbindTelCallback {
    public void getUserBindedTelFinished(boolean isSuccess, UserTelBindStateResult result) {
    }
}
