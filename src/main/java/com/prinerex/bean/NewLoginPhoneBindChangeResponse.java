/*
 * Carries an int code and a message string, with no behaviour.
 */
package com.prinerex.bean;

public class NewLoginPhoneBindChangeResponse {
    public int code;
    public String message;
}
