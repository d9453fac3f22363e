package com.prinerex.common.event;

public class AppEvents {
    public static class MessageTipsEvent {
    }
    public static class FontRefreshEvent {
    }
}
