/*
 * Loads the practice home screen from three independent requests: recommended font books, the
 * user's practice info, and the user's own font books. requestData clears a bit mask and queues
 * all three on the HTTP pool. On success, each worker updates its part of the view, sets its own
 * bit under the presenter's lock, and checks the mask. The view switches to content and stops
 * refreshing only when all three bits are set, so the order in which the requests finish does not
 * matter.
 */
package com.prinerex.practice.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.FontBookHttp;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelFontBookList;
import com.prinerex.common.http.model.resp.ModelFontBookRecommendData;
import com.prinerex.common.http.model.resp.ModelUserPracticeInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.practice.fragment.PracticeMainFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.font.practice.task.PracticeMainFontBookTask;
import app.font.practice.task.PracticeInfoTask;
import app.font.practice.task.PracticeMyFontBookTask;
import app.util2.UrlHasher;

public class PracticeMainPresenter extends FontWriterPresenter<PracticeMainFragment> {
    /**
     * Each flag occupies its own hex digit, so OR-ing all three gives LOADING_STATE_FINISH
     * (0x111).
     */
    private static final int LOADING_STATE_FINISH_FONT_BOOK_DATA     = 0x001;           // 下方app推荐字帖加载完成
    private static final int LOADING_STATE_FINISH_TOP_MY_FONT_BOOK   = 0x100;         // 上方我的字帖加载完成
    private static final int LOADING_STATE_FINISH_PRACTICE_INFO_DATA = 0x010;     // 用户信息加载完成
    private static final int LOADING_STATE_FINISH                    = 0x111;    // 全部加载完成

    private FontBookHttp http;
    /**
     * Bit mask of the requests that have finished successfully in the current load.
     */
    private int          loadingState;

    public void requestData() {
        // The mask is reset before the tasks are queued so that bits from an earlier load cannot
        // complete this one.
        loadingState = 0;
        requestFontBookData();
        requestPracticeInfo();
        requestMyFontBookList();
    }

    @ThreadPoint(ThreadType.HTTP)
    private void requestFontBookData() {
        QsThreadPollHelper.runOnHttpThread(new PracticeMainFontBookTask(this));
    }

    @ThreadPoint(ThreadType.HTTP)
    private void requestMyFontBookList() {
        QsThreadPollHelper.runOnHttpThread(new PracticeMyFontBookTask(this));
    }

    @ThreadPoint(ThreadType.HTTP)
    private void requestPracticeInfo() {
        QsThreadPollHelper.runOnHttpThread(new PracticeInfoTask(this));
    }

    public void requestFontBookData_QsThread_0() {
        if (http == null) http = createHttpRequest(FontBookHttp.class);
        String currentTime = String.valueOf(System.currentTimeMillis());
        String token = getRequestFontBookToken(currentTime);
        ModelFontBookRecommendData model = http.requestFontBookRecommendData(currentTime, token);
        if (isSuccess(model)) {
            getView().updateRecommendFontGroup(model);
            synchronized (PracticeMainPresenter.this) {
                // Bits are set under the lock because the three workers may run at the same time
                // on different threads.
                loadingState |= LOADING_STATE_FINISH_FONT_BOOK_DATA;
            }
            showContentViewIfCan();
        }
    }

    public void requestMyFontBookList_QsThread_2() {
        if (http == null) http = createHttpRequest(FontBookHttp.class);
        String currentTime = String.valueOf(System.currentTimeMillis());
        String token = getMyFontBookToken(currentTime);
        // Fixed "0" values are sent for the last id and the practice time.
        ModelFontBookList model = http.requestMyFontBookList("0", "0", currentTime, token);
        if (isSuccess(model)) {
            getView().updateMyPracticeFontBookInfo(model.info);
            synchronized (PracticeMainPresenter.this) {
                loadingState |= LOADING_STATE_FINISH_TOP_MY_FONT_BOOK;
            }
            showContentViewIfCan();
        }
    }

    public void requestPracticeInfo_QsThread_1() {
        if (http == null) http = createHttpRequest(FontBookHttp.class);
        BaseModelReq req = new BaseModelReq();
        setPracticeInfoToken(req);
        ModelUserPracticeInfo model = http.requestUserPracticeInfo(req);
        // A failed request sets no bit, so content is not shown here until a later requestData
        // succeeds for all three.
        if (isSuccess(model)) {
            getView().updateMyPracticeInfo(model);
            synchronized (PracticeMainPresenter.this) {
                loadingState |= LOADING_STATE_FINISH_PRACTICE_INFO_DATA;
            }
            showContentViewIfCan();
        }
    }

    private String getMyFontBookToken(String time) {
        String userId = UserConfig.getInstance().getUserId();
        return UrlHasher.hash(userId + UrlHasher.hash(getSys() + time) + userId);
    }

    private String getRequestFontBookToken(String time) {
        // The recommended-books token hashes the fixed text "get_allbook" with hash(sys + time).
        return UrlHasher.hash("get_allbook" + UrlHasher.hash(getSys() + time));
    }

    private void setPracticeInfoToken(BaseModelReq req) {
        // The practice-info token is hash(clientSW + hash(sys + t) + user_id), with every field
        // taken from the request object.
        req.token = UrlHasher.hash(req.clientSW + UrlHasher.hash(req.sys + req.t) + req.user_id);
    }

    private void showContentViewIfCan() {
        L.i(initTag(), "showContentViewIfCan.....loadingState:" + Integer.toHexString
                (loadingState));
        // For example, if the recommended books finish first the mask is 0x001, and after the
        // practice info it is 0x011, which is not 0x111. Only when the user's books also finish
        // does the mask reach 0x111 and the content show.
        if (loadingState == LOADING_STATE_FINISH) {
            getView().showContentView();
            getView().stopRefreshing();
        }
    }
}
