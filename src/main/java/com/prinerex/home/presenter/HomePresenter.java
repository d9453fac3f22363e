/*
 * The news check runs only for a logged-in user and posts HomeUserEvent when the response
 * succeeds. The update check copies the returned state and download URL into the AppConfig
 * singleton, then posts AppUpdateCheckCallbackEvent so that handlers read the new values. The
 * config request is only sent. A page change reports its new position to EventUploadUtils as the
 * page name.
 */
package com.prinerex.home.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.HomeHttp;
import com.prinerex.common.http.model.resp.ModelAppUpdate;
import com.prinerex.common.http.model.resp.ModelMessageInfo;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.home.HomeActivity;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.AppUpdateCheckCallbackEvent;
import app.core.common.event.HomeUserEvent;
import app.home.presenter.task.HomeAppUpdateTask;
import app.home.presenter.task.HomeConfigParamsTask;
import app.home.presenter.task.HomeNewsCheckTask;
import app.home.presenter.task.HomeOldLogicTask;

/**
 * 首页的业务逻辑：新消息、版本升级、配置参数。Each public method posts its task, which runs the
 * matching _QsThread_ body, as the tasks in app.home.presenter.task expect.
 */
public class HomePresenter extends FontWriterPresenter<HomeActivity> {

    @ThreadPoint(ThreadType.HTTP)
    public void checkHasNews() {
        QsThreadPollHelper.runOnHttpThread(new HomeNewsCheckTask(this));
    }

    public void checkHasNews_QsThread_0() {
        // A logged-out user skips the request, so no event is posted.
        if (!AppConfig.getInstance().isLogin()) return;
        ModelMessageInfo model = createHttpRequest(HomeHttp.class).requestCheckHasNews(null, null, null, null, null);
        // A failed response posts nothing.
        if (isSuccess(model)) QsHelper.eventPost(new HomeUserEvent());
    }

    @ThreadPoint(ThreadType.HTTP)
    public void checkAppUpdate(boolean showDialog) {
        QsThreadPollHelper.runOnHttpThread(new HomeAppUpdateTask(this, showDialog));
    }

    public void checkAppUpdate_QsThread_1(boolean showDialog) {
        ModelAppUpdate model = createHttpRequest(HomeHttp.class).checkAppUpdate();
        // Success alone decides whether the callback event fires; with null data the earlier
        // AppConfig values stay and the event still fires.
        if (isSuccess(model)) {
            if (model.data != null) {
                // Written before the event is posted, so handlers see these values.
                AppConfig.getInstance().appUpdateState = model.data.state;
                AppConfig.getInstance().appUpdateDownloadUrl = model.data.url;
            }
            QsHelper.eventPost(new AppUpdateCheckCallbackEvent());
        }
    }

    @ThreadPoint(ThreadType.WORK)
    public void executeOldLogic() {
        QsThreadPollHelper.runOnWorkThread(new HomeOldLogicTask(this));
    }

    public void executeOldLogic_QsThread_2() {
        // No data of an older version is left to move.
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestConfigParams() {
        QsThreadPollHelper.runOnHttpThread(new HomeConfigParamsTask(this));
    }

    public void requestConfigParams_QsThread_4() {
        createHttpRequest(HomeHttp.class).requestConfigParams();
    }

    public void setDefaultMusicIfNeed() {
    }

    public void onPageSelectedChanged(int position, int oldPosition) {
        // For example, position 2 is reported as the page name "2".
        EventUploadUtils.onPageStart(String.valueOf(position));
    }
}
