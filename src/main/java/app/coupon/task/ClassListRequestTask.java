/*
 * Holds a coupon id, a refresh flag and coupon info, and when safeRun executes it passes them
 * unchanged to the presenter's requestClassList_QsThread_1. The task does nothing else.
 */
package app.coupon.task;

import com.prinerex.common.http.model.resp.ModelCouponInfo;
import com.prinerex.coupon.presenter.CouponSingleActivityPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ClassListRequestTask extends SafeRunnable {
    public CouponSingleActivityPresenter presenter;
    public boolean isRefresh;
    public String couponId;
    public ModelCouponInfo couponInfo;

    /**
     * Fields are stored as given without null checks, so a null presenter only fails once safeRun
     * executes.
     */
    public ClassListRequestTask(CouponSingleActivityPresenter presenter, String couponId, boolean isRefresh, ModelCouponInfo couponInfo) {
        this.presenter = presenter;
        this.couponId = couponId;
        this.isRefresh = isRefresh;
        this.couponInfo = couponInfo;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestClassList_QsThread_1(couponId, isRefresh, couponInfo);
    }
}
