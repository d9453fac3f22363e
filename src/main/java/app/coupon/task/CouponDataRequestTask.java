/*
 * Holds a coupon id and a refresh flag, and when safeRun executes it passes both to the
 * presenter's requestCouponData_QsThread_0.
 */
package app.coupon.task;

import com.prinerex.coupon.presenter.CouponSingleActivityPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CouponDataRequestTask extends SafeRunnable {
    public CouponSingleActivityPresenter presenter;
    public boolean isRefresh;
    public String couponId;

    /**
     * Nothing is checked here, so a null presenter only fails once safeRun runs.
     */
    public CouponDataRequestTask(CouponSingleActivityPresenter presenter, String couponId, boolean isRefresh) {
        this.presenter = presenter;
        this.couponId = couponId;
        this.isRefresh = isRefresh;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestCouponData_QsThread_0(couponId, isRefresh);
    }
}
