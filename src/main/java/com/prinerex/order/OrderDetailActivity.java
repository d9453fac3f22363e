/*
 * Shows one order's details, or a purchase not yet turned into an order, by filling five fragments
 * with the same PurchaseSummary. refreshData picks the source: with an order number from the
 * bundle it requests the order detail, otherwise it takes the cart's PurchaseInfo and requests the
 * user's coin balance to build a summary. The blocking requests live in the _QsThread_ methods and
 * post updateView back. Order change, update and TitleHolder events trigger reloads. View clicks
 * start payment or a cancel dialog, and payCallback turns each failure code into a reload, a close
 * or a jump to another screen.
 */
package com.prinerex.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.common.base.activity.SuperActivity;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.http.OrderHttp;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelOrderDetail;
import com.prinerex.common.http.model.resp.ModelUserInfoJava;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.pay.PayCallback;
import com.prinerex.common.pay.PayException;
import com.prinerex.common.pay.PayHelper;
import com.prinerex.home.HomeActivity;
import com.prinerex.order.fragment.OrderClassItemsFragment;
import com.prinerex.order.fragment.OrderCouponFragment;
import com.prinerex.order.fragment.OrderInfoFragment;
import com.prinerex.order.fragment.OrderPayInfoFragment;
import com.prinerex.order.fragment.OrderStatusFragment;
import com.prinerex.shop.model.PurchaseInfo;
import com.prinerex.view.ObservableScrollView;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.OrderChangedEvent;
import app.core.common.event.OrderFinishEvent;
import app.core.common.event.OrderUpdateEvent;
import app.event.follow.TitleHolder;
import app.util.AppUtils;
import app.binding2.OrderDetailBinding;
import app.order.detail.OrderDetailCancelEventHandler;
import app.order.detail.OrderDetailChangedEventHandler;
import app.order.detail.OrderDetailUpdateEventHandler;
import app.order.detail.RequestAccountDataTask;
import app.order.detail.RequestCancelOrderTask;
import app.order.detail.RequestOrderDetailTask;
import app.order.pay.PurchaseSummary;
import app.shop.cart2.ShopCartManager;

/**
 * Description:详情页
 */
public class OrderDetailActivity extends SuperActivity {
    /**
     * Filled by bindBundleByQsPlugin; when null or empty, refreshData takes the cart path instead
     * of loading an order.
     */
    @BindBundle(BK_ORDER_NUM)
    public String orderNum;
    /**
     * Null until a load succeeds; it is replaced on every successful reload and read by
     * updateView, payment and cancel.
     */
    private PurchaseSummary dataProvider;
    /**
     * Stamped at the start of each refreshData so onEvent(OrderChangedEvent) can drop reloads that
     * arrive within 500 ms of it.
     */
    private long lastRefreshTime;
    private PurchaseInfo purchaseInfo;//下单进入,订单未生成
    private OrderDetailBinding contentBinding;
    private OrderStatusFragment orderStatusFragment;
    private OrderInfoFragment orderInfoFragment;
    private OrderClassItemsFragment orderClassItemsFragment;
    private OrderCouponFragment orderCouponFragment;
    private OrderPayInfoFragment orderPayInfoFragment;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        refreshData(false);
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // The containers used by commitFragment below come from this binding, so it must be
        // inflated first.
        contentBinding = OrderDetailBinding.inflate(inflater, parent, true);
        contentBinding.setViewCallback(this);
        contentBinding.scrollView.setScrollViewListener((scrollView, l, t, oldl, oldt) -> onScrollChanged(scrollView, l, t, oldl, oldt));
        // Each fragment is kept in a field so updateView can push data to it; container names
        // don't follow creation order, e.g. the status fragment goes into stepFourLayout and the
        // class items into stepOneLayout.
        orderStatusFragment = new OrderStatusFragment();
        commitFragment(contentBinding.stepFourLayout.getId(), orderStatusFragment);

        orderInfoFragment = new OrderInfoFragment();
        commitFragment(contentBinding.stepThreeLayout.getId(), orderInfoFragment);

        orderClassItemsFragment = new OrderClassItemsFragment();
        commitFragment(contentBinding.stepOneLayout.getId(), orderClassItemsFragment);

        orderCouponFragment = new OrderCouponFragment();
        commitFragment(contentBinding.stepTwoLayout.getId(), orderCouponFragment);

        orderPayInfoFragment = new OrderPayInfoFragment();
        commitFragment(contentBinding.footerLayout.getId(), orderPayInfoFragment);

        return contentBinding.getRoot();
    }

    private void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
        if (orderStatusFragment.isVisible()) {
            // Maps the first 150 px of scroll to a 0 to 1 progress: t = 75 gives 0.5, t = 300
            // clamps to 1, and negative overscroll clamps to 0.
            float ratio = t / 150f;
            if (ratio < 0f) ratio = 0f;
            else if (ratio > 1f) ratio = 1f;
            contentBinding.setProgress(ratio);
        }
    }

    @Subscribe
    public void onEvent(OrderUpdateEvent event) {
        updateView();
    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }

    @Override
    public boolean isShowBackButtonInDefaultView() {
        return true;
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    public void onViewClick(@NonNull View v) {
        super.onViewClick(v);
        if (contentBinding.priceLabel == v) {
            // Payment uses the current summary, and its outcome arrives in payCallback.
            PayHelper.payAsync(this, dataProvider, payCallback);
        } else if (contentBinding.titleView == v) {
            // The confirm button carries id 1 and the dismiss button id 0; onCancelConfirmed
            // cancels only on 1.
            CommonDialog.Builder b = CommonDialog.createBuilder();
            b.setMessage("确定取消此订单？");
            b.setThirdButton(1, "确定");
            b.setSecondButton(0, "取消");
            b.setClickListener(this::onCancelConfirmed);
            b.show(this);
        }
    }

    private void onCancelConfirmed(int which) {
        if (which == 1) requestCancelOrder();
    }

    private void refreshData(boolean clear) {
        // Reloads from events and payment pass true to show the loading state; the first load from
        // initData passes false.
        if (clear) loading(false);
        lastRefreshTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(orderNum)) {
            requestOrderDetailInfo(orderNum);
        } else {
            // Cart path: with no pending purchase there is nothing to show, so the error view
            // appears.
            purchaseInfo = ShopCartManager.getInstance().getPurchaseInfo();
            if (purchaseInfo != null) requestMyAccountData();
            else showErrorView();
        }
    }

    /**
     * 刷新详情
     */
    public void requestOrderDetailInfo_QsThread_0(String orderNum) {
        ModelOrderDetail modelTask = createHttpRequest(OrderHttp.class).requestOrderDetailData(orderNum);
        // Drops the result if the screen was destroyed while the request was blocking.
        if (isViewDestroyed()) return;
        loadingClose();
        if (modelTask != null && modelTask.isResponseOk()) {
            dataProvider = new PurchaseSummary(modelTask.data);
            // updateView is posted rather than called directly because this method runs on the
            // HTTP thread.
            post(this::updateView);
        } else {
            showErrorView();
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    private void requestOrderDetailInfo(String orderNum) {
        QsThreadPollHelper.runOnHttpThread(new RequestOrderDetailTask(this, orderNum));
    }

    @Subscribe
    public void onEvent(OrderChangedEvent orderChanged) {
        L.i(initTag(), "onEvent........order number:" + orderChanged.orderNum);
        // Events arriving before data loads, or naming a different order, are ignored.
        if (dataProvider != null && dataProvider.hasData()) {
            String orderNum = orderChanged.orderNum;
            if (orderNum != null && orderNum.equals(dataProvider.getOrderNum())) {
                long ms = System.currentTimeMillis();
                // Example: an event 300 ms after the last refresh is skipped, while one at 600 ms
                // reloads.
                if (ms - lastRefreshTime > 500) {
                    refreshData(true);//500毫秒内不能重复请求
                }
            }
        }
    }

    public void requestCancelOrder_QsThread_2() {
        // Uses the number from the loaded summary rather than the orderNum field.
        String orderNum = dataProvider.getOrderNum();
        if (TextUtils.isEmpty(orderNum)) {
            QsToast.show("参数异常");
        } else {
            loading();
            BaseModel task = createHttpRequest(OrderHttp.class).requestCancelOrder(orderNum);
            if (null != task && task.isResponseOk()) {
                // On success, the posted event comes back to onEvent(OrderChangedEvent) and
                // reloads this screen; a failed cancel only closes the loading state, with no
                // message.
                QsHelper.eventPost(new OrderChangedEvent(orderNum));
            }
            loadingClose();
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    private void requestCancelOrder() {
        QsThreadPollHelper.runOnHttpThread(new RequestCancelOrderTask(this));
    }

    private void updateView() {
        // A missing or empty summary leaves the current view state unchanged.
        if (dataProvider != null && dataProvider.hasData()) {
            boolean hasOrder = dataProvider.hasOrder();

            // Starts the header progress at 0 when an order exists, so onScrollChanged can raise
            // it, and at 1 for a purchase without an order.
            contentBinding.setProgress(hasOrder ? 0 : 1);
            contentBinding.setOrderModel(dataProvider);

            orderStatusFragment.setData(dataProvider);
            orderInfoFragment.setData(dataProvider);
            orderClassItemsFragment.setData(dataProvider);
            orderCouponFragment.setData(dataProvider);
            orderPayInfoFragment.setData(dataProvider);

            showContentView();
        }
    }

    @Subscribe
    public void onEvent(TitleHolder titleHolder) {
        refreshData(true);
    }

    public void requestMyAccountData_QsThread_1() {
        // The balance string from androidDiamondNum is parsed with parseFloatSafe and combined
        // with the cart's purchase into the summary.
        ModelUserInfoJava userInfo = createHttpRequest(UserHttp.class).requestUserInfoNew(UserConfig.getInstance().getUserId());
        if (isViewDestroyed()) return;
        loadingClose();
        if (userInfo != null && userInfo.isResponseOk() && userInfo.data != null) {
            float coinNum = AppUtils.parseFloatSafe(userInfo.data.androidDiamondNum);
            dataProvider = new PurchaseSummary(purchaseInfo, coinNum);
            post(this::updateView);
        } else {
            showErrorView();
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    private void requestMyAccountData() {
        QsThreadPollHelper.runOnHttpThread(new RequestAccountDataTask(this));
    }

    /**
     * Failure codes 2 and 4 close this screen, 1 reloads, 3 reloads or navigates depending on the
     * order state, 5 always opens the order list, and any other code only shows the toast.
     */
    private final PayCallback payCallback = new PayCallback() {
        @Override
        public void onFailed(PayException exception) {
            QsToast.show(exception.getMessage());
            switch (exception.errorCode) {
                case 2:
                case 4:
                    QsHelper.eventPost(new OrderFinishEvent());
                    activityFinish();//这两种情况需要销毁掉当前页面
                    break;
                case 1:
                    refreshData(true);
                    break;
                case 3:
                    // If the summary is still awaiting payment, a reload is enough; otherwise the
                    // back stack is cleared down to HomeActivity before moving on.
                    if (dataProvider.isWaitingForPay()) {
                        refreshData(true);
                    } else {
                        QsHelper.getScreenHelper().popAllActivityExceptMain(HomeActivity.class);
                        if (!TextUtils.isEmpty(exception.orderNum)) {
                            //已打开一份订单,跳转到新订单
                            Bundle bundle = new Bundle();
                            bundle.putString(OrderDetailActivity.BK_ORDER_NUM, exception.orderNum);
                            intent2Activity(OrderDetailActivity.class, bundle);
                        } else {
                            //没有订单号，跳转到待支付页面
                            Bundle bundle = new Bundle();
                            // Index 1 selects the second entry of MyOrderActivity's status arrays.
                            bundle.putInt(MyOrderActivity.BK_SHOW_INDEX, 1);
                            intent2Activity(MyOrderActivity.class, bundle);
                        }
                    }

                    break;
                case 5:
                    QsHelper.getScreenHelper().popAllActivityExceptMain(HomeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(MyOrderActivity.BK_SHOW_INDEX, 1);
                    intent2Activity(MyOrderActivity.class, bundle);
                    break;
            }
        }

        @Override
        public void onSuccess(String orderNum) {
            // Clears the stack down to HomeActivity, then opens a fresh detail screen for the
            // returned order; with an empty number only the clearing happens.
            QsHelper.getScreenHelper().popAllActivityExceptMain(HomeActivity.class);
            if (!TextUtils.isEmpty(orderNum)) {
                Bundle bundle = new Bundle();
                bundle.putString(OrderDetailActivity.BK_ORDER_NUM, orderNum);
                intent2Activity(OrderDetailActivity.class, bundle);
            }
        }
    };

    public static final String BK_ORDER_NUM = "bk_order_num";

    public static final String BK_PURCHASE_INFO = "bk_purchase_info";

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (null == bundle) {
            return;
        }
        // Read from the same key the payment callbacks use when reopening this screen.
        orderNum = ViewBindHelper.getString(bundle, BK_ORDER_NUM);
    }

    @Override
    public void bindEventByQsPlugin() {
        // 绑定
        EventHelper.register(this, new EventHandler[]{
                new OrderDetailUpdateEventHandler(this, OrderUpdateEvent.class),
                new OrderDetailChangedEventHandler(this, OrderChangedEvent.class),
                new OrderDetailCancelEventHandler(this, TitleHolder.class)
        });
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }
}
