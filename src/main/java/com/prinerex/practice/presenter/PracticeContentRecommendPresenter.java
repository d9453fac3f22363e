/*
 * Fetches the practice content categories and switches the view among error, empty and content
 * states. The HTTP client is created on every call.
 */
package com.prinerex.practice.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.FontBookHttp;
import com.prinerex.common.http.model.resp.ModelPracticeContentCategory;
import com.prinerex.practice.fragment.PracticeContentRecommendFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.font.practice.task.PracticeContentRecommendTask;

public class PracticeContentRecommendPresenter extends FontWriterPresenter<PracticeContentRecommendFragment> {

    @ThreadPoint(ThreadType.HTTP)
    public void requestRecommendCategoryData() {
        QsThreadPollHelper.runOnHttpThread(new PracticeContentRecommendTask(this));
    }

    public void requestRecommendCategoryData_QsThread_0() {
        FontBookHttp http = createHttpRequest(FontBookHttp.class);
        ModelPracticeContentCategory model = http.requestPracticeContentCategory();
        // A failed response shows the error view, and a successful one with no categories shows
        // the empty view. Otherwise the categories are passed to the view before the content view
        // is shown.
        if (isSuccess(model)) {
            if (model != null && model.book != null && !model.book.isEmpty()) {
                getView().updateView(model.book);
                getView().showContentView();
            } else {
                getView().showEmptyView();
            }
        } else {
            getView().showErrorView();
        }
    }
}
