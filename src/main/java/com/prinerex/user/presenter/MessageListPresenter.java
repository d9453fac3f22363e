/*
 * Loads the two lists of the message screen into one fragment. User messages page by the detail_id
 * of the last row shown; notices page by its detail_id and date. Both go through showData, which
 * replaces or extends the list, or on failure calls resetViewState to stop the refresh and load
 * indicators. After a successful refresh only, the matching unread count in UserConfig is set to 0
 * and committed.
 */
package com.prinerex.user.presenter;

import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.HomeHttp;
import com.prinerex.common.http.model.resp.ModelMessageData;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.fragment.MessageListFragment;

import java.util.List;

import app.user.presenter.tasks.MessageListDataTask;
import app.user.presenter.tasks.MessageListNoticeTask;
import app.user.presenter.tasks.MessageListResetTask;

/**
 * The two lists of the message screen: the messages users sent (follows, comments, favours) and the
 * notices. A load-more continues after the last row shown; a refresh clears the tab's unread count.
 */
public class MessageListPresenter extends FontWriterPresenter<MessageListFragment> {

    @ThreadPoint(ThreadType.HTTP)
    public void requestMessageData(boolean isLoadMore) {
        QsThreadPollHelper.runOnHttpThread(new MessageListDataTask(this, isLoadMore));
    }

    public void requestMessageData_QsThread_0(boolean isLoadMore) {
        ModelMessageData.MsgModel last = isLoadMore ? lastShown() : null;
        // A refresh sends "0" as the cursor. Both calls also send the current time in whole
        // seconds.
        ModelMessageData data = createHttpRequest(HomeHttp.class).requestMessageListData(last == null ? "0" : last.detail_id,
                System.currentTimeMillis() / 1000);
        if (showData(data, isLoadMore)) {
            UserConfig.getInstance().messageNews = 0;
            UserConfig.getInstance().commit();
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestNoticeData(boolean isLoadMore) {
        QsThreadPollHelper.runOnHttpThread(new MessageListNoticeTask(this, isLoadMore));
    }

    public void requestNoticeData_QsThread_2(boolean isLoadMore) {
        ModelMessageData.MsgModel last = isLoadMore ? lastShown() : null;
        // Notices page by two values and send empty strings, not "0", on a refresh.
        ModelMessageData data = createHttpRequest(HomeHttp.class).requestNoticeListData(last == null ? "" : last.detail_id,
                last == null ? "" : last.date);
        if (showData(data, isLoadMore)) {
            UserConfig.getInstance().noticeNews = 0;
            UserConfig.getInstance().commit();
        }
    }

    /** Shows the page; true when a refresh succeeded. */
    private boolean showData(ModelMessageData data, boolean isLoadMore) {
        // A failure returns false, so the unread count is kept.
        if (!isSuccess(data)) {
            resetViewState();
            return false;
        }
        if (isLoadMore) {
            getView().addData(data.info);
        } else {
            getView().setData(data.info);
        }
        paging(data.info);
        // A successful load-more also returns false, so only a refresh clears the unread count.
        return !isLoadMore;
    }

    private ModelMessageData.MsgModel lastShown() {
        List<ModelMessageData.MsgModel> shown = getView().getData();
        // null when nothing is shown, which makes a load-more fall back to the refresh cursor.
        return shown == null || shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** Ends the refreshing or loading of a request that failed. */
    @ThreadPoint(ThreadType.MAIN)
    public void resetViewState() {
        // The view calls are handed to QsThreadPollHelper.post, matching the MAIN thread point,
        // instead of running on the thread that reached showData.
        QsThreadPollHelper.post(new MessageListResetTask(this));
    }

    public void resetViewState_QsThread_1() {
        getView().stopRefreshing();
        // Both are called because the failed request may have been either a refresh or a
        // load-more.
        getView().closePullLoading();
    }
}
