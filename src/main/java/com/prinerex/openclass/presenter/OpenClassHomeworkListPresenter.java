/*
 * Loads a course's homework list page by page, keeping a cursor between calls. A refresh clears
 * the cursor and replaces the list, while a load-more passes the cursor and appends. After either
 * succeeds with a non-empty page, the cursor becomes the dynamic_id of the last item received.
 */
package com.prinerex.openclass.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.OpenClassHttp;
import com.prinerex.common.http.model.resp.ModelMomentInfoList;
import com.prinerex.openclass.fragment.OpenClassHomeworkListFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.font.openclass.runnable.HomeworkListRunnable;

public class OpenClassHomeworkListPresenter extends FontWriterPresenter<OpenClassHomeworkListFragment> {
    /**
     * Paging cursor shared by both paths. A load-more before any successful refresh sends null,
     * the same as a first-page request.
     */
    private String lastId;

    @ThreadPoint(ThreadType.HTTP)
    public void requestHomeworkList(String courseId, boolean loadMore) {
        QsThreadPollHelper.runOnHttpThread(new HomeworkListRunnable(this, courseId, loadMore));
    }

    public void requestHomeworkList_QsThread_0(String courseId, boolean loadMore) {
        OpenClassHttp http = createHttpRequest(OpenClassHttp.class);
        if (loadMore) {
            ModelMomentInfoList model = http.requestHomeworkListData(courseId, lastId);
            if (isSuccess(model) && model.info != null) {
                getView().addData(model.info.data);
                paging(model.info.data);
                // An empty or null page leaves the cursor unchanged, so the next load-more asks
                // for the same position again.
                if (model.info.data != null && !model.info.data.isEmpty()) {
                    lastId = model.info.data.get(model.info.data.size() - 1).dynamic_id;
                }
            }
        } else {
            // The cursor is cleared before the request, so a failed refresh also leaves it null.
            lastId = null;
            ModelMomentInfoList model = http.requestHomeworkListData(courseId, null);
            if (isSuccess(model) && model.info != null) {
                getView().setData(model.info.data);
                paging(model.info.data);
                if (model.info.data != null && !model.info.data.isEmpty()) {
                    lastId = model.info.data.get(model.info.data.size() - 1).dynamic_id;
                }
            }
        }
    }
}
