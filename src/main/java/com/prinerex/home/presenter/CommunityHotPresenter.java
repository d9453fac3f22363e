/*
 * Loads the hot community feed, a banner and link info for its fragment. Each load goes through a
 * public method that hands a task to the HTTP thread. Feed paging uses a single counter, and a
 * failed request leaves both the counter and the view unchanged.
 */
package com.prinerex.home.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.BookGroupHttp;
import com.prinerex.common.http.HomeHttp;
import com.prinerex.common.http.model.resp.ModelBanner;
import com.prinerex.common.http.model.resp.ModelCommunityHotListNew;
import com.prinerex.common.http.model.resp.ModelLinkInfo;
import com.prinerex.home.fragment.CommunityHotFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.home.presenter.task.CommunityHotBannerTask;
import app.home.presenter.task.CommunityHotDataTask;
import app.home.presenter.task.CommunityHotLinkTask;

public class CommunityHotPresenter extends FontWriterPresenter<CommunityHotFragment> {
    /**
     * Starts at 1. A refresh loads page 1 and then sets it to 2; appending increments it.
     */
    private int page = 1;

    public void requestBannerData_QsThread_1() {
        HomeHttp http = createHttpRequest(HomeHttp.class);
        ModelBanner modelBanner = http.requestBannerData();
        if (isSuccess(modelBanner)) {
            getView().updateBanner(modelBanner);
        }
    }

    /**
     * Example: a refresh requests page 1 and sets page to 2. The next append requests 2 and leaves
     * 3, and the one after requests 3 and leaves 4. A refresh always restarts at page 1, whatever
     * the counter holds.
     */
    public void requestData_QsThread_0(boolean page_flag) {
        HomeHttp http = createHttpRequest(HomeHttp.class);
        ModelCommunityHotListNew data = http.requestCommunityHotData(page_flag ? page : 1);
        if (page_flag) {
            // Both branches pass true as the second isSuccess argument, the same call shape used
            // for the course list.
            if (isSuccess(data, true)) {
                // 页码 +1
                page++;
                getView().addData(data.data);
            }
        } else {
            if (isSuccess(data, true)) {
                // 页码 +1
                page = 2;
                getView().setData(data.data);
            }
        }
    }

    public void requestLinkInfo_QsThread_2() {
        BookGroupHttp http = createHttpRequest(BookGroupHttp.class);
        ModelLinkInfo data = http.requestLinkInfo("0");
        if (isSuccess(data)) {
            getView().updateLinkInfo(data);
        }
    }

    /**
     * Each of the three public wrappers builds a task with this presenter and runs it on the HTTP
     * thread.
     */
    @ThreadPoint(ThreadType.HTTP)
    public void requestBannerData() {
        QsThreadPollHelper.runOnHttpThread(new CommunityHotBannerTask(this));
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestData(boolean page_flag) {
        QsThreadPollHelper.runOnHttpThread(new CommunityHotDataTask(this, page_flag));
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestLinkInfo() {
        QsThreadPollHelper.runOnHttpThread(new CommunityHotLinkTask(this));
    }
}
