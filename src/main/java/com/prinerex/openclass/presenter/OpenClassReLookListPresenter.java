/*
 * Fetches a lesson's replay message list for an OpenClassReLookListFragment, either from the start
 * or continuing after the last message already received. The work is queued on the HTTP thread
 * pool. The lastId field carries the msg_id of the most recent non-empty batch's last item from
 * one call to the next.
 */
package com.prinerex.openclass.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.OpenClassHttp;
import com.prinerex.common.http.model.resp.ModelOpenClassReLookList;
import com.prinerex.openclass.fragment.OpenClassReLookListFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.openclass.task.ReLookListRunnable;

public class OpenClassReLookListPresenter extends FontWriterPresenter<OpenClassReLookListFragment> {

    /**
     * Holds the msg_id of the last item of the latest non-empty batch. It is cleared to null
     * before a reload from the start.
     */
    private String lastId;

    @ThreadPoint(ThreadType.HTTP)
    public void requestReLookData(boolean isRefresh, String lessonId) {
        QsThreadPollHelper.runOnHttpThread(new ReLookListRunnable(this, isRefresh, lessonId));
    }

    public void requestReLookData_QsThread_0(boolean isRefresh, String lessonId) {
        OpenClassHttp openClassHttp = createHttpRequest(OpenClassHttp.class);
        // When isRefresh is true, this branch continues from lastId and appends with addData. The
        // else branch clears lastId and reloads with setData.
        if (isRefresh) {
            ModelOpenClassReLookList reLookList = openClassHttp.requestReLookListData(lessonId, lastId);
            if (isSuccess(reLookList)) {
                if (reLookList.info != null) {
                    getView().addData(reLookList.info.msg);
                    paging(reLookList.info.msg);
                    // lastId advances only on a non-empty batch, so an empty page leaves it
                    // pointing at the previous last item.
                    if (reLookList.info.msg != null && !reLookList.info.msg.isEmpty()) {
                        lastId = reLookList.info.msg.get(reLookList.info.msg.size() - 1).msg_id;
                    }
                }
            }
        } else {
            lastId = null;
            ModelOpenClassReLookList reLookList = openClassHttp.requestReLookListData(lessonId, null);
            if (isSuccess(reLookList)) {
                if (reLookList.info != null) {
                    getView().setData(reLookList.info.msg);
                    paging(reLookList.info.msg);

                    if (reLookList.info.msg != null && !reLookList.info.msg.isEmpty()) {
                        lastId = reLookList.info.msg.get(reLookList.info.msg.size() - 1).msg_id;
                    }
                }
            }

        }
    }
}
