package com.prinerex.common.http.model.response;

public class NoticeListResponse {

    public static class NoticeItem {
    }
}
