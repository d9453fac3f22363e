/*
 * Holds a single private string that its getter returns unchanged.
 */
package com.prinerex.common.utils;

public class IMUtils {
    private String instance;

    public String getInstance() {
        return instance;
    }
}
