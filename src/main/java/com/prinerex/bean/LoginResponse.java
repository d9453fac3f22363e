/*
 * Carries the user_id a login answer returns, as one public string.
 */
package com.prinerex.bean;

public class LoginResponse {
    public String user_id;
}
