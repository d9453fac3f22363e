/*
 * Runs the network side of a single-coupon screen: loading the coupon, loading its classes page by
 * page, and claiming it. getCoupon, requestClassList and requestCouponData each hand their
 * arguments to a task on the HTTP thread pool. A successful coupon load starts a refreshing
 * class-list load, and a claim shows a toast and then reloads the coupon with refresh on. The page
 * counter is shared between refresh calls and load-more calls.
 */
package com.prinerex.coupon.presenter;

import android.text.TextUtils;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.CouponHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelCouponInfo;
import com.prinerex.common.http.model.resp.ModelCouponItem;
import com.prinerex.common.http.model.resp.ModelOpenClassListOfCoupon;
import com.prinerex.coupon.CouponSingleActivity;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.coupon.task.ClassListRequestTask;
import app.coupon.task.CouponDataRequestTask;
import app.coupon.task.CouponFetchTask;

public class CouponSingleActivityPresenter extends FontWriterPresenter<CouponSingleActivity> {
    /**
     * Next page to ask for: a refresh sets it to 1, and each successful page adds one. For
     * example, a refresh loads page 1 and leaves 2, so the next load-more asks for page 2 and
     * leaves 3. A failed load-more leaves the counter as it was, so the same page is asked for
     * again.
     */
    private int page = 1;

    public void getCoupon_QsThread_2(String couponId) {
        // The loading view is opened here; the follow-up requestCouponData passes isRefresh true,
        // the flag under which the coupon handler calls loadingClose.
        getView().loading(false);
        BaseModel result = createHttpRequest(CouponHttp.class).getCoupon(null, couponId);
        // A null result and a failure with an empty message show the same fallback toast; a
        // failure that has a message shows the server's text instead.
        if (result != null) {
            if (result.isResponseOk()) {
                QsToast.show("\u606d\u559c\uff0c\u62a2\u5230\u4e86");
            } else if (TextUtils.isEmpty(result.getMessage())) {
                QsToast.show("\u9886\u53d6\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5");
            } else {
                QsToast.show(result.getMessage());
            }
        } else {
            QsToast.show("\u9886\u53d6\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5");
        }
        // The coupon is reloaded whether the claim worked or not.
        requestCouponData(couponId, true);
    }

    public void requestClassList_QsThread_1(String couponId, boolean isRefresh, ModelCouponInfo info) {
        CouponHttp http = createHttpRequest(CouponHttp.class);
        if (isRefresh) {
            page = 1;
            // A refresh always asks for page 1 with a page size of 10, whatever the counter held.
            ModelOpenClassListOfCoupon classList = http.requestCouponClassList(couponId, 1, 10);
            if (getView() == null) {
                return;
            }
            if (isSuccess(classList)) {
                page++;
                getView().showInfo(info, classList, true);
                paging(classList.data.courseList);
            } else {
                // Only the refresh path shows the error view; a failed load-more makes no change
                // on screen.
                getView().showErrorView();
            }
        } else {
            ModelOpenClassListOfCoupon classList = http.requestCouponClassList(couponId, page, 10);
            if (getView() == null) {
                return;
            }
            if (isSuccess(classList)) {
                page++;
                getView().showInfo(info, classList, false);
                paging(classList.data.courseList);
            }
        }
    }

    public void requestCouponData_QsThread_0(String couponId, boolean isRefresh) {
        ModelCouponItem item = createHttpRequest(CouponHttp.class).requestCouponInfo(couponId);
        if (getView() == null) {
            return;
        }
        if (isRefresh) {
            // loadingClose is called only for refreshes, before the result is checked, so it runs
            // on failure too.
            getView().loadingClose();
        }
        if (isSuccess(item)) {
            ModelCouponInfo data = item.data;
            // A successful response with no data counts as an error, and no class list is
            // requested.
            if (data == null) {
                getView().showErrorView();
            } else {
                requestClassList(couponId, true, data);
            }
        } else {
            getView().showErrorView();
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void getCoupon(final String couponId) {
        QsThreadPollHelper.runOnHttpThread(new CouponFetchTask(this, couponId));
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestClassList(final String couponId, final boolean isRefresh, final ModelCouponInfo info) {
        QsThreadPollHelper.runOnHttpThread(new ClassListRequestTask(this, couponId, isRefresh, info));
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestCouponData(String couponId, boolean isRefresh) {
        QsThreadPollHelper.runOnHttpThread(new CouponDataRequestTask(this, couponId, isRefresh));
    }
}
