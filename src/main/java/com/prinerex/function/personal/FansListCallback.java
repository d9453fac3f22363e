package com.prinerex.function.personal;

import android.view.View;

import com.prinerex.bean.BooksList;
import com.prinerex.bean.RequestResponse;
import com.prinerex.common.http.model.resp.ModelUserInfoJava;
import com.prinerex.common.http.model.response.UserInfoModel;

/**
 * The answers of {@link FriendshipManager}. A screen overrides the ones it asks for; each is called on the
 * request's worker thread. A follow or unfollow is told through onFollowResult, which hands on to
 * onFriendshipChanged and then to onResult, so that a screen may override it under any of the three names.
 */
public class FansListCallback {

    /** A follow (add true) or unfollow of targetId finished; view is the one the caller handed in. */
    public void onFollowResult(boolean success, String targetId, RequestResponse response, boolean add, View view) {
        onFriendshipChanged(success, targetId, response, add, view);
    }

    public void onFriendshipChanged(boolean success, String targetId, RequestResponse response, boolean add, View view) {
        onResult(success, targetId, response, add, view);
    }

    public void onResult(boolean success, String targetId, RequestResponse response, boolean add, View view) {
    }

    /** A user's page details; autoFavour is the flag the caller handed in. */
    public void onUserInfoFinished(boolean success, UserInfoModel info, boolean autoFavour) {
    }

    /** A user's profile, as the sign-in screens keep it. */
    public void onResult(boolean success, ModelUserInfoJava info, boolean flag) {
    }

    /** A page of a user's works. */
    public void onResult(boolean success, BooksList list, boolean refresh) {
    }
}
