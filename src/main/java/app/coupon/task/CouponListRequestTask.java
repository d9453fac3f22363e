/*
 * Defers a coupon list load: safeRun passes the stored refresh flag to the list presenter's
 * requestCouponListData_QsThread_0, and that flag is the only state besides the presenter.
 */
package app.coupon.task;

import com.prinerex.coupon.presenter.CouponListPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CouponListRequestTask extends SafeRunnable {
    public CouponListPresenter presenter;
    public boolean refresh;

    public CouponListRequestTask(CouponListPresenter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestCouponListData_QsThread_0(refresh);
    }
}
