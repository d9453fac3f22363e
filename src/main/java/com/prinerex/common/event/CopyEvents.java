package com.prinerex.common.event;

/**
 * Events about copies of books.
 */
public class CopyEvents {

    public static class CopyRemovedEvent {
        public String copyId;
    }
}
