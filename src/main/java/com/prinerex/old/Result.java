package com.prinerex.old;

/**
 * The answer of a request of the older screens: "0" is success.
 */
public class Result {
    private String result;
    private String msg;

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
