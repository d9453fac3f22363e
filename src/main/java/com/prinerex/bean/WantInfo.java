/*
 * Holds one result string, read through getResult, null until set.
 */
package com.prinerex.bean;

public class WantInfo {
    private String result;

    public String getResult() {
        return result;
    }
}
