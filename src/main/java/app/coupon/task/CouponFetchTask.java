/*
 * Holds a coupon id for one deferred call: safeRun passes it to the presenter's
 * getCoupon_QsThread_2, with no refresh flag unlike the other coupon request tasks.
 */
package app.coupon.task;

import com.prinerex.coupon.presenter.CouponSingleActivityPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CouponFetchTask extends SafeRunnable {
    public CouponSingleActivityPresenter presenter;
    public String couponId;
    public CouponFetchTask(CouponSingleActivityPresenter presenter, String couponId) {
        this.presenter = presenter;
        this.couponId=couponId;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.getCoupon_QsThread_2(couponId);
    }
}
