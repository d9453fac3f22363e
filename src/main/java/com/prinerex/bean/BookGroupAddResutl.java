package com.prinerex.bean;

public class BookGroupAddResutl {
    public String set_id;

    private boolean successed;

    public boolean isSuccessed() {
        return successed;
    }
}
