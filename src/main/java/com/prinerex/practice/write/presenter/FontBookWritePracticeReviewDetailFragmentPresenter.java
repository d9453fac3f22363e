/*
 * Checks a copybook for updates before review by requesting its start-practice info, then syncs it
 * locally. checkUpdate only queues a CheckUpdateTask on the HTTP thread, and
 * checkUpdate_QsThread_0 does the signed request. On success, the sync's flag goes through
 * notifyInitStartFinished, which passes the response's date and ini_path to the view. On failure
 * the view gets false, with those two values taken from the response where present and null
 * otherwise.
 */
package com.prinerex.practice.write.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.FontBookHttp;
import com.prinerex.common.http.model.req.ModelFontBookStartPracticeReq;
import com.prinerex.common.http.model.resp.ModelFontBookStartPractice;
import com.prinerex.practice.write.fragment.FontBookWritePracticeReviewDetailFragment;
import com.prinerex.practice.write.util.FontBookUtil;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import practice.task.CheckUpdateTask;
import app.util2.UrlHasher;

public class FontBookWritePracticeReviewDetailFragmentPresenter extends FontWriterPresenter<FontBookWritePracticeReviewDetailFragment> {

    private FontBookHttp fontBookHttp;

    /**
     * Reached only from the sync callback, after the response has passed the success check.
     */
    private void notifyInitStartFinished(String bookId, ModelFontBookStartPractice send, boolean flag) {
        getView().onInitStartFinished(flag, bookId, send.info.date, send.info.ini_path);
    }

    // 在HTTP线程中执行的实际逻辑
    public void checkUpdate_QsThread_0(String bookId, String localType) {
        if (fontBookHttp == null) {
            fontBookHttp = createHttpRequest(FontBookHttp.class);
        }
        ModelFontBookStartPracticeReq req = new ModelFontBookStartPracticeReq();
        req.book_id = bookId;
        // Only a localType of "1" sets the request type. Any other value, null included, leaves
        // the request default. localType itself is passed unchanged to syncFontBookData.
        if ("1".equals(localType)) {
            req.type = "1";
        }
        // 请求签名
        req.token = UrlHasher.hash(req.book_id + UrlHasher.hash(req.sys + req.user_id) + req.t);
        ModelFontBookStartPractice practice = fontBookHttp.requestFontBookInfoBeforeStartPractice(req);
        if (practice != null && "0".equals(practice.getResult())) {
            // The lambda captures bookId and practice, so the flag is reported with this
            // response's date and ini_path.
            FontBookUtil.syncFontBookData(bookId, localType, practice, flag -> notifyInitStartFinished(bookId, practice, flag));
        } else {
            FontBookWritePracticeReviewDetailFragment view = getView();
            // On failure the response or its info may be null, so date and ini_path fall back to
            // null instead of being read.
            ModelFontBookStartPractice.ModelFontBookStartPracticeInfo info = practice != null ? practice.info : null;
            view.onInitStartFinished(false, bookId, info != null ? info.date : null, info != null ? info.ini_path : null);
        }
    }

    /**
     * 在复习之前先从服务器拉去字帖的信息
     *
     * @param type 字帖id
     */
    @ThreadPoint(ThreadType.HTTP)
    public void checkUpdate(String type, String localType) {
        // Only queues the task with this presenter and both arguments on the HTTP thread.
        QsThreadPollHelper.runOnHttpThread(new CheckUpdateTask(this, type, localType));
    }
}
