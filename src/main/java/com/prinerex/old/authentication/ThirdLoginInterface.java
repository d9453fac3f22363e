/*
 * Declares callbacks for a third-party login: a result with flag and JSON, or failure.
 */
package com.prinerex.old.authentication;

public interface ThirdLoginInterface {
    public void thirdloginSuccess(boolean issuccess, String json);
    public void thirdloginFailed();
}
