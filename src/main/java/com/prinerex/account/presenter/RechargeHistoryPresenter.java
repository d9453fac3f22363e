/*
 * Loads recharge history page by page. requestRechargeHistoryData queues a RechargeHistoryRunnable
 * on the HTTP thread pool. requestRechargeHistoryData_QsThread_0 refreshes from page 1, replacing
 * the view's data, or loads the next page and appends it. Each page's content is also passed to
 * paging.
 */
package com.prinerex.account.presenter;

import com.prinerex.R;
import com.prinerex.account.fragment.RechargeHistoryFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.MyAccountHttp;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelRechargeHistory;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.login.task.RechargeHistoryRunnable;

public class RechargeHistoryPresenter extends FontWriterPresenter<RechargeHistoryFragment> {
    /**
     * Next page to request: 0 before any refresh, 2 after a successful refresh, then one higher
     * per appended page.
     */
    private int page;

    @ThreadPoint(ThreadType.HTTP)
    public void requestRechargeHistoryData(boolean isLoadMore) {
        QsThreadPollHelper.runOnHttpThread(new RechargeHistoryRunnable(RechargeHistoryPresenter.this, isLoadMore));
    }

    public void requestRechargeHistoryData_QsThread_0(boolean isLoadMore) {
        MyAccountHttp myAccountHttp = createHttpRequest(MyAccountHttp.class);
        BaseModelReq reqModel = new BaseModelReq();
        if (isLoadMore) {
            // Load-more before a successful refresh (page 0 or 1) sends nothing and asks the user
            // to pull to refresh.
            if (page < 2) {
                QsToast.show(R.string.data_error_please_pull_to_refresh);
                return;
            }
            reqModel.page = page;
            ModelRechargeHistory modelRechargeHistory = myAccountHttp.requestRechargeHistoryData(reqModel);
            if (isSuccess(modelRechargeHistory) && modelRechargeHistory.data != null) {
                // page advances only on success, so a failed load-more retries the same page next
                // time.
                page++;
                getView().addData(modelRechargeHistory.data.content);
                paging(modelRechargeHistory.data.content);
            }

        } else {
            // A failed refresh leaves page at 1, which blocks load-more until a refresh succeeds.
            page = 1;
            reqModel.page = page;
            ModelRechargeHistory modelRechargeHistory = myAccountHttp.requestRechargeHistoryData(reqModel);
            if (isSuccess(modelRechargeHistory) && modelRechargeHistory.data != null) {
                page = 2;
                getView().setData(modelRechargeHistory.data.content);
                paging(modelRechargeHistory.data.content);
            }
        }
    }
}
