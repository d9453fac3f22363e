/*
 * Wraps one PayHelper.confirmPayResult call as a SafeRunnable task. The view, order, callback and
 * retry flag are captured in the constructor and passed through unchanged when safeRun executes,
 * so the confirmation runs wherever the task is scheduled.
 */
package app.pay;

import com.prinerex.common.http.model.resp.ModelPayOrder.OrderInfo;
import com.prinerex.common.pay.PayHelper;
import com.prinerex.common.pay.PayHelper.InnerCallback;
import com.garletix.qsbase.mvvm.IView;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class PayRunnable extends SafeRunnable {
    public IView             view;
    public OrderInfo         order;
    public InnerCallback     callback;
    public boolean           needsRetry;

    public PayRunnable(IView view, OrderInfo order, InnerCallback callback, boolean needsRetry) {
        this.view = view;
        this.order = order;
        this.callback = callback;
        this.needsRetry = needsRetry;
    }

    @Override public void safeRun() throws Exception {
        PayHelper.confirmPayResult(view, order, callback, needsRetry);
    }
}
