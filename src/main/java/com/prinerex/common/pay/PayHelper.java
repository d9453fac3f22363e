/*
 * Runs a course purchase: dispatchPay gathers the fields from an existing order or a new purchase,
 * and requestPay checks the diamond balance, works out the cash left after coupon and diamonds,
 * and asks the server to create the order. If diamonds cover everything, success is reported at
 * once; otherwise startH5Pay opens an H5 payment page and, when the launching activity resumes,
 * hands the result check to a PayRunnable on the HTTP pool. The static isPaying flag is the shared
 * state that ties the page launch to that single resume check. Results reach the PayCallback on
 * the UI thread through postSuccess and postFailed.
 */
package com.prinerex.common.pay;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.http.OpenVideoHttp;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelCouponInfo;
import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava;
import com.prinerex.common.http.model.resp.ModelOrderInfo;
import com.prinerex.common.http.model.resp.ModelPayOrder;
import com.prinerex.common.http.model.resp.ModelUserInfoJava;
import com.prinerex.common.model.UserConfig;
import com.prinerex.openclass.OpenClassPayH5Activity;
import com.prinerex.shop.model.PurchaseInfo;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.LifeCycleCallbacksAdapter;
import com.garletix.qsbase.common.http.HttpHelper;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvvm.IView;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

import app.order.pay.PurchaseSummary;
import app.event.follow.TitleHolder;
import app.core.common.event.CourseRefreshEvent;
import app.pay.PayRunnable;
import app.util.AppUtils;
import app.util2.CountFormatter;

import java.util.List;

/**
 * Descrip: 支付流程模块
 */
public class PayHelper {
    /**
     * One flag for the whole process; startH5Pay sets it just before opening the page, and the
     * resume listener acts only while it is true.
     */
    public static boolean isPaying;

    /**
     * 根据类型发起支付
     */
    public static void payWithInfo(IView view, PurchaseSummary purchaseSummary, PayCallback callback) throws PayException {
        // The HTTP calls in requestPay are synchronous on the calling thread, so this blocks;
        // payAsync wraps it for the HTTP pool.
        dispatchPay(view, purchaseSummary, callback);
    }

    public static void notifyFailed(IView view, PayCallback callback, PayException exception) {
        postFailed(view, callback, exception);
    }

    public static void notifySuccess(IView view, PayCallback callback, String orderNum) {
        postSuccess(view, callback, orderNum);
    }

    public static boolean isPaying() {
        return isPaying;
    }

    public static boolean setPaying(boolean paying) {
        // Returns the value just assigned.
        return isPaying = paying;
    }

    /**
     * 检查支付结果
     */
    public static void checkPayResult(final IView view, final ModelPayOrder.OrderInfo orderInfo, final InnerCallback callback, final boolean needConfirm) {
        // Asynchronous: the check runs later on the HTTP pool, and needConfirm is passed through
        // unchanged.
        checkPayResultAsync(view, orderInfo, callback, needConfirm);
    }

    /**
     * Loading is shown only around the blocking order check and is closed before any callback or
     * dialog.
     */
    public static void confirmPayResult(final IView view, final ModelPayOrder.OrderInfo orderInfo, final InnerCallback callback, final boolean needConfirm) {
        view.loading();
        BaseModel model = HttpHelper.getInstance().create(OpenVideoHttp.class).checkOpenClassPayOrder(orderInfo.orderNumber);
        view.loadingClose();
        if (model != null && model.isResponseOk()) {
            callback.onPaySuccess(orderInfo.orderNumber);
        } else if (needConfirm) {
            CommonDialog.Builder builder = CommonDialog.createBuilder();
            builder.setTitle("提示");
            builder.setMessage("是否完成付款？");
            builder.setThirdButton(1, "是");
            builder.setSecondButton(0, "否");
            builder.setClickListener(which -> {
                if (which == 1) {
                    // Re-checking with needConfirm false means a second failed check reports
                    // ERROR_NOT_COMPLETE without asking again, so the user sees this prompt at
                    // most once.
                    PayHelper.checkPayResult(view, orderInfo, callback, false);
                } else {
                    PayException payException = new PayException(PayException.ERROR_NOT_COMPLETE, "支付未成功");
                    payException.orderNum = orderInfo.orderNumber;
                    callback.onPayFailed(payException);
                }
            });
            builder.show(view.getActivity());
        } else {
            PayException payException = new PayException(PayException.ERROR_NOT_COMPLETE, "支付未完成");
            payException.orderNum = orderInfo.orderNumber;
            callback.onPayFailed(payException);
        }
    }

    /**
     * 打开H5支付页面，回到当前页面时检查支付结果
     */
    public static void startH5Pay(IView view, ModelPayOrder.OrderInfo orderInfo, @NonNull InnerCallback callback) {
        FragmentActivity activity = view.getActivity();
        // A finishing activity gets no listener and no page, and the callback is never invoked.
        if (activity.isFinishing()) return;
        // Registered on the Application, so it receives lifecycle events from every activity, not
        // only the one that started the payment.
        activity.getApplication().registerActivityLifecycleCallbacks(new LifeCycleCallbacksAdapter() {
            @Override
            public void onActivityDestroyed(Activity iActivity) {
                iActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityResumed(Activity iActivity) {
                // Only the launching activity's resume counts; clearing the flag before checking
                // stops later resumes from starting another check.
                if (iActivity == activity && isPaying()) {
                    setPaying(false);
                    checkPayResult(view, orderInfo, callback, true);
                }
            }
        });

        // Set after the listener is registered and before the page opens, so the resume on
        // returning from the H5 page is seen as a pending payment.
        isPaying = true;
        openPayPage(view, orderInfo.htmlPath, orderInfo.referer, orderInfo.paySuccessCallBackPath);
    }

    public static void postFailed(IView view, PayCallback callback, PayException exception) {
        // Without an activity or callback the failure is dropped silently.
        if (view.getActivity() != null && callback != null) {
            view.getActivity().runOnUiThread(() -> callback.onFailed(exception));
        }
    }

    public static void postSuccess(IView view, PayCallback callback, String orderNum) {
        if (view.getActivity() != null && callback != null) {
            view.getActivity().runOnUiThread(() -> callback.onSuccess(orderNum));
        }
        // Posted even when no callback or activity was available, so other screens can refresh the
        // purchased course.
        QsHelper.eventPost(new CourseRefreshEvent(orderNum));
    }

    /**
     * 打开支付页面
     *
     * @param htmlPath 支付地址
     * @param referer  当前页地址
     */
    public static void openPayPage(IView view, String htmlPath, String referer, String paySuccessCallBackPath) {
        Bundle extra = new Bundle();
        extra.putString("bk_url", htmlPath);
        extra.putString("bk_url_pay_referer", referer);
        extra.putString("bk_url_pay_success", paySuccessCallBackPath);
        // The three URLs travel as extras under these keys to OpenClassPayH5Activity.
        view.intent2Activity(OpenClassPayH5Activity.class, extra);
    }

    /**
     * call payWithInfo method in a sub thread
     */
    public static void payAsync(final IView view, final PurchaseSummary purchaseSummary, final PayCallback callback) {
        QsThreadPollHelper.runOnHttpThread(new SafeRunnable() {
            @Override
            public void safeRun() {
                try {
                    view.loading(false);
                    // PayException from any step is turned into a UI-thread failure callback; for
                    // the H5 path this returns right after the page opens, so loading closes then.
                    payWithInfo(view, purchaseSummary, callback);
                } catch (PayException e) {
                    notifyFailed(view, callback, e);
                } finally {
                    view.loadingClose();
                }
            }
        });
    }

    public static void requestPay(IView view, String orderNum, List<ModelOpenVideoDetailJava.InfoModelJava> classes, String couponId, float couponOffsetAmount, float androidDiamondNum, int useCouponStatus, PayCallback callback) throws PayException {
        if (L.isEnable()) L.i("PayHelper", "startPay....." + classes.toString() + ", couponId:" + couponId);
        // A fresh balance is fetched before creating the order; a missing or unsuccessful response
        // ends with ERROR_NETWORK.
        final ModelUserInfoJava userInfo = HttpHelper.getInstance().create(UserHttp.class).requestUserInfoNew(UserConfig.getInstance().getUserId());
        if (userInfo == null || !userInfo.isResponseOk() || userInfo.data == null) {
            throw new PayException(PayException.ERROR_NETWORK, "获取账户余额失败");
        }
        float curDiamondNum = AppUtils.parseFloatSafe(userInfo.data.androidDiamondNum);
        // The requested diamond amount must not exceed the balance, checked before any order is
        // created.
        if (curDiamondNum < androidDiamondNum) {
            throw new PayException(PayException.ERROR_DIAMOND_NOT_ENOUGH, "钻石余额不足");
        }
        int size = classes.size();
        String[] videoIds = new String[size];
        float total = 0;
        // Collects each course id and adds up their subPrice values as the subtotal.
        for (int i = 0; i < size; i++) {
            ModelOpenVideoDetailJava.InfoModelJava infoModel = classes.get(i);
            videoIds[i] = infoModel.courseId;
            total += AppUtils.parseFloatSafe(infoModel.subPrice);
        }
        //计算实际需要支付的金钱
        total = total - couponOffsetAmount;
        // Example: subtotal 100, coupon 30, diamonds 50 gives total 70, diamond 50, cash 20; with
        // diamonds 80, diamond is capped at 70 and cash drops to -10, clamped to 0.
        float diamond = Math.min(androidDiamondNum, total);
        total = total - androidDiamondNum;
        // The clamp makes total exactly 0 when diamonds cover the rest, which the total == 0 test
        // below relies on.
        total = total < 0 ? 0 : total;
        String formatPrice = CountFormatter.formatDecimal(total, 2);
        String formatDiamond = CountFormatter.formatDecimal(diamond, 2);
        // Channel comes from the first course; an empty list fails here with
        // IndexOutOfBoundsException.
        String channelId = classes.get(0).channelId;
        // Every order from this path uses the WeChat channel key with the WEB trade type.
        String payType = PayChannelType.WECHAT_PAY.getKey();
        String tradeType = TradeType.WEB.getKey();
        ModelPayOrder result = HttpHelper.getInstance().create(OpenVideoHttp.class).getOpenClassPayOrder(orderNum, videoIds, formatDiamond, formatPrice, payType, tradeType, channelId, couponId, useCouponStatus);
        // A missing response or result code counts as a network failure.
        if (result == null || result.getResult() == null) throw new PayException(PayException.ERROR_NETWORK, "创建订单失败");

        switch (result.getResult()) {
            case "200":
                // Fully covered by diamonds: no payment page; e.g. balance 120 minus 50 spent
                // posts "70.0" as the new balance text.
                if (total == 0) {//钻石全额抵消
                    if (diamond > 0) QsHelper.eventPost(new TitleHolder(String.valueOf(curDiamondNum - diamond)));
                    // The order number may be null when the response has no data.
                    notifySuccess(view, callback, result.data != null ? result.data.orderNumber : null);
                } else {//H5支付
                    // The H5 path needs both a page URL and an order number; either missing is
                    // ERROR_PARAMS.
                    if (result.data == null || TextUtils.isEmpty(result.data.htmlPath) || TextUtils.isEmpty(result.data.orderNumber)) {
                        throw new PayException(PayException.ERROR_PARAMS, "参数错误");
                    } else {
                        // The balance update and success notice wait until the H5 payment is
                        // confirmed.
                        startH5Pay(view, result.data, new InnerCallback() {
                            @Override
                            public void onPaySuccess(String orderNum) {
                                if (diamond > 0)
                                    QsHelper.eventPost(new TitleHolder(String.valueOf(curDiamondNum - diamond)));
                                notifySuccess(view, callback, orderNum);
                            }

                            @Override
                            public void onPayFailed(PayException e) {
                                notifyFailed(view, callback, e);
                            }
                        });
                    }
                }
                break;
            case "201":
                throw new PayException(PayException.ERROR_REPEAT_BUY, "课程重复购买");
            // Reported as success without payment; the callback guard here also skips the
            // CourseRefreshEvent that notifySuccess would post.
            case "202":
                if (callback != null) {
                    notifySuccess(view, callback, result.data != null ? result.data.orderNumber : null);
                }
                break;
            case "512":
                throw new PayException(PayException.ERROR_PAY_AWAIT, "您有待支付的订单");
            default:
                // Any other code becomes ERROR_PARAMS carrying the server's message.
                throw new PayException(PayException.ERROR_PARAMS, result.getMessage());
        }
    }

    public static void dispatchPay(IView view, PurchaseSummary purchaseSummary, PayCallback callback) throws PayException {
        String orderNum = null;
        List<ModelOpenVideoDetailJava.InfoModelJava> classes;
        String couponId = null;
        float couponOffsetAmount = 0;
        float androidDiamondNum;
        int useCouponStatus;
        // An existing order reuses its number, items, coupon and diamond amount; a new purchase
        // has no order number and takes diamonds from the summary.
        if (purchaseSummary.hasOrder()) {
            ModelOrderInfo orderInfo = purchaseSummary.getOrder();
            orderNum = orderInfo.orderNum;
            classes = orderInfo.items;
            couponId = orderInfo.couponId;
            couponOffsetAmount = orderInfo.couponOffsetAmount;
            androidDiamondNum = orderInfo.androidDiamondNum;
            useCouponStatus = orderInfo.useCouponStatus;
        } else {
            PurchaseInfo purchaseInfo = purchaseSummary.getPurchaseInfo();
            classes = purchaseInfo.getClasses();
            ModelCouponInfo info = purchaseInfo.getSelectedCoupon();
            useCouponStatus = purchaseInfo.getUseCouponStatus();
            // No selected coupon leaves couponId null and the offset 0.
            if (info != null) {
                couponId = info.userCouponId;
                couponOffsetAmount = info.getCouponPriceValue();
            }
            androidDiamondNum = purchaseSummary.getDiamondNum();
        }
        requestPay(view, orderNum, classes, couponId, couponOffsetAmount, androidDiamondNum, useCouponStatus, callback);
    }

    @ThreadPoint(ThreadType.HTTP)
    public static void checkPayResultAsync(IView view, final ModelPayOrder.OrderInfo orderInfo, @NonNull InnerCallback callback, boolean needConfirm) {
        // The check itself runs in PayRunnable on the HTTP pool with the same arguments.
        QsThreadPollHelper.runOnHttpThread(new PayRunnable(view, orderInfo, callback, needConfirm));
    }

    /**
     * Internal result channel between the H5 flow and requestPay; unlike PayCallback, its methods
     * are called directly without switching to the UI thread.
     */
    public interface InnerCallback {
        void onPaySuccess(String orderNum);

        void onPayFailed(PayException exception);
    }
}
