/*
 * Runnable that forwards an order number and the coupon id in conponId to the presenter's
 * getCoupon_QsThread_1 when run; both values are stored exactly as the caller passed them.
 */
package app.task.presenter;

import com.prinerex.openvideo.presenter.GetCouponFragmentPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class GetCouponTask extends SafeRunnable {
    public GetCouponFragmentPresenter presenter;
    public String orderNum;
    public String conponId;

    public GetCouponTask(GetCouponFragmentPresenter presenter, String orderNum, String conponId) {
        this.presenter = presenter;
        this.orderNum = orderNum;
        this.conponId = conponId;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.getCoupon_QsThread_1(orderNum, conponId);
    }
}
