/*
 * One private string, instance, readable only via getInstance; null until set.
 */
package com.prinerex.common;

public class EventRequester {
    private String instance;

    public String getInstance() {
        return instance;
    }
}
