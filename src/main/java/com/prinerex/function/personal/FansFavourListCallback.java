package com.prinerex.function.personal;

import com.prinerex.bean.UserInfoList;

/**
 * The answer of {@link FriendshipManager#fetchFans} and {@link FriendshipManager#fetchFavours}: a page of
 * users, or null with success false when the request failed. Called on the request's worker thread.
 */
public class FansFavourListCallback {

    public void onResult(boolean success, UserInfoList list, boolean refresh) {
    }
}
