/*
 * Fetches pages of book comments for BookDetailCommentListFragment, using the comment id held in
 * lastId as a cursor. getCommentList queues a CommentListTask on the HTTP thread.
 * getCommentList_QsThread_0 performs the request, replaces the view's data on refresh or appends
 * to it otherwise, advances the cursor and passes the page to paging. updateListState posts a
 * CommentListStateTask, and updateListState_QsThread_1 shows or hides the footer.
 */
package com.prinerex.bookdetail.presenter;

import android.view.View;

import com.prinerex.bookdetail.fragment.BookDetailCommentListFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.BookDetailHttp;
import com.prinerex.common.http.model.req.ModelBookDetailCommentsReq;
import com.prinerex.common.http.model.resp.ModelDetailComments;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.bookdetail.presenter.task.CommentListTask;
import app.bookdetail.presenter.task.CommentListStateTask;

import java.util.List;

public class BookDetailCommentListFragmentPresenter extends FontWriterPresenter<BookDetailCommentListFragment> {
    /**
     * Holds the comment_id of the last comment received and is sent as min_id. A refresh resets it
     * to "0", and it stays null until the first refresh.
     */
    private String lastId;

    public void getCommentList_QsThread_0(boolean isRefresh, String bookId) {
        if (isRefresh) {
            lastId = "0";
        }
        BookDetailHttp http = createHttpRequest(BookDetailHttp.class);
        ModelBookDetailCommentsReq req = new ModelBookDetailCommentsReq();
        req.max_id = "0";
        req.min_id = lastId;
        req.show_id = bookId;
        ModelDetailComments comments = http.requestBookCommentListData(req);
        // On failure nothing changes: the view's data, the cursor and the footer all stay as they
        // were.
        if (isSuccess(comments)) {
            if (isRefresh) {
                getView().setData(comments.comments);
                List<ModelDetailComments.CommentModel> list = comments.comments;
                // The footer is shown only when a refresh returns at least one comment; a null or
                // empty first page hides it.
                updateListState(list != null && list.size() > 0);
            } else {
                getView().addData(comments.comments);
            }
            List<ModelDetailComments.CommentModel> list = comments.comments;
            if (list != null && !list.isEmpty()) {
                // The cursor only advances on a non-empty page. For example, a page ending with
                // comment_id "57" makes the next load send min_id "57", while an empty page leaves
                // the cursor where it was.
                lastId = list.get(list.size() - 1).comment_id;
            }
            // Runs for both refresh and load-more, including null or empty pages.
            paging(comments.comments);
        }
    }

    public void updateListState_QsThread_1(boolean state) {
        View footerView = getView().getFooterView();
        // Without a footer view the state change is silently dropped.
        if (footerView != null) {
            footerView.setVisibility(state ? View.VISIBLE : View.GONE);
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void updateListState(boolean state) {
        QsThreadPollHelper.post(new CommentListStateTask(this, state));
    }

    @ThreadPoint(ThreadType.HTTP)
    public void getCommentList(boolean isRefresh, String bookId) {
        QsThreadPollHelper.runOnHttpThread(new CommentListTask(this, isRefresh, bookId));
    }
}
