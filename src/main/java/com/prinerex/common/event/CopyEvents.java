package com.prinerex.common.event;

public class CopyEvents {
    public static class CopyRemovedEvent {
    }
}
