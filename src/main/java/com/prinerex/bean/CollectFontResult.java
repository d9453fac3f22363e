package com.prinerex.bean;

public class CollectFontResult {
    private boolean success;
    private boolean repeat;

    public boolean isSuccess() {
        return success;
    }

    public boolean isRepeat() {
        return repeat;
    }
}
