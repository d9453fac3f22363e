/*
 * Queues the check of a recharge order. The order info, the diamond quantity and a confirm flag
 * are captured once and passed to the presenter's check step on the pool thread.
 */
package app.login.task;

import com.prinerex.account.presenter.RechargeGoodsListPresenter;
import com.prinerex.common.http.model.resp.ModelPayOrder;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * Runs {@code RechargeGoodsListPresenter.checkOrderInner_QsThread_2} on the thread it is posted to.
 */
public class CheckOrderTask extends SafeRunnable {
    private final RechargeGoodsListPresenter presenter;
    private final ModelPayOrder.OrderInfo orderInfo;
    /**
     * Kept as the float the presenter's method takes; no rounding happens here.
     */
    private final float diamondQty;
    /**
     * Passed through as is; the presenter decides what a confirm means.
     */
    private final boolean needConfirm;

    public CheckOrderTask(RechargeGoodsListPresenter presenter, ModelPayOrder.OrderInfo orderInfo, float diamondQty, boolean needConfirm) {
        this.presenter = presenter;
        this.orderInfo = orderInfo;
        this.diamondQty = diamondQty;
        this.needConfirm = needConfirm;
    }

    @Override
    public void safeRun() throws Exception {
        // The presenter gets the same order object that was given to the constructor, not a copy.
        presenter.checkOrderInner_QsThread_2(orderInfo, diamondQty, needConfirm);
    }
}
