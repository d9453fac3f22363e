/*
 * Drives the open-class purchase screen: it loads the lesson list, creates a pay order for the
 * chosen lessons, and checks an order after payment. Each public method queues a runnable on the
 * HTTP thread pool. A matching _QsThread_ method makes the request and picks the view's reaction
 * from the result code. An order with a page path leads to jumpToPayH5. A later checkPayOrder ends
 * in jumpToPaySuccess, askPayResult or a toast.
 */
package com.prinerex.openclass.presenter;

import android.text.TextUtils;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.OpenClassHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelOpenClassDetailReq;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.common.http.model.resp.ModelPayOrder;
import com.prinerex.openclass.fragment.OpenClassPayFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.font.openclass.runnable.LessonsRunnable;
import app.font.openclass.runnable.PayLessonsRunnable;
import app.font.openclass.runnable.RefreshInfoShowRunnable;

import java.util.ArrayList;

public class OpenClassPayFragmentPresenter extends FontWriterPresenter<OpenClassPayFragment> {

    @ThreadPoint(ThreadType.HTTP)
    public void checkPayOrder(String orderNo, boolean needRetry) {
        QsThreadPollHelper.runOnHttpThread(new RefreshInfoShowRunnable(this, orderNo, needRetry));
    }

    /**
     * Result "200" leads to the success screen. For "510", needRetry decides the outcome: when
     * true, the user is told to check the payment and refresh. When false, the view is asked to
     * query the result for this order.
     */
    public void checkPayOrder_QsThread_2(String orderNo, boolean needRetry) {
        getView().loading(false);
        OpenClassHttp http = createHttpRequest(OpenClassHttp.class);
        BaseModel base = http.checkOpenClassPayOrderRelease(orderNo);
        if (base != null) {
            if ("200".equals(base.getResult())) {
                getView().loadingClose();
                getView().jumpToPaySuccess();
            } else if ("510".equals(base.getResult())) {
                if (needRetry) {
                    getView().loadingClose();
                    QsToast.show("购买失败，请检查是否付款成功并返回刷新");
                } else {
                    // This branch does not close the loading dialog, so it stays up while the view
                    // asks about the result.
                    getView().askPayResult(orderNo);
                }
            } else {
                getView().loadingClose();
                QsToast.show("网络或服务器异常，请返回刷新");
            }
        } else {
            getView().loadingClose();
            QsToast.show("网络或服务器异常，请返回刷新");
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void getLessons(String id) {
        QsThreadPollHelper.runOnHttpThread(new LessonsRunnable(this, id));
    }

    public void getLessons_QsThread_0(String id) {
        OpenClassHttp http = createHttpRequest(OpenClassHttp.class);
        ModelOpenClassDetailReq selectClassItem = new ModelOpenClassDetailReq();
        selectClassItem.course_id = id;
        ModelOpenClassInfo resp = http.requestOpenClassLessonsList(selectClassItem);
        if (!isSuccess(resp)) {
            getView().showErrorView();
            return;
        }
        getView().showContentViews(resp);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void payLessons(String id, final ArrayList<String> lessonsList) {
        QsThreadPollHelper.runOnHttpThread(new PayLessonsRunnable(this, id, lessonsList));
    }

    public void payLessons_QsThread_1(String id, ArrayList lessonsList) {
        getView().loading();
        OpenClassHttp http = createHttpRequest(OpenClassHttp.class);
        // Lesson ids are joined with a trailing comma, which the substring drops: ["12","15"]
        // becomes "12,15". Math.max keeps an empty list at "" instead of a negative end index.
        StringBuilder lessonsId = new StringBuilder("");
        for (String lessonStr : (ArrayList<String>) lessonsList) {
            lessonsId.append(lessonStr);
            lessonsId.append(",");
        }
        ModelPayOrder item = http.getOpenClassPayOrderRelease(id, lessonsId.substring(0, Math.max(0, lessonsId.length() - 1)), "1");
        // The dialog is closed before the result is examined, so every branch below runs without
        // it.
        getView().loadingClose();
        if (item == null || item.data == null) {
            QsToast.show("获取订单失败，请重试");
            return;
        }
        // A "200" without both a page path and an order number counts as failure. A "201" goes
        // straight to the success screen without the pay page.
        if ("200".equals(item.getResult()) && !TextUtils.isEmpty(item.data.htmlPath) && !TextUtils.isEmpty(item.data.orderNumber)) {
            getView().jumpToPayH5(item);
        } else if ("201".equals(item.getResult())) {
            getView().jumpToPaySuccess();
        } else {
            QsToast.show("获取订单失败，请刷新重试");
        }
    }

}
