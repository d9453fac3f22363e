/*
 * Two independent flags, notBinded and binded, plus errorInfo; both default to false, so check
 * each separately.
 */
package com.prinerex.bean;

public class UserTelBindStateResult {
    private boolean notBinded;
    private boolean binded;
    private String errorInfo;

    public boolean isNotBinded() {
        return notBinded;
    }

    public boolean isBinded() {
        return binded;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
