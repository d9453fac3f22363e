package com.prinerex.function.persionalmain;

import com.prinerex.bean.AccountSecondListInfo;

/**
 * The answer of {@link PersonalInfoRequester}, called on the request's worker thread: a user's page
 * details, or success false and null when the request failed; fromCache is the flag the caller handed in.
 */
public class AccountDetailListener {

    public void onDetailResult(boolean success, AccountSecondListInfo info, boolean fromCache) {
    }
}
