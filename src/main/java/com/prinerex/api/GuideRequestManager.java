package com.prinerex.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.prinerex.bean.GuidePicResult;
import com.prinerex.bean.RecommendFriendsInfo;
import com.prinerex.bean.RecommendFriendsInfoList;
import com.prinerex.bean.RequestResponse;
import com.prinerex.function.personal.FansListCallback;
import com.prinerex.function.personal.FriendshipManager;
import com.prinerex.function.search.SearchApi;
import com.prinerex.function.search.SearchListener;
import com.prinerex.old.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The requests of the follow-recommendation guide: a batch of users recommended to follow (through
 * SearchApi), each shown by the picture of its newest work or else its portrait, and the follow of the
 * chosen ones (through FriendshipManager). Answers reach the {@link GuideResultListener} on the main thread.
 */
public class GuideRequestManager {
    private static GuideRequestManager instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The page of recommendations the last batch came from; each load asks for the next. */
    private int page;

    public static synchronized GuideRequestManager getInstance() {
        if (instance == null) instance = new GuideRequestManager();
        return instance;
    }

    public void loadGuidePics(final GuideResultListener listener) {
        SearchApi.getInstance().getRecommendFriends(UserSession.getInstance().getUserId(), ++page, true, new SearchListener() {
            @Override
            public void onRecommendResult(final boolean success, RecommendFriendsInfoList list, boolean refresh) {
                final List<GuidePicResult> pics = new ArrayList<GuidePicResult>();
                if (list != null && list.getFriends() != null) {
                    for (RecommendFriendsInfo friend : list.getFriends()) {
                        String picUrl = friend.fonts != null && !friend.fonts.isEmpty() ? friend.fonts.get(0).pic_url : friend.user_img_url;
                        pics.add(new GuidePicResult(picUrl, friend.user_id));
                    }
                }
                // A short batch is the last one: the next load starts again at the first page.
                if (pics.size() < 9) page = 0;
                main.post(() -> listener.onGuidePics(success, success ? pics : null));
            }
        });
    }

    /** Follows each of the comma-separated followIds for userId; deleteTag "1" would unfollow them. */
    public void submitSelectedUsers(String userId, String followIds, String deleteTag, final GuideResultListener listener) {
        final String[] ids = followIds.split(",");
        final AtomicInteger left = new AtomicInteger(ids.length);
        final AtomicInteger failed = new AtomicInteger();
        FansListCallback callback = new FansListCallback() {
            @Override
            public void onResult(boolean success, String targetId, RequestResponse response, boolean add, View view) {
                if (!success) failed.incrementAndGet();
                if (left.decrementAndGet() == 0) main.post(() -> listener.onUsersSubmitted(failed.get() == 0));
            }
        };
        for (String id : ids) FriendshipManager.getInstance().requestFollow(userId, id, !"1".equals(deleteTag), null, callback);
    }
}
