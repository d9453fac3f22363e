/*
 * Runnable that keeps a GetCouponFragmentPresenter, an order number and a loadMore flag, and on
 * safeRun passes both values to requestData_QsThread_0 to fetch coupon data.
 */
package app.task.presenter;

import com.prinerex.openvideo.presenter.GetCouponFragmentPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class RequestCouponDataTask extends SafeRunnable {
    public GetCouponFragmentPresenter presenter;
    public String orderNum;
    public boolean loadMore;

    public RequestCouponDataTask(GetCouponFragmentPresenter presenter, String orderNum, boolean loadMore) {
        this.presenter = presenter;
        this.orderNum = orderNum;
        this.loadMore = loadMore;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestData_QsThread_0(orderNum, loadMore);
    }
}
