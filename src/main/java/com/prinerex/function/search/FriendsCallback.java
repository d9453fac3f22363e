package com.prinerex.function.search;

import com.prinerex.bean.RecommendFriendsInfoList;
import com.prinerex.bean.WeiboFriendsInfoList;

/**
 * Hears the friend lists that CopiesOperaListener loads, on the main thread; each answer has an
 * empty body, so a callback overrides the one it asked for.
 */
public abstract class FriendsCallback {

    public void onRecommendFriends(boolean success, RecommendFriendsInfoList list, boolean refresh) {
    }

    public void onWeiboFriends(boolean success, WeiboFriendsInfoList list, boolean refresh) {
    }
}
