/*
 * Loads a user's profile for UserHomeActivity and toggles following that user. Both requests are
 * queued on the HTTP thread and then done synchronously in companion methods. mTargetId remembers
 * the last profile requested, so a failed follow toggle can reload that profile and bring the
 * header back in line with the server.
 */
package com.prinerex.user.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.SearcherHttp;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelUserInfoJava;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.UserHomeActivity;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.event.follow.NamedFlag;
import app.user.presenter.tasks.UserMainFollowUserTask;
import app.core.user.tasks.UserMainUserInfoTask;

import java.util.HashMap;

public class UserMainPresenter extends FontWriterPresenter<UserHomeActivity> {
    /**
     * Serializes follow toggles, so two quick taps run one after the other instead of at the same
     * time.
     */
    private final Object followLocker = new Object();
    /**
     * User id from the most recent profile request, used to reload the profile after a failed
     * follow toggle.
     */
    private String mTargetId;


    @ThreadPoint(ThreadType.HTTP)
    public void requestUserInfo(String user_id, boolean refreshHeader) {
        QsThreadPollHelper.runOnHttpThread(new UserMainUserInfoTask(this, user_id, refreshHeader));
    }

    /**
     * The response goes to the view without a success check, so updateHeader gets failed or null
     * results as well.
     */
    public void requestUserInfo_QsThread_0(String user_id, boolean refreshHeader) {
        mTargetId = user_id;
        ModelUserInfoJava modelUserInfoJava = createHttpRequest(UserHttp.class).requestUserInfoNew(user_id);
        getView().updateHeader(modelUserInfoJava, refreshHeader);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestFollowUser(ModelUserInfoJava userInfoJava, String user_id) {
        QsThreadPollHelper.runOnHttpThread(new UserMainFollowUserTask(this, userInfoJava, user_id));
    }

    public void requestFollowUser_QsThread_1(ModelUserInfoJava userInfoJava, String user_id) {
        synchronized (followLocker) {
            try {
                SearcherHttp request = createHttpRequest(SearcherHttp.class);
                // The action is the opposite of the current friend state: a friend is unfollowed
                // and a non-friend is followed.
                boolean isFollow = !userInfoJava.data.isFriend;
                HashMap<String, String> params = new HashMap<>();
                // The tag is "0" to follow and "1" to unfollow.
                params.put("delete_tag", isFollow ? "0" : "1");
                params.put("friends_id", user_id);
                params.put("user_id", UserConfig.getInstance().getUserId());
                if (isSuccess(request.requestFollowUser(params))) {
                    QsToast.show(isFollow ? "关注成功" : "已取消关注");
                    // Broadcasts the new follow state for this user id so other screens can
                    // update.
                    QsHelper.eventPost(new NamedFlag(user_id, isFollow));
                } else {
                    // On failure the profile is fetched again without refreshing the header, so
                    // the view shows the server's real follow state.
                    requestUserInfo(mTargetId, false);
                }
            } catch (Exception e) {
                // Also catches errors such as userInfoJava.data being null, and falls back to the
                // same reload.
                requestUserInfo(mTargetId, false);
            }
        }
    }

}
