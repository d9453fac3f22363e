/*
 * Loads the first page of the open-class course list and gives it to its fragment as
 * ResultHolder-wrapped items. The public request method runs a task on the HTTP thread. Each
 * holder's code is copied from its item's subjectType.
 */
package com.prinerex.home.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.OpenClassHttp;
import com.prinerex.common.http.model.resp.ModelMainRecommendInfo;
import com.prinerex.common.http.model.resp.ModelOpenClassRecommend;
import com.prinerex.home.fragment.CourseSelectListFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.bootstrap.ResultHolder;
import app.home.presenter.task.CourseListTask;

import java.util.ArrayList;
import java.util.List;

public class CourseListPresenter extends FontWriterPresenter<CourseSelectListFragment> {

    public void requestCourseListData_QsThread_0() {
        OpenClassHttp http = createHttpRequest(OpenClassHttp.class);
        // Only page 1 is ever requested here, because the presenter has no paging state.
        ModelOpenClassRecommend mModel = http.requestOpenClassList(1);
        if (isSuccess(mModel, true)) {
            // A missing data block leaves the view untouched. A null or empty menu still calls
            // setData, but with null.
            if (null != mModel.data) {
                getView().setData(createBeautyData(mModel.data.menu));
            }
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestCourseListData() {
        QsThreadPollHelper.runOnHttpThread(new CourseListTask(this));
    }

    /**
     * Returns null, not an empty list, for null or empty input. Otherwise it wraps every item in
     * order, with code set to that item's subjectType.
     */
    private List<ResultHolder<ModelMainRecommendInfo>> createBeautyData(List<ModelMainRecommendInfo> info) {
        if (info == null || info.isEmpty()) return null;
        List<ResultHolder<ModelMainRecommendInfo>> data = new ArrayList<>();
        for (ModelMainRecommendInfo item : info) {
            ResultHolder<ModelMainRecommendInfo> holder = new ResultHolder<>(item);
            holder.code = item.subjectType;
            data.add(holder);
        }
        return data;
    }
}
