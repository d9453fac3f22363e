/*
 * Just an int code and a message string, both public fields.
 */
package com.prinerex.bean;

public class NewLoginPhoneResetPwdResponse {
    public int code;
    public String message;
}
