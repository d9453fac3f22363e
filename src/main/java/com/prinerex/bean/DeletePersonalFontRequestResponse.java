/*
 * Carries only the result string of a delete-font answer.
 */
package com.prinerex.bean;

public class DeletePersonalFontRequestResponse {
    private String result;

    public String getResult() {
        return result;
    }
}
