package com.prinerex.bean;

import java.net.HttpURLConnection;

/**
 * What one HTTP request gave back: the status code (0 when no connection was made) and the body
 * text.
 */
public class HttpRequestResult {
    public int    responseCode;
    public String result;

    public HttpRequestResult() {
    }

    public HttpRequestResult(int responseCode, String result) {
        this.responseCode = responseCode;
        this.result = result;
    }

    /**
     * The server was reached and answered 200.
     */
    public boolean isConnectionOk() {
        return responseCode == HttpURLConnection.HTTP_OK;
    }
}
