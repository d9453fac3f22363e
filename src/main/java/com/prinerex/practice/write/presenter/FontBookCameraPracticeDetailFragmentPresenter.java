/*
 * Loads a copybook's start-practice info from the server for the camera practice screen, then
 * syncs it locally or reports failure to the fragment. initStartPractice only queues a
 * StartCameraPracticeTask on the HTTP thread. The signed request, the response check and the
 * hand-off to FontBookUtil.syncFontBookData are in initStartPractice_QsThread_0. The sync reports
 * back through InitFinishedCallback, which passes its flag to the fragment's onInitStartFinished
 * along with the same book id and response.
 */
package com.prinerex.practice.write.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.FontBookHttp;
import com.prinerex.common.http.model.req.ModelFontBookStartPracticeReq;
import com.prinerex.common.http.model.resp.ModelFontBookStartPractice;
import com.prinerex.practice.write.fragment.FontBookCameraPracticeDetailFragment;
import com.prinerex.practice.write.util.FontBookUtil;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import practice.task.StartCameraPracticeTask;
import app.util2.UrlHasher;

public class FontBookCameraPracticeDetailFragmentPresenter extends FontWriterPresenter<FontBookCameraPracticeDetailFragment> {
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
        req.book_id = bookId;
        // The request type is fixed at "1" whatever type the caller passed; the type argument only
        // goes on to syncFontBookData. book_id is set before signing because the token hashes it
        // together with sys, user_id and t, which are not assigned here.
        req.type = "1";
        // 请求签名
        req.token = UrlHasher.hash(req.book_id + UrlHasher.hash(req.sys + req.user_id) + req.t);
        ModelFontBookStartPractice practice = fontBookHttp.requestFontBookInfoBeforeStartPractice(req);
        // Only a non-null response whose result equals "0" is synced. A null response or any other
        // result is reported as failure at once, and the possibly null response is passed to the
        // view.
        if (practice != null && "0".equals(practice.getResult())) {
            FontBookUtil.syncFontBookData(bookId, type, practice, new InitFinishedCallback(this, bookId, practice));
        } else {
            getView().onInitStartFinished(false, bookId, practice);
        }
    }

    /**
     * 拍照练习：在初始化之前先从服务器拉去字帖的信息
     *
     * @param path 字帖id
     */
    @ThreadPoint(ThreadType.HTTP)
    public void initStartPractice(String path,String type) {

       // Only schedules the task with this presenter, the path and the type; nothing is requested
       // on the calling thread.
       QsThreadPollHelper.runOnHttpThread(new StartCameraPracticeTask(this,path,type));

    }

    /**
     * Keeps the book id and response so the flag from the sync can be reported to the view
     * together with them.
     */
    class InitFinishedCallback implements FontBookUtil.OnFontBookInitFinished{
        private final FontBookCameraPracticeDetailFragmentPresenter presenter;
        private final String bookId;
        private final ModelFontBookStartPractice practice;

        InitFinishedCallback(FontBookCameraPracticeDetailFragmentPresenter presenter, String bookId, ModelFontBookStartPractice practice) {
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
