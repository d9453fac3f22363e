/*
 * Loads the user's own font books with cursor paging: the date and book id of the last item on one
 * page are sent to fetch the next page. A full load clears both cursors first, while an append
 * reuses them. Each request is signed with the user id and a fresh timestamp. In detail mode the
 * screen title shows the book count.
 */
package com.prinerex.practice.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.FontBookHttp;
import com.prinerex.common.http.model.resp.ModelFontBookInfo;
import com.prinerex.common.http.model.resp.ModelFontBookList;
import com.prinerex.common.model.UserConfig;
import com.prinerex.practice.fragment.MyFontBookListFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.font.practice.task.MyFontBookListTask;
import app.util2.UrlHasher;

public class MyFontBookListPresenter extends FontWriterPresenter<MyFontBookListFragment> {
    private FontBookHttp http;

    /**
     * Cursor pair kept between calls. It is set only from a successful page that has items.
     */
    private String mLastPracticeTime;
    private String mLastId;

    @ThreadPoint(ThreadType.HTTP)
    public void requestMyFontBookList(boolean isRefresh, String mIsDetail) {
        QsThreadPollHelper.runOnHttpThread(new MyFontBookListTask(this, isRefresh, mIsDetail));
    }

    public void requestMyFontBookList_QsThread_0(boolean isRefresh, String mIsDetail) {
        if (http == null) http = createHttpRequest(FontBookHttp.class);
        if (!isRefresh) {
            mLastId = "";
            mLastPracticeTime = "";
        }
        String currentTime = String.valueOf(System.currentTimeMillis());
        String token = getMyFontBookToken(currentTime);
        ModelFontBookList model = http.requestMyFontBookList(mLastId, mLastPracticeTime, currentTime, token);
        if (isSuccess(model)) {
            if (isRefresh) {
                getView().addData(model.info);
            } else {
                getView().setData(model.info);
            }
            if ("1".equals(mIsDetail)) {
                // The title is set only when mIsDetail is "1".
                getView().setActivityTitle("练字 " + model.book_count);
            }
            // The cursors are updated after the view gets the data. An empty page leaves them as
            // they were.
            setLastId(model);
            paging(model.info);
        }
    }

    private String getMyFontBookToken(String time) {
        String userId = UserConfig.getInstance().getUserId();
        // The token is hash(userId + hash(sys + time) + userId), with the user id on both sides.
        return UrlHasher.hash(userId + UrlHasher.hash(getSys() + time) + userId);
    }

    private void setLastId(ModelFontBookList model) {
        if (model != null && model.info != null && !model.info.isEmpty()) {
            ModelFontBookInfo info = model.info.get(model.info.size() - 1);
            mLastPracticeTime = info.date;
            mLastId = info.book_id;
        }
    }
}
