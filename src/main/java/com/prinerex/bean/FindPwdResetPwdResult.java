/*
 * Carries only the result string of a password reset answer.
 */
package com.prinerex.bean;

public class FindPwdResetPwdResult {
    public String result;
}
