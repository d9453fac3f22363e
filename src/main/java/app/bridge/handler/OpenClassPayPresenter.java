/*
 * Answers the web page's pay request at once, then either creates a free order directly or loads
 * the diamond balance and coupon list on an HTTP thread and shows a pay fragment. Paying from that
 * fragment creates an order whose HTML pay page opens in another activity. On return,
 * onActivityResumed checks that stored order, and while it stays unpaid a delayed dialog asks the
 * user whether payment finished. onPayFinished sends the outcome to the page: a JSON status,
 * XOR-ed with the secret key and Base64 encoded, passed to the page's paymentAndroidCallback
 * handler. The *Async methods wrap work in task objects for the thread pool; loadPayDataAsync, for
 * example, runs loadPayData through LoadPayDataTask.
 */
package app.bridge.handler;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;

import com.prinerex.R;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.http.CouponHttp;
import com.prinerex.common.http.OpenVideoHttp;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelCouponInfo;
import com.prinerex.common.http.model.resp.ModelCouponList;
import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava;
import com.prinerex.common.http.model.resp.ModelPayOrder;
import com.prinerex.common.http.model.resp.ModelUserInfoJava;
import com.prinerex.common.model.UserConfig;
import com.prinerex.openclass.OpenClassPayH5Activity;
import com.prinerex.openvideo.fragment.CustomerPayFragment;
import com.prinerex.openvideo.fragment.SelectCouponFragment;
import com.prinerex.web.bridge.BridgeIntentProvider;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.http.HttpHelper;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.event.QsIBindEvent;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.event.follow.TitleHolder;
import app.util.AppUtils;
import app.util.XorCipher;

import java.util.ArrayList;

/**
 * describe：公开课 - 支付处理类
 */
public class OpenClassPayPresenter extends BaseBridgeHandler implements QsIBindEvent {
    /**
     * Latest fragment from showPayFragment; dismissal, coupon refresh and diamond refresh act on
     * it only while it is added.
     */
    public CustomerPayFragment payFragment;
    /**
     * Order whose HTML pay page was opened; it stays non-null only until the next resume, which
     * checks its status once and clears it.
     */
    public ModelPayOrder       payOrder;

    public OpenClassPayPresenter(BridgeIntentProvider provider) {
        super(provider);
        // Registered at construction and unregistered in onActivityDestroyed, so events reach this
        // presenter for the activity's whole life.
        bindEventByQsPlugin();
    }

    @Override public void bindEventByQsPlugin() {
        // One handler routes TitleHolder events to onEvent.
        EventHelper.register(this, new EventHandler[]{new PayEventHandler(this, TitleHolder.class)});
    }

    @Override public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    @Override public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        unbindEventByQsPlugin();
    }

    @Override public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        if (payOrder != null) {
            // Returning from the HTML pay page lands here; passing false means an unpaid result
            // leads to the delayed confirm dialog rather than a toast.
            checkPayOrderAsync("" + payOrder.data.orderNumber, false);
            // Cleared so later resumes do not check the same order again.
            payOrder = null;
        }
    }

    /**
     * 先重置支付结果并回复前端，免费课程直接创建订单，否则拉起支付界面
     */
    @Override public void handleRequest(String data, CallBackFunction function) {
        // Runs before the fast-click guard, so the -1 result is posted even for a repeat request
        // that is then dropped.
        notifyPayResult("-1", "");
        if (AppUtils.isFastClick()) return;

        // The page gets a fixed success reply, XOR-ed with the secret key and Base64 encoded
        // without line breaks, before the network check, so it is answered even when the device is
        // offline.
        String replay = "{\"code\":\"200\",\"msg\":\"成功\",\"data\":{}}";
        byte[] bytes = XorCipher.xor(replay.getBytes(), getSecretKey().getBytes());
        String callback = new String(Base64.encode(bytes, Base64.NO_WRAP));
        function.onCallBack(callback);

        if (!QsHelper.isNetworkAvailable()) {
            getProvider().showErrorView();
            QsToast.show(R.string.network_bad);
            return;
        }
        ModelOpenVideoDetailJava openVideoDetailModel = getProvider().getDetailData();
        // A sub price that parses to zero or less, such as "0", counts as free and skips the pay
        // fragment; any other price loads balance and coupons first.
        if (AppUtils.parseFloatSafe(openVideoDetailModel.data.subPrice) <= 0.0F) {
            createPayOrderAsync(openVideoDetailModel.data.courseId, "0", "0",
                    openVideoDetailModel.data.channelId, null, false);
        } else {
            loadPayDataAsync();
        }
    }

    private void showPayConfirmDialog(final String orderNumber) {
        // Closes the loading indicator that queryPayOrder's unpaid branch leaves open while it
        // waits two seconds before this dialog.
        getProvider().loadingClose();
        CommonDialog.Builder builder = CommonDialog.createBuilder();
        builder.setTitle("提示");
        builder.setMessage("是否完成付款？");
        // Button ids are 0 for yes and 1 for no; only 0 is acted on in onPayConfirmResult.
        builder.setThirdButton(0, "是");
        builder.setSecondButton(1, "否");
        builder.setItemClickListener(which -> onPayConfirmResult(orderNumber, which));
        builder.show(getProvider().getActivity());
    }

    private void onPayConfirmResult(String orderNumber, int which) {
        if (which == 0) {
            // The recheck passes true, so if the order is still unpaid the user gets a toast
            // instead of another dialog, which ends the ask-and-check loop.
            checkPayOrderAsync(orderNumber, true);
        }
    }

    /**
     * 刷新  web 端公开课页面的回调
     */
    private void handleRefreshResult(String code, String data) {
        L.i(initTag(), "onCallBack...data=" + data);
        try {
            // Only replies to a success notification are parsed, since the caller passes loadType
            // as code; a parsed result other than 200 means the page did not refresh, and parse
            // errors are caught and printed.
            if ("200".equals(code)) {
                BaseModel model = getGson().fromJson(data, BaseModel.class);
                if (!"200".equals(model.getResult())) {
                    QsToast.show("页面刷新错误，请退出重试");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 延迟2秒后弹窗询问用户是否完成付款
     */
    public void showPayConfirmDelayed(final String orderNumber) {
        // Posted with a 2000 ms delay; the dialog then captures the order number for its recheck.
        QsHelper.postDelayed(new Runnable() {
            @Override public void run() {
                showPayConfirmDialog(orderNumber);
            }
        }, 2000);
    }

    /**
     * 查询订单支付状态（网络），showToastIfUnpaid为true时，未支付会提示用户：支付未完成，否则延迟询问用户
     */
    public void queryPayOrder(String orderNumber, boolean showToastIfUnpaid) {
        // Blocks on the request. Every branch closes the loading indicator except 510 with
        // showToastIfUnpaid false, where the confirm dialog closes it later.
        getProvider().loading(false);
        OpenVideoHttp openVideoHttp = HttpHelper.getInstance().create(OpenVideoHttp.class);
        BaseModel model = openVideoHttp.checkOpenClassPayOrder(orderNumber);
        if (model != null) {
            // Concatenating with an empty string turns a null result into "null", which falls into
            // the error branch.
            String result = "" + model.getResult();
            if ("200".equals(result)) {
                getProvider().loadingClose();
                notifyPayResult("200", orderNumber);

            } else if ("510".equals(result)) {
                if (showToastIfUnpaid) {
                    getProvider().loadingClose();
                    QsToast.show("支付未完成");
                } else {
                    showPayConfirmDelayed(orderNumber);
                }
            } else {
                getProvider().loadingClose();
                QsToast.show("网络或服务器异常，请返回刷新");
            }
        } else {
            getProvider().loadingClose();
            QsToast.show("网络或服务器异常，请返回刷新");
        }
    }

    /**
     * 关闭支付界面
     */
    public final void dismissPayFragment() {
        // isAdded keeps onBackPressed from running on a fragment that is not currently attached.
        if (payFragment != null && payFragment.isAdded()) {
            payFragment.onBackPressed();
        }
    }

    /**
     * 网络请求,创建支付订单
     */
    public void createPayOrder(String classId, String channelId, String entryPrice,
                               final String couponId, String couponType, boolean isDiamondDeductible) {
        getProvider().loading(false);
        OpenVideoHttp openVideoHttp = HttpHelper.getInstance().create(OpenVideoHttp.class);
        // Pay way is 2 when a coupon type is given, else 1 if diamonds are deducted, else 0; for
        // example couponType "" with isDiamondDeductible true gives 1.
        int payWay = TextUtils.isEmpty(couponType) ? (isDiamondDeductible ? 1 : 0)
                : (2);
        // Pay channel and scene are fixed to WECHATPAY and MWEB for every order.
        ModelPayOrder reponse = openVideoHttp.getOpenClassPayOrder(classId, channelId, entryPrice, "WECHATPAY", "MWEB", couponId, couponType, payWay);
        getProvider().loadingClose();
        if (reponse != null) {
            if (reponse.isResponseOk() && reponse.data != null) {
                // A zero or negative entry price needs no payment, so success is reported with the
                // new order number directly.
                if (AppUtils.parseFloatSafe(entryPrice) <= 0.0F) {
                    notifyPayResult("200", reponse.data.orderNumber);
                } else if (TextUtils.isEmpty(reponse.data.htmlPath) || TextUtils.isEmpty(reponse.data.orderNumber)) {
                    QsToast.show("创建订单失败，请重试");
                } else {
                    openPayH5Page(reponse);
                }
            } else {
                // Results 201 and 202 that carry data are also reported as success with the
                // returned order number.
                if ("201".equals(reponse.getResult()) || "202".equals(reponse.getResult())) {
                    if (reponse.data != null) {
                        notifyPayResult("200", reponse.data.orderNumber);
                        return;
                    }
                }
                String tip = "创建订单失败，请重试";
                // Result 500 and every other failure show the server message, falling back to the
                // generic tip when the message is empty.
                if ("500".equals(reponse.getResult())) {
                    QsToast.show(!TextUtils.isEmpty(reponse.getMessage()) ? reponse.getMessage() : tip);
                } else {
                    QsToast.show(!TextUtils.isEmpty(reponse.getMessage()) ? reponse.getMessage() : tip);
                }
            }
        } else {
            QsToast.show("创建订单失败，请重试");
        }
    }

    public void openPayH5Page(ModelPayOrder reponse) {
        // The pay fragment closes before leaving, and payOrder is stored so onActivityResumed
        // checks this order on return.
        dismissPayFragment();
        payOrder = reponse;
        Bundle bundle = new Bundle();
        // The success callback path, page URL and referer reach the pay activity under these
        // bundle keys.
        bundle.putString("bk_url_pay_success", payOrder.data.paySuccessCallBackPath);
        bundle.putString("bk_url", payOrder.data.htmlPath);
        bundle.putString("bk_url_pay_referer", payOrder.data.referer);

        getProvider().intent2Activity(OpenClassPayH5Activity.class, bundle);
    }

    @Subscribe public void onEvent(TitleHolder titleHolder) {
        L.i(initTag(), "onEvent(UserEvent.OnDiamondsUpdate)........");
        try {
            // Empty titles are skipped, including the TitleHolder("") that onPayFinished posts;
            // other titles refresh the diamond count while the pay fragment is added.
            if (!TextUtils.isEmpty(titleHolder.title)) {
                if (payFragment != null && payFragment.isAdded()) {
                    payFragment.refreshDiamonds(titleHolder.title);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        FragmentManager fm = getProvider().getActivity().getSupportFragmentManager();
        // The coupon picker is checked first because it is committed above the pay fragment; each
        // is found by its class simple name, the tag used when committing. Any key code is
        // consumed while either fragment exists.
        SelectCouponFragment fragment = (SelectCouponFragment) fm.findFragmentByTag(SelectCouponFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.onBackPressed();
            return true;
        }
        CustomerPayFragment payFragment = (CustomerPayFragment) fm.findFragmentByTag(CustomerPayFragment.class.getSimpleName());
        if (payFragment != null) {
            payFragment.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 支付完成后，通知前端刷新状态
     */
    public void onPayFinished(String loadType, String orderNumber) {
        try {
            String requestText;
            // On success the pay fragment closes, a TitleHolder event is posted, and the order
            // number goes into the JSON.
            if ("200".equals(loadType)) {
                dismissPayFragment();
                QsHelper.eventPost(new TitleHolder(""));
                QsToast.show("购买成功");
                requestText = String.format("{\"code\":\"200\",\"msg\":\"\",\"data\":{\"orderNumber\":\"%s\"}}", orderNumber);

            } else {
                // Other codes send an empty order number; for example, the -1 from handleRequest
                // becomes {"code":"-1","msg":"","data":{"orderNumber":""}}.
                requestText = String.format("{\"code\":\"%s\",\"msg\":\"\",\"data\":{\"orderNumber\":\"\"}}", loadType);
            }
            L.i(initTag(), "onPayFinished.....requestText=" + requestText);
            // Encoded the same way as handleRequest's reply: XOR with the secret key bytes, then
            // Base64 without wrapping.
            byte[] bytes = XorCipher.xor(requestText.getBytes(), getSecretKey().getBytes());
            String requestBase64 = new String(Base64.encode(bytes, Base64.NO_WRAP));
            getProvider().getWebView().callHandler("paymentAndroidCallback", requestBase64, new CallBackFunction() {
                @Override public void onCallBack(String data) {
                    // loadType is forwarded so handleRefreshResult parses only replies to success
                    // notifications.
                    handleRefreshResult(loadType, data);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络加载数据，并拉起支付界面
     */
    public void loadPayData() {
        // Runs on an HTTP thread through LoadPayDataTask. The two requests run one after the
        // other, and both must succeed before the fragment is shown; every branch closes the
        // loading indicator.
        getProvider().loading(false);

        UserHttp userHttp = HttpHelper.getInstance().create(UserHttp.class);
        // The account's Android diamond balance for the pay fragment comes from this response.
        ModelUserInfoJava userResult = userHttp.requestUserInfoNew(UserConfig.getInstance().getUserId());
        if (userResult != null && userResult.isResponseOk() && userResult.data != null) {
            String classId = getProvider().getClassId();
            CouponHttp couponHttp = HttpHelper.getInstance().create(CouponHttp.class);
            ModelCouponList couponResult = couponHttp.requestMyCouponListOfClass(classId);
            if (couponResult != null && couponResult.isResponseOk()) {
                getProvider().loadingClose();
                showPayFragment(userResult.data.androidDiamondNum, couponResult.data);
            } else {
                getProvider().loadingClose();
                QsToast.show("网络或服务器异常，请重试");
            }
        } else {
            getProvider().loadingClose();
            QsToast.show("获取账户余额失败，请重试");
        }
    }

    public void showPayFragment(String diamondNum, ArrayList<ModelCouponInfo> couponList) {
        ModelOpenVideoDetailJava openVideoModel = getProvider().getDetailData();
        payFragment = new CustomerPayFragment();
        // The listener is attached before the commit, and the tag is the class simple name so
        // onKeyDown can find the fragment.
        payFragment.setCustomerPayDialogListener(payDialogListener);
        payFragment.setData(diamondNum, openVideoModel, couponList);
        getProvider().commitFragment(payFragment, payFragment.getClass().getSimpleName());
    }

    /**
     * 继续支付
     */
    public final CustomerPayFragment.CustomerPayDialogListener payDialogListener = new CustomerPayFragment.CustomerPayDialogListener() {

        @Override public void jumpToSelectCoupon(ArrayList<ModelCouponInfo> couponList, String couponId) {
            // Opens the coupon picker with bottom slide animations; the chosen id is passed back
            // to the current pay fragment.
            SelectCouponFragment fragment = new SelectCouponFragment(couponList, couponId, selectedId -> refreshCoupon(selectedId));
            getProvider().commitFragment(fragment, SelectCouponFragment.class.getSimpleName(), R.anim.bottom_in, R.anim.bottom_out);
        }

        @Override public void onDoPay(String entryPrice, String couponId, String couponType, boolean isDiamondDeductible) {
            // Course and channel come from the current detail data, while price, coupon and the
            // diamond choice come from the fragment.
            ModelOpenVideoDetailJava openVideoDetailModel = getProvider().getDetailData();
            createPayOrderAsync(openVideoDetailModel.data.courseId, entryPrice, couponId,
                    openVideoDetailModel.data.channelId, couponType, isDiamondDeductible);
        }

        private void refreshCoupon(String couponId) {
            payFragment.refreshCouponSelected(couponId);
        }
    };

    @ThreadPoint(ThreadType.HTTP)
    public void checkPayOrderAsync(String orderNumber, boolean showToastIfUnpaid) {
        // The *Async methods only build a task from their arguments and hand it to the pool; the
        // network work runs inside the task.
        LoadPayDataTaskCheck task = new LoadPayDataTaskCheck(this, orderNumber, showToastIfUnpaid);
        QsThreadPollHelper.runOnHttpThread(task);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void createPayOrderAsync(String classId, String channelId, String entryPrice,
                                    String couponId, String couponType, boolean isDiamondDeductible) {
        CreatePayOrderTask task = new CreatePayOrderTask(this, classId, channelId, entryPrice, couponId, couponType, isDiamondDeductible);
        QsThreadPollHelper.runOnHttpThread(task);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void notifyPayResult(String loadType, String orderNumber) {
        NotifyPayResultTask task = new NotifyPayResultTask(this, loadType, orderNumber);
        // Uses post rather than runOnHttpThread, matching its MAIN thread point.
        QsThreadPollHelper.post(task);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void loadPayDataAsync() {
        LoadPayDataTask task = new LoadPayDataTask(this);
        QsThreadPollHelper.runOnHttpThread(task);
    }
}
