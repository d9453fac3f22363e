/*
 * Loads a paged list of works of a given type and feeds it to the fragment, either replacing the
 * list on refresh or appending on load-more. requestData schedules a RequestMomentDataTask on the
 * HTTP thread, and requestData_QsThread_0 does the blocking fetch. The page counter is shared
 * between calls, so each load-more continues from the last successful request.
 */
package com.prinerex.teacher.presenter;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelWorkList;
import com.prinerex.teacher.fragment.WorkPlaceMomentListFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.workplace.loader.RequestMomentDataTask;

public class WorkPlaceMomentListPresenter extends FontWriterPresenter<WorkPlaceMomentListFragment> {
    /**
     * Next page number to request: starts at 1, is reset to 1 on refresh and moves forward only
     * after a response that carries data.
     */
    private int page = 1;

    // Body of requestData(boolean, int), executed on the HTTP thread
    public void requestData_QsThread_0(boolean isLoadMore, int type) {
        UserHttp userHttp = createHttpRequest(UserHttp.class);
        // Example: a refresh fetches page 1 and sets page to 2, so the next load-more requests
        // "2"; if that returns items, page becomes 3.
        if (isLoadMore) {
            ModelWorkList modelWorkList = userHttp.requestUserWorkPlaceWorkList(String.valueOf(page), String.valueOf(type));
            if (modelWorkList != null && modelWorkList.data != null) {
                if (modelWorkList.data.content != null && modelWorkList.data.content.size() > 0) {
                    page++;
                    getView().addData(modelWorkList.data.content);
                    paging(modelWorkList.data.content);
                } else {
                    QsToast.show("没有更多了");
                    paging(modelWorkList.data.content);
                }
            } else QsToast.show(R.string.network_bad);

        } else {
            // Refresh always requests page 1 and advances page even when content is null or empty,
            // unlike load-more.
            page = 1;
            ModelWorkList modelWorkList = userHttp.requestUserWorkPlaceWorkList(String.valueOf(1), String.valueOf(type));
            if (modelWorkList != null && modelWorkList.data != null) {
                page++;
                getView().setData(modelWorkList.data.content);
                paging(modelWorkList.data.content);
            } else QsToast.show(R.string.network_bad);
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestData(boolean isLoadMore, int type) {
        QsThreadPollHelper.runOnHttpThread(new RequestMomentDataTask(this, isLoadMore, type));
    }

}
