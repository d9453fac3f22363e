/*
 * Loads one copy's comments page by page, using lastId as the cursor. A refresh resets the cursor,
 * replaces the list and shows the footer only when the first page has comments. A later call
 * appends its page instead. After each successful page the cursor moves to the last comment's id,
 * and the page goes to paging. getCommentList and updateListState only wrap their arguments in
 * runnables for the HTTP thread and the post helper; the request and the footer change are written
 * in the _QsThread_ methods.
 */
package com.prinerex.jalvalio.presenter;

import android.view.View;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.CopyDetailHttp;
import com.prinerex.common.http.model.resp.ModelDetailComments;
import com.prinerex.jalvalio.fragment.JalvaLioCommentListFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import jalvalio.task.GetCommentListRunnable;
import jalvalio.task.UpdateCommentListStateRunnable;

import java.util.List;

/**
 * Pages through the comments of one copy, as BookDetailCommentListFragmentPresenter does for a
 * book.
 */
public class JalvaLioCommentListFragmentPresenter extends FontWriterPresenter<JalvaLioCommentListFragment> {
    /**
     * Id of the last comment received, or "0" after a refresh: the min_id of the next page.
     */
    private String lastId;

    public void getCommentList_QsThread_0(boolean isRefresh, String copyId) {
        if (isRefresh) {
            lastId = "0";
        }
        CopyDetailHttp http = createHttpRequest(CopyDetailHttp.class);
        ModelDetailComments comments = http.requestCopyCommentListData(copyId, lastId);
        // On a failed answer nothing changes: the view keeps its list and lastId stays, so the
        // next call asks for the same page again.
        if (isSuccess(comments)) {
            List<ModelDetailComments.CommentModel> list = comments.comments;
            if (isRefresh) {
                getView().setData(list);
                updateListState(list != null && list.size() > 0);
            } else {
                getView().addData(list);
            }
            // A null or empty page leaves the cursor where it was. Example: a page ending with
            // comment_id "981" makes the next call send "981".
            if (list != null && !list.isEmpty()) {
                lastId = list.get(list.size() - 1).comment_id;
            }
            paging(list);
        }
    }

    public void updateListState_QsThread_1(boolean state) {
        // The footer may be absent, so a null footer is skipped.
        View footerView = getView().getFooterView();
        if (footerView != null) {
            footerView.setVisibility(state ? View.VISIBLE : View.GONE);
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void updateListState(boolean state) {
        QsThreadPollHelper.post(new UpdateCommentListStateRunnable(this, state));
    }

    @ThreadPoint(ThreadType.HTTP)
    public void getCommentList(boolean isRefresh, String copyId) {
        QsThreadPollHelper.runOnHttpThread(new GetCommentListRunnable(this, isRefresh, copyId));
    }
}
