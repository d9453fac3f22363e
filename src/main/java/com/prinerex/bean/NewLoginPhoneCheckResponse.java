/*
 * Holds an int code and message string; no methods act on them.
 */
package com.prinerex.bean;

public class NewLoginPhoneCheckResponse {
    public int code;
    public String message;
}
