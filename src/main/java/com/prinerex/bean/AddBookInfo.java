/*
 * Carries only the result string of an add-book answer, with a getter and no setter.
 */
package com.prinerex.bean;

public class AddBookInfo {
    private String result;

    public String getResult() {
        return result;
    }
}
