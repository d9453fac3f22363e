/*
 * Answer with code, message and a nested Data holding user_id; data is null until assigned.
 */
package com.prinerex.bean;

public class NewLoginPhoneLoginResponse {
    public Data data;
    public int code;
    public String message;

    public static class Data {
        public String user_id;
    }
}
