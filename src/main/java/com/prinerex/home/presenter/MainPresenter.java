/*
 * requestData fetches the recommendations with a blocking execute on the HTTP thread. When the
 * fragment is still attached, it posts an update to the main thread on success with data, and
 * otherwise shows the fragment's error view. showAdIfNeed only sends the ad request and passes the
 * response to isSuccess.
 */
package com.prinerex.home.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.HomeHttp;
import com.prinerex.common.http.model.resp.ModelMainRecommendMultipleList;
import com.prinerex.home.fragment.MainFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.home.presenter.task.MainAdShowTask;
import app.home.presenter.task.MainDataRequestTask;

/**
 * 首页：推荐数据和开屏广告。Each public method posts its task, which runs the matching _QsThread_
 * body, as the tasks in app.home.presenter.task expect.
 */
public class MainPresenter extends FontWriterPresenter<MainFragment> {

    @ThreadPoint(ThreadType.HTTP)
    public void showAdIfNeed() {
        QsThreadPollHelper.runOnHttpThread(new MainAdShowTask(this));
    }

    public void showAdIfNeed_QsThread_0() {
        isSuccess(createHttpRequest(HomeHttp.class).requestADInfo());
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestData() {
        QsThreadPollHelper.runOnHttpThread(new MainDataRequestTask(this));
    }

    /**
     * An exception from execute leaves the method before the view is read, so neither the update
     * nor the error view happens.
     */
    public void requestData_QsThread_1() throws Exception {
        ModelMainRecommendMultipleList model = createHttpRequest(HomeHttp.class).requestRecommendData().execute();
        final MainFragment view = getView();
        // A detached fragment ends the call quietly.
        if (view == null) return;
        if (isSuccess(model) && model.data != null) {
            // The lambda captures the fragment and model.data; the post moves the view update to
            // the main thread.
            QsThreadPollHelper.post(() -> view.updateView(model.data));
        } else {
            // Reached both for a failed response and for a successful one that has no data.
            view.showErrorView();
        }
    }
}
