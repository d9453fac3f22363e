/*
 * Loads one page of book groups for a parent and child category and passes it to the fragment,
 * replacing the list on refresh or appending to it on load-more. The public method posts a task to
 * the HTTP thread, while the _QsThread_0 method makes the blocking request and tracks the next
 * page.
 */
package com.prinerex.bookgroup.presenter;

import com.prinerex.R;
import com.prinerex.bookgroup.fragment.BookGroupListFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.BookGroupHttp;
import com.prinerex.common.http.model.resp.ModelBookGroupList;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.bookgroup.task.RequestBookGroupListTask;

public class BookGroupListPresenter extends FontWriterPresenter<BookGroupListFragment> {
    /**
     * Next page to request; it is 2 or more only after a successful refresh.
     */
    private int page;

    @ThreadPoint(ThreadType.HTTP)
    public void requestBookGroupListData(String parent_id, String son_id, boolean isLoadMore) {
        QsThreadPollHelper.runOnHttpThread(new RequestBookGroupListTask(this, parent_id, son_id, isLoadMore));
    }

    public void requestBookGroupListData_QsThread_0(String parent_id, String son_id, boolean isLoadMore) {
        BookGroupHttp http = createHttpRequest(BookGroupHttp.class);

        if (isLoadMore) {// 加载下一页
            // No refresh has succeeded yet, so it shows the pull-to-refresh toast and returns with
            // no request and no other view call.
            if (page < 2) {
                QsToast.show(R.string.data_error_please_pull_to_refresh);
                return;
            }
            ModelBookGroupList modelBookGroupList = http.requestBookGroupListData(parent_id, son_id, page);
            // Only a successful response that carries info counts. Otherwise page and the view
            // stay unchanged, so a retry asks for the same page.
            if (isSuccess(modelBookGroupList) && modelBookGroupList.info != null) {
                page++;
                getView().addData(modelBookGroupList.info.fontset);
                paging(modelBookGroupList.info.fontset);
            }
        } else { // 刷新
            page = 1;
            ModelBookGroupList modelBookGroupList = http.requestBookGroupListData(parent_id, son_id, page);
            if (isSuccess(modelBookGroupList) && modelBookGroupList.info != null) {
                // After page 1 loads, load-more asks for page 2, then 3, and so on.
                page = 2;
                getView().setData(modelBookGroupList.info.fontset);
                paging(modelBookGroupList.info.fontset);
            }
        }
    }
}
