package com.prinerex.bean;

/**
 * The envelope of the server's answers, as Gson reads it: "result" is "0" on success and another
 * code when the request failed, with "info" telling why.
 */
public class RequestResponse {
    public static final String RESULT_SUCCESS        = "0";
    public static final String RESULT_OLD_PWD_ERROR  = "2";
    public static final String RESULT_DUPLICATE      = "3";

    public String result;
    public String info;

    public boolean isSuccess() {
        return RESULT_SUCCESS.equals(result);
    }

    /**
     * The current password sent with a password change was wrong.
     */
    public boolean oldPwdError() {
        return RESULT_OLD_PWD_ERROR.equals(result);
    }

    /**
     * The operation (a report, a favour) had been done before by this user.
     */
    public boolean operaDuplicate() {
        return RESULT_DUPLICATE.equals(result);
    }
}
