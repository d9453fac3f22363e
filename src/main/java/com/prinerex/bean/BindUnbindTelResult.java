/*
 * Two read-only flags, success and bindedByOthers, both false unless filled in.
 */
package com.prinerex.bean;

public class BindUnbindTelResult {
    private boolean success;
    private boolean bindedByOthers;

    public boolean isSuccess() {
        return success;
    }

    public boolean isBindedByOthers() {
        return bindedByOthers;
    }
}
