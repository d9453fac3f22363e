/*
 * Callback base class for LogicSettings: every method is an empty default, so a caller overrides
 * only the results it needs, and each runs on the request's background thread.
 */
package com.prinerex.function.settings;

import com.prinerex.bean.CheckUpdateResponse;
import com.prinerex.bean.RequestResponse;

public class LogicSettingsInterface {
    public void checkNickNameFinished(boolean connectionResult, RequestResponse response) {
    }
    public void changeNickNameFinished(boolean connectionResult, RequestResponse response, String newNickName) {
    }
    public void changePwdFinished(boolean connectionResult, RequestResponse response, String newPwd) {
    }
    public void feedbackFinished(boolean result, RequestResponse response) {
    }
    public void checkUpdateFinished(boolean result, CheckUpdateResponse response) {
    }
}
