/*
 * Loads practice content for a category page by page, keeping only the language list of the first
 * book in each response. A full load starts at page 1. An append asks for the stored page and
 * moves it on only when the response has a book. The view's loading state is then set according to
 * whether that first book has any content.
 */
package com.prinerex.practice.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.FontBookHttp;
import com.prinerex.common.http.model.resp.ModelPracticeContent;
import com.prinerex.practice.fragment.PracticeContentRecommendChildFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.listview.LoadingState;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.font.practice.task.RefreshInfoShowRunnable;

import java.util.List;

public class PracticeContentRecommendChildPresenter extends FontWriterPresenter<PracticeContentRecommendChildFragment> {
    private FontBookHttp http;
    private int          page;

    @ThreadPoint(ThreadType.HTTP)
    public void requestRecommendData(String category, boolean isRefresh) {
        QsThreadPollHelper.runOnHttpThread(new RefreshInfoShowRunnable(this, category, isRefresh));
    }

    public void requestRecommendData_QsThread_0(String category, boolean isRefresh) {
        if (http == null) http = createHttpRequest(FontBookHttp.class);
        if (isRefresh) {
            ModelPracticeContent model = http.requestPracticeContentByCategory(category, page);
            if (isSuccess(model)) {
                if (model.book != null && model.book.size() > 0) {
                    getView().addData(model.book.get(0).language);
                    // The page moves only when a book came back, so a successful but empty
                    // response asks for the same page next time.
                    page++;
                }
            }
            // This runs even when isSuccess is false, as long as a model came back. A null model
            // leaves the loading state unchanged.
            if (model != null) unbelievablePaging(model.book);
        } else {
            page = 1;
            ModelPracticeContent model = http.requestPracticeContentByCategory(category, 1);
            if (isSuccess(model)) {
                if (model.book != null && model.book.size() > 0) {
                    page = 2;
                    getView().setData(model.book.get(0).language);
                }
            }
            if (model != null) unbelievablePaging(model.book);
        }
    }

    private void unbelievablePaging(List<ModelPracticeContent.ContentData> data) {
        // Normal is set only when the first book exists and its language list is non-empty. Every
        // other case, including a null or empty book list, sets TheEnd.
        if (data != null && !data.isEmpty()) {
            ModelPracticeContent.ContentData contentData = data.get(0);
            if (contentData != null && contentData.language != null && !contentData.language.isEmpty()) {
                getView().setLoadingState(LoadingState.Normal);
                return;
            }
        }
        getView().setLoadingState(LoadingState.TheEnd);
    }
}
