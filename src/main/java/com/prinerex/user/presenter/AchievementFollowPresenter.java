/*
 * Loads a user's follow or fan list into a fragment, and follows or unfollows the user of a row.
 * The list requests go to the HTTP thread and page by the date of the last row shown. The follow
 * request goes to the single work thread, shows a toast with the outcome and, on success, posts a
 * NamedFlag event with the user id and the new state.
 */
package com.prinerex.user.presenter;

import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.SearcherHttp;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelAchievementFollow;
import com.prinerex.common.http.model.resp.ModelSearchUserList;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.fragment.AchievementFollowFragment;

import java.util.HashMap;
import java.util.List;

import app.user.presenter.tasks.AchievementFollowInfoTask;
import app.user.presenter.tasks.AchievementFollowUserTask;
import app.event.follow.NamedFlag;

/**
 * The follows ("achievement_type_follow") or the fans of a user, page by page after the last row's date,
 * and the follow button of each row.
 */
public class AchievementFollowPresenter extends FontWriterPresenter<AchievementFollowFragment> {

    @ThreadPoint(ThreadType.HTTP)
    public void requestFollowInfo(String userId, String source, boolean isLoadMore) {
        QsThreadPollHelper.runOnHttpThread(new AchievementFollowInfoTask(this, userId, source, isLoadMore));
    }

    public void requestFollowInfo_QsThread_0(String userId, String source, boolean isLoadMore) {
        List<ModelSearchUserList.FriendsModel> shown = getView().getData();
        // A refresh, or a load-more with an empty list, sends an empty date.
        String date = isLoadMore && shown != null && !shown.isEmpty() ? shown.get(shown.size() - 1).date : "";
        UserHttp http = createHttpRequest(UserHttp.class);
        // The viewer's own id goes with each list request, separate from userId, whose list is
        // shown.
        String viewer = UserConfig.getInstance().getUserId();
        // Only the exact source "achievement_type_fans" loads fans; any other value, null
        // included, loads follows.
        ModelAchievementFollow data = "achievement_type_fans".equals(source)
                ? http.requestAchievementFansList(userId, date, viewer) : http.requestAchievementFollowList(userId, date, viewer);
        if (isSuccess(data)) {
            if (isLoadMore) {
                getView().addData(data.info);
            } else {
                getView().setData(data.info);
            }
            paging(data.info);
        }
    }

    /** Follows the row's user, or unfollows when already followed. */
    @ThreadPoint(ThreadType.SINGLE_WORK)
    public void requestFollowUser(ModelSearchUserList.FriendsModel user) {
        QsThreadPollHelper.runOnSingleThread(new AchievementFollowUserTask(this, user));
    }

    public void requestFollowUser_QsThread_1(ModelSearchUserList.FriendsModel user) {
        // The action is the opposite of the row's is_friend at call time. The row itself is not
        // changed here.
        boolean doFollow = !user.is_friend;
        HashMap<String, String> params = new HashMap<>();
        // delete_tag "0" adds the follow and "1" removes it.
        params.put("delete_tag", doFollow ? "0" : "1");
        params.put("friends_id", user.user_id);
        params.put("user_id", UserConfig.getInstance().getUserId());
        BaseModel resp = createHttpRequest(SearcherHttp.class).requestFollowUser(params);
        // Only a result of "0" counts as success. A null response or any other code shows the
        // failure toast.
        if (resp != null && "0".equals(resp.getResult())) {
            QsToast.show(doFollow ? "关注成功" : "已取消关注");
            // The event carries the user id and whether that user is now followed.
            QsHelper.eventPost(new NamedFlag(user.user_id, doFollow));
        } else {
            QsToast.show("关注失败");
        }
    }
}
