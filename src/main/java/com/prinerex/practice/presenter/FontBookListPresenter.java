/*
 * Loads a paged list of recommended font books for a category, either replacing it from page 1 or
 * appending the next page. Each call signs a fresh timestamp together with the category. The page
 * counter is shared across calls and moves only on success.
 */
package com.prinerex.practice.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.FontBookHttp;
import com.prinerex.common.http.model.resp.ModelFontBookList;
import com.prinerex.practice.fragment.FontBookListFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.font.practice.task.RecommendFontBookTask;
import app.util2.UrlHasher;

public class FontBookListPresenter extends FontWriterPresenter<FontBookListFragment> {
    private FontBookHttp http;
    private int          page;

    @ThreadPoint(ThreadType.HTTP)
    public void requestMoreRecommendFontBook(String category, boolean isRefresh) {
        QsThreadPollHelper.runOnHttpThread(new RecommendFontBookTask(this, category, isRefresh));
    }

    public void requestMoreRecommendFontBook_QsThread_0(String category, boolean isRefresh) {
        if (http == null) http = createHttpRequest(FontBookHttp.class);
        // The same timestamp is used both inside the token and as the time parameter that is sent.
        String time = String.valueOf(System.currentTimeMillis());
        String token = getToken(time, category);
        if (isRefresh) {
            ModelFontBookList model = http.requestRecommendFontBookList(time, token, category, page);
            if (isSuccess(model)) {
                getView().addData(model.info);
                paging(model.info);
                // The counter moves after the view has the data. A full load sets it to 2, so
                // later appends ask for pages 2, 3 and so on. Before any full load it is 0.
                page++;
            }
        } else {
            page = 1;
            ModelFontBookList model = http.requestRecommendFontBookList(time, token, category, page);
            if (isSuccess(model)) {
                page = 2;
                getView().setData(model.info);
                paging(model.info);
            }
        }
    }


    private String getToken(String time, String category) {
        // The token is hash(category + hash(sys + time)).
        return UrlHasher.hash(category + UrlHasher.hash(getSys() + time));
    }
}
