/*
 * SafeRunnable that, when run, calls refresh_QsThread_1 on the GetCouponsFragment supplied at
 * construction.
 */
package app.shop.tasks;

import com.prinerex.shop.fragment.GetCouponsFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class RefreshCouponsRunnable extends SafeRunnable {
    public GetCouponsFragment fragment;

    public RefreshCouponsRunnable(GetCouponsFragment f) {
        fragment = f;
    }

    @Override public void safeRun() throws Exception {
        fragment.refresh_QsThread_1();
    }
}
