/*
 * Loads the comment list of a moment page by page for the comment list fragment and keeps the
 * footer and comment count in step with it. getCommentList queues the fetch on the HTTP pool. The
 * fetch fills or extends the view, moves the lastId cursor forward and publishes the total count
 * both as an event and to the view. Footer visibility is changed through a task posted for the
 * main thread.
 */
package com.prinerex.moment.detail.presenter;

import android.view.View;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.MomentHttp;
import com.prinerex.common.http.model.req.ModelMomentCommentReq;
import com.prinerex.common.http.model.resp.ModelMomentComments;
import com.prinerex.moment.detail.fragment.MomentDetailCommentListFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.MomentDetailEvent;
import app.util.AppUtils;
import app.util2.UrlHasher;
import app.moment.detail.async.GetCommentListTask;
import app.moment.detail.async.CommentListUpdateStateTask;

import java.util.ArrayList;

public class MomentDetailCommentListFragmentPresenter extends FontWriterPresenter<MomentDetailCommentListFragment> {
    /**
     * This is the paging cursor: it is reset to "0" on refresh, then set to the id of the last
     * comment of each non-empty page.
     */
    private String lastId;

    public void getCommentList_QsThread_0(boolean isRefresh, String momentId) {
        if (isRefresh) {
            lastId = "0";
        }
        MomentHttp http = createHttpRequest(MomentHttp.class);
        ModelMomentCommentReq req = new ModelMomentCommentReq();
        req.last_id = lastId;
        req.dynamic_id = momentId;
        req.token = UrlHasher.hash(req.dynamic_id + req.sys + UrlHasher.hash(req.clientSW + req.t));
        ModelMomentComments momentComments = http.getMomentComments(req);
        if (isSuccess(momentComments)) {
            if (isRefresh) {
                getView().setData(momentComments.info.comment_list);
                ArrayList<ModelMomentComments.ModelMomentCommentInfo> list = momentComments.info.comment_list;
                // The footer is shown only when a refresh returned at least one comment; loading
                // later pages leaves it alone.
                updateListState(list != null && list.size() > 0);
            } else {
                getView().addData(momentComments.info.comment_list);
            }
            ArrayList<ModelMomentComments.ModelMomentCommentInfo> commentList = momentComments.info.comment_list;
            // Example: a page ending with comment id "57" sets lastId to "57", and the next load
            // sends that as last_id; an empty or null page leaves the cursor unchanged.
            if (commentList != null && !commentList.isEmpty()) {
                // the last loaded comment is the paging cursor
                lastId = commentList.get(commentList.size() - 1).comment_id;
            }
            paging(momentComments.info.comment_list);
            // comment_count is converted with AppUtils.toInt before it is posted as an event and
            // shown by the view.
            QsHelper.eventPost(new MomentDetailEvent(AppUtils.toInt(momentComments.info.comment_count)));
            getView().setMomentCommentCount(AppUtils.toInt(momentComments.info.comment_count));
        }
    }

    public void updateListState_QsThread_1(boolean isShowFooter) {
        View footerView = getView().getFooterView();
        if (footerView != null) {
            footerView.setVisibility(isShowFooter ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 获取评论列表
     */
    @ThreadPoint(ThreadType.HTTP)
    public void getCommentList(boolean isRefresh, String momentId) {
        QsThreadPollHelper.runOnHttpThread(new GetCommentListTask(this, isRefresh, momentId));
    }

    @ThreadPoint(ThreadType.MAIN)
    private void updateListState(boolean isShowFooter) {
        QsThreadPollHelper.post(new CommentListUpdateStateTask(this, isShowFooter));
    }
}
