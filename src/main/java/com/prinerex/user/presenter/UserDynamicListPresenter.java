/*
 * Loads one user's moment list using a date cursor instead of page numbers, and fills a
 * UserDynamicListFragment. The public request queues a task on the HTTP thread. The companion
 * method builds a signed request, sends it synchronously and passes the results to the view, and
 * it also reports the total count through an optional callback. lastData carries the cursor from
 * one response to the next load-more.
 */
package com.prinerex.user.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.req.ModelUserMomentListReq;
import com.prinerex.common.http.model.resp.ModelMomentInfoList;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.user.fragment.UserDynamicListFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.user.tasks.UserDynamicListTask;
import app.util2.UrlHasher;

import java.util.ArrayList;

public class UserDynamicListPresenter extends FontWriterPresenter<UserDynamicListFragment> {
    /**
     * Paging cursor: the date of the last item loaded so far, sent as last_date by a load-more (a
     * refresh sends none). It is null before the first successful page.
     */
    private String lastData;

    /**
     * Only queues a UserDynamicListTask carrying this presenter, the arguments and the callback.
     */
    @ThreadPoint(ThreadType.HTTP)
    public void requestDynamicList(String guid, boolean isLoadMore, UserHomeActivity.OnChildListTitleChanged onChildListTitleChanged) {
        QsThreadPollHelper.runOnHttpThread(new UserDynamicListTask(this, guid, isLoadMore, onChildListTitleChanged));
    }

    /**
     * Blocking network work; it runs off the main thread. An unsuccessful response leaves the view
     * and the cursor untouched.
     */
    public void requestDynamicList_QsThread_0(String guid, boolean isLoadMore, UserHomeActivity.OnChildListTitleChanged onChildListTitleChanged) {

        UserHttp request = createHttpRequest(UserHttp.class);
        ModelUserMomentListReq req = new ModelUserMomentListReq();
        req.get_user_id = guid;
        req.last_date = isLoadMore ? lastData : null;

        // Must come after get_user_id is assigned, because the token hashes that field.
        setToken(req);
        ModelMomentInfoList modelMomentInfoList = request.requestUserMomentList(req);
        if (isSuccess(modelMomentInfoList) && modelMomentInfoList.info != null) {
            if (isLoadMore) {
                getView().addData(modelMomentInfoList.info.data);
            } else {
                getView().setData(modelMomentInfoList.info.data);
                // The footer is decided only on a refresh; a load-more leaves it as it was.
                getView().setFooterVisible(modelMomentInfoList.info.data != null && !modelMomentInfoList.info.data.isEmpty());
            }
            paging(modelMomentInfoList.info.data);
            // An empty or null page keeps the previous cursor, so the next load-more asks from the
            // same date again.
            if (modelMomentInfoList.info.data != null && !modelMomentInfoList.info.data.isEmpty()) {
                lastData = modelMomentInfoList.info.data.get(modelMomentInfoList.info.data.size() - 1).date;
            }
            if (onChildListTitleChanged != null) {
                onChildListTitleChanged.onChanged(2, modelMomentInfoList.info.totalcount);
            }
        } else if (isSuccess(modelMomentInfoList) && modelMomentInfoList.info == null) {
            paging(new ArrayList<>());
        }
    }

    /**
     * Builds the token as a nested hash: the inner hash covers sys followed by get_user_id, and
     * the outer hash covers t, then that inner hash, then clientSW, joined as strings.
     */
    private void setToken(ModelUserMomentListReq req) {
        req.token = UrlHasher.hash(req.t + UrlHasher.hash(req.sys + req.get_user_id) + req.clientSW);
    }


}
