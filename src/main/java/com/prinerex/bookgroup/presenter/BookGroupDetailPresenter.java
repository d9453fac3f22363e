/*
 * Loads a book group's header, its newest and hot book lists, and sends follow or unfollow
 * requests, pushing each result into the fragment view. Each public request method only posts a
 * task to the HTTP thread pool, while the matching _QsThread_ method makes the blocking call,
 * updates the shared fields and calls the view. The newest list pages by a cursor (lastInfoId),
 * the hot list by page number, and each list's refresh resets the other's cursor, so load-more on
 * a list first needs a refresh of that same list.
 */
package com.prinerex.bookgroup.presenter;

import android.os.SystemClock;
import android.text.TextUtils;

import com.prinerex.bookgroup.fragment.BookGroupDetailFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.BookGroupHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelBookGroupInfo;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.http.model.resp.ModelBookList;
import com.prinerex.common.model.UserConfig;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.http.HttpCall;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.bookgroup.task.RequestFollowTask;
import app.bookgroup.task.RequestHeaderDataTask;
import app.bookgroup.task.RequestHotListDataTask;
import app.bookgroup.task.RequestNewestListDataTask;
import app.event.follow.TextFlagArgs;
import app.util.BookGroupFollowUtils;

import java.util.HashMap;
import java.util.List;

public class BookGroupDetailPresenter extends FontWriterPresenter<BookGroupDetailFragment>{
    private BookGroupHttp http;
    /**
     * Lock held for a whole follow request, so follow requests on this presenter run one at a time
     * even if several are queued.
     */
    private final Object followLocker = new Object();
    /**
     * Next hot-list page to request; it is 2 or more only after a successful hot refresh. The
     * newest-list path sets it to 1, which blocks hot load-more until the next hot refresh.
     */
    private int           page;

    private boolean isFollow;
    /**
     * Cursor for the newest list: "0" on refresh, then the last received item's info_id. The
     * hot-list path sets it to null.
     */
    private String  lastInfoId;
    private String  mSetId;
    private String  nowData;

    /**
     * For items with info_id 101 to 120 this stores "120". A null or empty list keeps the previous
     * cursor.
     */
    private void setLastInfoId(List<ModelBookInfo> fontlist) {
        if (fontlist == null || fontlist.isEmpty()) return;
        this.lastInfoId = String.valueOf(fontlist.get(fontlist.size() - 1).info_id);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestNewestListData(String set_id, boolean isLoadMore) {
        QsThreadPollHelper.runOnHttpThread(new RequestNewestListDataTask(this, set_id, isLoadMore));
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestHotListData(String set_id, boolean isLoadMore) {
        QsThreadPollHelper.runOnHttpThread(new RequestHotListDataTask(this, set_id, isLoadMore));
    }

    private List<ModelBookInfo> createBeautyData(List<ModelBookInfo> fontList) {
        return fontList;
    }

    /**
     * Stores set_id for later follow bookkeeping and sets page to 1, so a hot load-more after this
     * is refused until a hot refresh.
     */
    public void requestNewestListData_QsThread_1(String set_id, boolean isLoadMore) {
        mSetId = set_id;
        page = 1;
        if (http == null) http = createHttpRequest(BookGroupHttp.class);
        if (isLoadMore) {
            // Load-more with no cursor shows the pull-to-refresh toast and closes the loading
            // indicator without making a request.
            if (TextUtils.isEmpty(lastInfoId)) {
                QsToast.show("网络异常，请下拉刷新");
                SystemClock.sleep(500);
                getView().loadingClose();
                return;
            }
            ModelBookList data = http.requestBookGroupBookListNewestData(set_id, lastInfoId);
            if (isSuccess(data, true)) {
                getView().addData(createBeautyData(data.fontlist));
                getView().updateBookNum(data.font_num);
                paging(data.fontlist);
                // The cursor moves only on success, so a failed load-more keeps it and a retry
                // asks for the same slice.
                setLastInfoId(data.fontlist);
                nowData = data.nowdate;
                updateFollowInfo();
            }
        } else {
            // A refresh starts from cursor "0"; if the response fails or is empty, the cursor
            // stays "0".
            lastInfoId = "0";
            ModelBookList data = http.requestBookGroupBookListNewestData(set_id, lastInfoId);
            if (isSuccess(data, true)) {
                getView().setData(createBeautyData(data.fontlist), false);
                getView().updateBookNum(data.font_num);
                paging(data.fontlist);
                setLastInfoId(data.fontlist);
                nowData = data.nowdate;
                updateFollowInfo();
            }
        }

        // Every path that made a request waits 500 ms before closing the loading indicator, on
        // success and failure alike.
        SystemClock.sleep(500);
        getView().loadingClose();
    }


    @ThreadPoint(ThreadType.HTTP)
    public void requestFollow(boolean isFollow, String groupId) {
        QsThreadPollHelper.runOnHttpThread(new RequestFollowTask(this, isFollow, groupId));
    }

    /**
     * Sends concern "1" or "0", set_id and the current user id. The isFollow parameter is the
     * requested state; the field of the same name is set only from header data.
     */
    public void requestFollow_QsThread_3(boolean isFollow, String groupId) {
        synchronized (followLocker) {
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("concern", isFollow ? "1" : "0");
            paramMap.put("set_id", groupId);
            paramMap.put("user_id", UserConfig.getInstance().getUserId());
            HttpCall<BaseModel> httpCall = createHttpRequest(BookGroupHttp.class).requestFollow(paramMap);

            try {
                BaseModel result = execute(httpCall);
                // Only a result code of "0" counts as success. The view is told the outcome either
                // way.
                boolean success = "0".equals(result.getResult());
                getView().onRequestFollowCallback(isFollow, success);
                if (success) {
                    if (isFollow) {
                        // After a successful follow it waits one second before posting the event,
                        // while an unfollow posts at once. Both happen inside the lock, so queued
                        // follow requests wait as well.
                        SystemClock.sleep(1000);
                        QsHelper.eventPost(new TextFlagArgs(groupId, true));
                    } else {
                        QsHelper.eventPost(new TextFlagArgs(groupId, false));
                    }
                }

            } catch (Exception e) {
                // Any exception from the call or from reading its result skips the view callback.
                // Instead it posts a new header request for the stored mSetId, not for groupId.
                e.printStackTrace();
                requestHeaderData(mSetId);
            }
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestHeaderData(String mSetId) {
        QsThreadPollHelper.runOnHttpThread(new RequestHeaderDataTask(this, mSetId));
    }

    /**
     * The view receives the header even when the response is not a success. isFollow changes only
     * on success, where is_follow == 1 means followed.
     */
    public void requestHeaderData_QsThread_0(String mSetId) {
        this.mSetId = mSetId;
        if (http == null) http = createHttpRequest(BookGroupHttp.class);
        ModelBookGroupInfo modelBookGroupInfo = http.requestBookGroupHeaderData(mSetId);
        getView().updateHeader(modelBookGroupInfo);
        if (isSuccess(modelBookGroupInfo)) {
            isFollow = modelBookGroupInfo.is_follow == 1;
        }
        updateFollowInfo();
    }

    /**
     * Saves the follow record only when the group is followed and both mSetId and nowData are
     * non-empty; otherwise nothing is saved or removed.
     */
    private void updateFollowInfo() {
        L.i(initTag(), "updateFollowInfo.......  isFollow:" + isFollow + "   nowData:" + nowData);
        if (isFollow && !TextUtils.isEmpty(nowData) && !TextUtils.isEmpty(mSetId)) {
            BookGroupFollowUtils.saveFollow(mSetId, nowData);
        }
    }

    /**
     * Clears lastInfoId, so a newest-list load-more is refused until a newest refresh. Unlike the
     * newest path, this does not store set_id in mSetId.
     */
    public void requestHotListData_QsThread_2(String set_id, boolean isLoadMore) {
        lastInfoId = null;
        if (http == null) {
            http = createHttpRequest(BookGroupHttp.class);
        }

        if (isLoadMore) {
            // A page below 2 means no hot refresh has succeeded since the last reset.
            if (page < 2) {
                QsToast.show("网络异常，请下拉刷新");
                SystemClock.sleep(500);
                getView().loadingClose();
                return;
            }

            ModelBookList data = http.requestBookGroupBookListHotData(set_id, page);
            if (isSuccess(data, true)) {
                // Example: a refresh leaves page at 2, and a successful load-more then requests
                // page 2 and leaves 3. A failure keeps the value, so a retry repeats that page.
                page++;
                getView().addData(createBeautyData(data.fontlist));
                getView().updateBookNum(data.font_num);
                paging(data.fontlist);
                nowData = data.nowdate;
                updateFollowInfo();
            }
        } else {
            page = 1;
            ModelBookList data = http.requestBookGroupBookListHotData(set_id, page);
            if (isSuccess(data, true)) {
                page++;
                getView().setData(createBeautyData(data.fontlist), false);
                getView().updateBookNum(data.font_num);
                paging(data.fontlist);
                nowData = data.nowdate;
                updateFollowInfo();
            }
        }

        SystemClock.sleep(500);
        getView().loadingClose();
    }

}
