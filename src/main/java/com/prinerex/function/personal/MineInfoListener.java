package com.prinerex.function.personal;

import com.prinerex.bean.AccountInfo;
import com.prinerex.bean.PersinalInfo;
import com.prinerex.bean.RequestResponse;

/**
 * The answers of {@link MineInfoLoader}, called on the request's worker thread. The account details are
 * told through onMineInfoLoaded, which hands on to onUserInfoResult and then to onResult, so that a screen
 * may override them under any of the three names.
 */
public class MineInfoListener {

    /** The account details of a user; fromCache is the flag the caller handed in. */
    public void onMineInfoLoaded(boolean success, AccountInfo info, boolean fromCache) {
        onUserInfoResult(success, info, fromCache);
    }

    public void onUserInfoResult(boolean success, AccountInfo info, boolean fromCache) {
        onResult(success, info, fromCache);
    }

    public void onResult(boolean success, AccountInfo info, boolean fromCache) {
    }

    /** The profile fields of the logged-in user (phone, gender, address...). */
    public void onInfoResult(boolean success, PersinalInfo info) {
    }

    /** The new portrait was uploaded. */
    public void onUploadResult(boolean success, RequestResponse response) {
    }
}
