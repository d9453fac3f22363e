/*
 * A SafeRunnable that holds an OpenClassPayFragment and an order number and, when run, calls
 * askPayResult_QsThread_3 with that outTradeNo.
 */
package openclass.fragment.handler;

import com.prinerex.openclass.fragment.OpenClassPayFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class OpenClassPayResultTask extends SafeRunnable {
    public OpenClassPayFragment fragment;
    public String outTradeNo;

    public OpenClassPayResultTask(OpenClassPayFragment fragment, String outTradeNo) {
        this.fragment = fragment;
        this.outTradeNo = outTradeNo;
    }

    @Override public void safeRun() throws Exception {
        fragment.askPayResult_QsThread_3(outTradeNo);
    }
}
