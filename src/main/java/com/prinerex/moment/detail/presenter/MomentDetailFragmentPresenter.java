/*
 * Loads a moment's detail and handles the detail page's follow and remark-delete actions. Each
 * public annotated method queues a task: the detail fetch and remark deletion go to the HTTP pool,
 * and following goes to the single-work thread. The numbered methods do the blocking request and
 * report to the view. The detail fetch rewrites the returned H5 page address by appending signed
 * query parameters, and a successful remark deletion starts a fresh detail fetch.
 */
package com.prinerex.moment.detail.presenter;

import android.text.TextUtils;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.MomentHttp;
import com.prinerex.common.http.SearcherHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelMomentUploadReq;
import com.prinerex.common.http.model.resp.ModelMomentInfoJava;
import com.prinerex.common.model.UserConfig;
import com.prinerex.moment.detail.fragment.MomentDetailFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.MineEventEight;
import app.event.follow.NamedFlag;
import app.util2.UrlHasher;
import app.moment.detail.async.GetMomentDetailTask;
import app.moment.detail.async.RequestFollowUserTask;
import app.moment.detail.async.RequestDeleteRemarkTask;

import java.util.HashMap;

public class MomentDetailFragmentPresenter extends FontWriterPresenter<MomentDetailFragment> {

    public void getMomentDetail_QsThread_0(String momentId) {
        ModelMomentInfoJava momentDetailNew = createHttpRequest(MomentHttp.class).getMomentDetailNew(momentId);
        // A null response or null data skips the rewrite, but the view still receives the
        // response, possibly null, through refreshInfoShow.
        if (momentDetailNew != null) {
            ModelMomentInfoJava.ModelMomentInfoDetailJava data = momentDetailNew.data;
            if (data != null) {
                // An empty address is replaced with a default one before the parameters are
                // appended.
                if (TextUtils.isEmpty(data.h5Path)) {
                    momentDetailNew.data.h5Path = "http://www.moments.example";
                }
                ModelMomentUploadReq req = new ModelMomentUploadReq();
                req.dynamic_id = momentId;
                // The token nests sys, dynamic_id and user_id between t and clientSW. In the
                // append that follows, a path without "?" gains "?user_id=…", while "page?x=1"
                // gains "&user_id=…"; dynamic_id, sys, t, token and clientSW come after it in that
                // order.
                req.token = UrlHasher.hash(req.t + UrlHasher.hash(req.sys + req.dynamic_id + req.user_id) + req.clientSW);
                // append the signed request parameters to the H5 page address
                momentDetailNew.data.h5Path = new StringBuilder().append(momentDetailNew.data.h5Path)
                        .append(momentDetailNew.data.h5Path.contains("?") ? "&user_id=" : "?user_id=")
                        .append(req.user_id).append("&dynamic_id=").append(req.dynamic_id).append("&sys=")
                        .append(req.sys).append("&t=").append(req.t).append("&token=").append(req.token)
                        .append("&clientSW=").append(req.clientSW).toString();
            }
        }
        getView().refreshInfoShow(momentDetailNew);
    }

    public void requestDeleteRemark_QsThread_2(String momentId, String remarkId) {
        getView().loading();
        BaseModel model = createHttpRequest(MomentHttp.class)
                .deleteWorkRemark(remarkId, UserConfig.getInstance().getUserId());
        getView().loadingClose();
        // On success the detail is fetched again so the view shows the moment without the deleted
        // remark, and MineEventEight is posted with the remark id.
        if (model != null && model.isResponseOk()) {
            QsToast.show("\u70b9\u8bc4\u5df2\u5220\u9664");
            getMomentDetail(momentId);
            QsHelper.eventPost(new MineEventEight(remarkId));
        } else {
            QsToast.show("\u5220\u9664\u5931\u8d25");
        }
    }

    public void requestFollowUser_QsThread_1(String friendsId, boolean isFollow) {
        SearcherHttp http = createHttpRequest(SearcherHttp.class);
        HashMap map = new HashMap<>();
        // delete_tag is "0" to follow and "1" to unfollow.
        map.put("delete_tag", isFollow ? "0" : "1");
        map.put("friends_id", friendsId);
        map.put("user_id", UserConfig.getInstance().getUserId());
        BaseModel model = http.requestFollowUser(map);
        getView().loadingClose();
        // Only result "0" counts as success; it updates the follow UI through the view and posts
        // NamedFlag with the friend id and the new follow state.
        if (model != null && "0".equals(model.getResult())) {
            QsToast.show(isFollow ? "\u5173\u6ce8\u6210\u529f" : "\u5df2\u53d6\u6d88\u5173\u6ce8");
            getView().refreshFavourUI(isFollow);
            QsHelper.eventPost(new NamedFlag(friendsId, isFollow));
        } else {
            QsToast.show(isFollow ? "\u5173\u6ce8\u5931\u8d25" : "\u6682\u65f6\u65e0\u6cd5\u53d6\u6d88\u5173\u6ce8");
        }
    }

    /**
     * 获取作品详情信息
     */
    @ThreadPoint(ThreadType.HTTP)
    public void getMomentDetail(final String momentId) {
        QsThreadPollHelper.runOnHttpThread(new GetMomentDetailTask(this, momentId));
    }


    /**
     * 请求删除点评
     */
    @ThreadPoint(ThreadType.HTTP)
    public void requestDeleteRemark(final String momentId, final String remarkId) {
        QsThreadPollHelper.runOnHttpThread(new RequestDeleteRemarkTask(this, momentId, remarkId));
    }


    @ThreadPoint(ThreadType.SINGLE_WORK)
    public void requestFollowUser(final String friendsId, final boolean isFollow) {
        // Follow requests go to the single-work thread, not the HTTP pool that the other actions
        // use.
        QsThreadPollHelper.runOnSingleThread(new RequestFollowUserTask(this, friendsId, isFollow));
    }


}
