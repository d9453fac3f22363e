package com.prinerex.bean;

/**
 * The server's answer to a favour or unfavour: "result" is "0" on success and "3" when it had been done
 * before (its "info" is the new favour state, not a message).
 */
public class CollectFontResult {
    public String result;

    public boolean isSuccess() {
        return RequestResponse.RESULT_SUCCESS.equals(result);
    }

    public boolean isRepeat() {
        return RequestResponse.RESULT_DUPLICATE.equals(result);
    }
}
