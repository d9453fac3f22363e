package com.prinerex.common.event;

/**
 * App-wide events: the message tips changed, the local fonts changed.
 */
public class AppEvents {

    public static class MessageTipsEvent {
    }

    public static class FontRefreshEvent {
    }
}
