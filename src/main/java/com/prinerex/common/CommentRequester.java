/*
 * Holds one private string, instance, exposed only through getInstance.
 */
package com.prinerex.common;

public class CommentRequester {
    private String instance;

    public String getInstance() {
        return instance;
    }
}
