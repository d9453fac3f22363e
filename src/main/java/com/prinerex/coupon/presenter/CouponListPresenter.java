/*
 * Fetches the coupon list over HTTP and passes it to CouponListFragment as rows wrapped in
 * ResultHolder. requestCouponListData hands this presenter and the flag to a task on the HTTP
 * thread pool. requestCouponListData_QsThread_0 makes the blocking request and sends the result,
 * an empty list, or an error to the view.
 */
package com.prinerex.coupon.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.CouponHttp;
import com.prinerex.common.http.model.resp.ModelCouponInfo;
import com.prinerex.common.http.model.resp.ModelCouponList;
import com.prinerex.coupon.fragment.CouponListFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.bootstrap.ResultHolder;
import app.coupon.task.CouponListRequestTask;

import java.util.ArrayList;

public class CouponListPresenter extends FontWriterPresenter<CouponListFragment> {

    public void requestCouponListData_QsThread_0(boolean available) {
        // The flag is inverted into the request value: available true sends 0, false sends 1.
        ModelCouponList list = createHttpRequest(CouponHttp.class).requestMyCouponList(!available ? 1 : 0);
        // The view can be gone by the time the blocking call returns; the result is then dropped.
        if (getView() == null) {
            return;
        }
        if (isSuccess(list)) {
            ArrayList<ModelCouponInfo> data = list.data;
            if (data != null && !data.isEmpty()) {
                ArrayList<ResultHolder<ModelCouponInfo>> items = new ArrayList<>();
                for (ModelCouponInfo info : list.data) {
                    items.add(new ResultHolder<>(info));
                }
                getView().setData(items);
            } else {
                // A null or empty data list is passed to setData as null, not as an empty list.
                getView().setData(null);
            }
        } else {
            getView().showErrorView();
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestCouponListData(boolean available) {
        QsThreadPollHelper.runOnHttpThread(new CouponListRequestTask(this, available));
    }
}
