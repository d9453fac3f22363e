/*
 * Code, message and a nested Data carrying user_id; data stays null unless assigned.
 */
package com.prinerex.bean;

public class NewLoginPhoneRegResponse {
    public Data data;
    public int code;
    public String message;

    public static class Data {
        public String user_id;
    }
}
