/*
 * Declares a callback reporting whether loading user info succeeded.
 */
package com.prinerex.old.authentication;

public class Login {


    public interface GetUserInfoListener {
        public void getFinish(boolean success);
    }


}
