/*
 * Read-only result and date strings, each exposed through its getter and null until set.
 */
package com.prinerex.bean;

public class PersonalFontCreatePostAliyunUploadInfoResult {
    private String result;
    private String date;

    public String getResult() {
        return result;
    }

    public String getDate() {
        return date;
    }
}
