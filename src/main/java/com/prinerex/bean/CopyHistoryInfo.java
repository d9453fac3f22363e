/*
 * Carries only the result string of a copy history answer.
 */
package com.prinerex.bean;

public class CopyHistoryInfo {
    private String result;

    public String getResult() {
        return result;
    }
}
