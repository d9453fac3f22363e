/*
 * Loads the favours of one copy page by page, using lastId as the cursor. It works like the
 * comment list: a refresh resets the cursor to "0", replaces the list and shows the footer only
 * when the first page has entries. Any other call appends its page. Each successful, non-empty
 * page moves the cursor to its last collect_id before the page goes to paging. The public methods
 * only wrap their arguments in runnables, while the request and the footer change are written in
 * the _QsThread_ methods.
 */
package com.prinerex.jalvalio.presenter;

import android.view.View;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.CopyDetailHttp;
import com.prinerex.common.http.model.resp.ModelDetailFavours;
import com.prinerex.jalvalio.fragment.JalvaLioFavourListFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import jalvalio.task.GetFavourListRunnable;
import jalvalio.task.UpdateFavourListStateRunnable;

import java.util.List;

/**
 * Pages through the favours of one copy, as BookDetailFavourListFragmentPresenter does for a
 * book.
 */
public class JalvaLioFavourListFragmentPresenter extends FontWriterPresenter<JalvaLioFavourListFragment> {
    /**
     * Id of the last favour received, or "0" after a refresh: the collect_id_min of the next page.
     */
    private String lastId;

    public void getFavourList_QsThread_0(boolean isRefresh, String copyId) {
        if (isRefresh) {
            lastId = "0";
        }
        CopyDetailHttp http = createHttpRequest(CopyDetailHttp.class);
        ModelDetailFavours favours = http.requestCopyFavoursListData(copyId, lastId, "0");
        // When the answer fails, the list, the footer and lastId are all left as they were.
        if (isSuccess(favours)) {
            List<ModelDetailFavours.FavourModel> list = favours.collect;
            if (isRefresh) {
                getView().setData(list);
                updateListState(list != null && list.size() > 0);
            } else {
                getView().addData(list);
            }
            if (list != null && !list.isEmpty()) {
                // Example: a page whose last favour has collect_id "57" makes the next call send
                // "57". An empty page keeps the old cursor.
                lastId = list.get(list.size() - 1).collect_id;
            }
            paging(list);
        }
    }

    public void updateListState_QsThread_1(boolean state) {
        View footerView = getView().getFooterView();
        if (footerView != null) {
            footerView.setVisibility(state ? View.VISIBLE : View.GONE);
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void updateListState(boolean state) {
        QsThreadPollHelper.post(new UpdateFavourListStateRunnable(this, state));
    }

    @ThreadPoint(ThreadType.HTTP)
    public void getFavourList(boolean isRefresh, String copyId) {
        QsThreadPollHelper.runOnHttpThread(new GetFavourListRunnable(this, isRefresh, copyId));
    }
}
