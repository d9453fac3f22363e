/*
 * Fetches the logged-in user's workplace info and hands it to the fragment. requestData() only
 * schedules a RequestMainDataTask that carries this presenter onto the HTTP thread pool.
 * requestData_QsThread_0 does the blocking request with the current user id and passes the
 * response straight to the view.
 */
package com.prinerex.teacher.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelUserWorkPlaceJava;
import com.prinerex.common.model.UserConfig;
import com.prinerex.teacher.fragment.WorkPlaceMainFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.workplace.loader.RequestMainDataTask;

public class WorkPlaceMainPresenter extends FontWriterPresenter<WorkPlaceMainFragment> {
    // Body of requestData(), executed on the HTTP thread
    public void requestData_QsThread_0() {
        UserHttp userHttp = createHttpRequest(UserHttp.class);
        // The response is not checked, so showInfo gets whatever the request returns, null
        // included.
        ModelUserWorkPlaceJava modelUserWorkHomePage = userHttp.requestUserWorkPlaceInfo(UserConfig.getInstance().getUserId());
        // The view is fetched only after the network call has returned, so it is the view attached
        // at that moment.
        WorkPlaceMainFragment fragment = getView();
        fragment.showInfo(modelUserWorkHomePage);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestData() {
        QsThreadPollHelper.runOnHttpThread(new RequestMainDataTask(this));
    }
}
