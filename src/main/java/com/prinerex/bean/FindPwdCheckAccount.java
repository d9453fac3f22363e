/*
 * The answer to an account check: a result string and a mobile.
 */
package com.prinerex.bean;

public class FindPwdCheckAccount {
    public String mobile;
    public String result;
}
