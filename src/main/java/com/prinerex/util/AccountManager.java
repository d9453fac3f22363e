/*
 * Keeps one lazily created shared instance holding the current account; it counts as logged in
 * only after initAccount has created the account and its user_id is non-empty.
 */
package com.prinerex.util;

import android.text.TextUtils;

import com.prinerex.bean.AccountInfo;

public class AccountManager {

	private static AccountManager	instance		= null;

	private AccountInfo mAccount;

	private AccountManager() {
	}

	public static AccountManager getInsatance() {
		if (null == instance) {
			instance = new AccountManager();
		}
		return instance;
	}

	public void initAccount() {
		mAccount = new AccountInfo();
	}

	public void login() {

	}

	public void logOut() {

	}

	public boolean isAccountLogin() {
		if (null != mAccount && !TextUtils.isEmpty(mAccount.user_id)) {
			return true;
		}
		return false;
	}
}
