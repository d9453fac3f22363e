package com.prinerex.function.search;

import android.app.Activity;

/** What a screen hands UserSession.checkLogin: the screen that asks for a logged-in user. */
public class LoginCallback {
    public final Activity activity;

    public LoginCallback(Activity activity) {
        this.activity = activity;
    }
}
