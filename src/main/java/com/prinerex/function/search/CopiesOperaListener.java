package com.prinerex.function.search;

import android.os.Handler;
import android.os.Looper;

import com.prinerex.bean.RecommendFriendsInfoList;
import com.prinerex.bean.WeiboFriendsInfoList;

/**
 * Loads the friend lists of the older find-friends screens: the users recommended to follow
 * (through SearchApi) and the Sina Weibo friends of the account. The Weibo friend list is a service
 * of the platform that the app can't reach here: it answers an empty list.
 */
public class CopiesOperaListener {
    private static CopiesOperaListener instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized CopiesOperaListener getInstance() {
        if (instance == null) instance = new CopiesOperaListener();
        return instance;
    }

    public void loadRecommendFriends(int userId, final boolean refresh, final FriendsCallback callback) {
        SearchApi.getInstance().getRecommendFriends(userId, 1, refresh, new SearchListener() {
            @Override
            public void onRecommendResult(final boolean success, final RecommendFriendsInfoList list, final boolean isRefresh) {
                main.post(() -> callback.onRecommendFriends(success, list, isRefresh));
            }
        });
    }

    /** cursor: "0" for the first page, else the id of the last friend shown. */
    public void loadWeiboFriends(int myUserId, int userId, String cursor, final boolean refresh, final FriendsCallback callback) {
        main.post(() -> callback.onWeiboFriends(true, new WeiboFriendsInfoList(), refresh));
    }
}
