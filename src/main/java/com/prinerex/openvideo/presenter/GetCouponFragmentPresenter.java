/*
 * Claims a coupon by code and refreshes the coupon list, doing both network calls on the HTTP
 * thread pool and reporting to GetCouponFragment. A claim opens a loading state and toasts the
 * outcome. It then always requests the list again with isOut true, so the loading state closes
 * once the list answers.
 */
package com.prinerex.openvideo.presenter;

import android.text.TextUtils;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.CouponHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelCouponList;
import com.prinerex.openvideo.fragment.GetCouponFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.task.presenter.RequestCouponDataTask;
import app.task.presenter.GetCouponTask;

public class GetCouponFragmentPresenter extends FontWriterPresenter<GetCouponFragment> {

    @ThreadPoint(ThreadType.HTTP)
    public void getCoupon(String couponCode, String openId) {
        // Only queues a GetCouponTask; the request itself is in getCoupon_QsThread_1.
        QsThreadPollHelper.runOnHttpThread(new GetCouponTask(this, couponCode, openId));
    }

    public void getCoupon_QsThread_1(String couponCode, String openId) {
        getView().loading(false);
        CouponHttp couponHttp = createHttpRequest(CouponHttp.class);
        BaseModel baseModel = couponHttp.getCoupon(couponCode, openId);
        // A null response and a failure without a message both fall back to the generic retry
        // toast; a failure with a message shows the server's text.
        if (baseModel != null) {
            if (baseModel.isResponseOk()) {
                QsToast.show("恭喜，抢到了");
            } else {
                if (TextUtils.isEmpty(baseModel.getMessage())) {
                    QsToast.show("领取异常，请重试");
                } else {
                    QsToast.show(baseModel.getMessage());
                }
            }
        } else {
            QsToast.show("领取异常，请重试");
        }
        // Runs after every outcome, so the list reflects the claim and loadingClose is reached.
        requestData(couponCode, true);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestData(String couponCode, boolean isOut) {
        QsThreadPollHelper.runOnHttpThread(new RequestCouponDataTask(this, couponCode, isOut));
    }

    public void requestData_QsThread_0(String couponCode, boolean isOut) {
        CouponHttp couponHttp = createHttpRequest(CouponHttp.class);
        ModelCouponList modelCouponList = couponHttp.requestCouponListToGet(couponCode);
        // isOut is true only when this follows a claim, which opened the loading state.
        if (isOut) {
            getView().loadingClose();
        }
        if (isSuccess(modelCouponList)) {
            getView().showList(modelCouponList.data);
        } else {
            getView().showErrorView();
        }
    }
}
