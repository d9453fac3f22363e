package com.prinerex.account.old;

import com.prinerex.login.LoginApiCallback;

/**
 * The answers of {@link OldAccountManager}, as {@link LoginApiCallback} gives them.
 */
public class OldAccountCallback extends LoginApiCallback {
}
