/*
 * Loads a copybook's start-practice info from the server before write practice, then syncs it
 * locally or reports failure to the fragment. initStartPractice only queues a
 * StartWritePracticeTask on the HTTP thread. The signed request and the success check are in
 * initStartPractice_QsThread_0. On success, FontBookUtil.syncFontBookData reports through
 * InitFinishedCallback, which forwards its flag with the same book id and response to
 * onInitStartFinished.
 */
package com.prinerex.practice.write.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.FontBookHttp;
import com.prinerex.common.http.model.req.ModelFontBookStartPracticeReq;
import com.prinerex.common.http.model.resp.ModelFontBookStartPractice;
import com.prinerex.practice.write.fragment.FontBookWritePracticeDetailFragment;
import com.prinerex.practice.write.util.FontBookUtil;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import practice.task.StartWritePracticeTask;
import app.util2.UrlHasher;

public class FontBookWritePracticeDetailFragmentPresenter extends FontWriterPresenter<FontBookWritePracticeDetailFragment> {

    /**
     * Created on first use, then reused for each later request from this presenter.
     */
    private FontBookHttp fontBookHttp;

    // 在HTTP线程中执行的实际逻辑
    public void initStartPractice_QsThread_0(String bookId, String type) {
        if (fontBookHttp == null) {
            fontBookHttp = createHttpRequest(FontBookHttp.class);
        }
        ModelFontBookStartPracticeReq req = new ModelFontBookStartPracticeReq();
        // No type is set on this request, unlike the camera presenter, so it keeps the request
        // object's default. The token is computed after book_id is assigned because the signature
        // hashes it.
        req.book_id = bookId;
        // 请求签名
        req.token = UrlHasher.hash(req.book_id + UrlHasher.hash(req.sys + req.user_id) + req.t);
        ModelFontBookStartPractice practice = fontBookHttp.requestFontBookInfoBeforeStartPractice(req);
        // Success needs a non-null response whose result is "0". Otherwise the view gets false
        // straight away, and the response passed to it may be null.
        if (practice != null && "0".equals(practice.getResult())) {
            FontBookUtil.syncFontBookData(bookId, type, practice, new InitFinishedCallback(this, bookId, practice));
        } else {
            getView().onInitStartFinished(false, bookId, practice);
        }
    }

    /**
     * 在初始化之前先从服务器拉去字帖的信息
     *
     * @param category 字帖id
     */
    @ThreadPoint(ThreadType.HTTP)
    public void initStartPractice(String category,String type) {
        // Only queues the task with this presenter, the category and the type on the HTTP thread.
        QsThreadPollHelper.runOnHttpThread(new StartWritePracticeTask(this,category,type));

    }

    /**
     * Holds the book id and response so the sync's completion flag reaches the view together with
     * them.
     */
    class InitFinishedCallback implements FontBookUtil.OnFontBookInitFinished{
        private final FontBookWritePracticeDetailFragmentPresenter presenter;
        private final String bookId;
        private final ModelFontBookStartPractice practice;

        InitFinishedCallback(FontBookWritePracticeDetailFragmentPresenter presenter, String bookId, ModelFontBookStartPractice practice) {
            this.presenter = presenter;
            this.bookId = bookId;
            this.practice = practice;
        }

        @Override
        public void onInitFinished(boolean flag) {
            presenter.getView().onInitStartFinished(flag, bookId, practice);
        }
    }
}
