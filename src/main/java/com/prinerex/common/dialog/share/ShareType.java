package com.prinerex.common.dialog.share;

public enum ShareType {
    TYPE_IMAGE,
    TYPE_OPEN_APP,
    TYPE_WEB_PAGE,
    TYPE_APPS;

    private String type;

    public String getType() {
        return type;
    }
}
