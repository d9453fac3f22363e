/*
 * A SafeRunnable that holds an OpenClassPayFragment and a ModelPayOrder and, when run, passes the
 * order to jumpToPayH5_QsThread_1. The order is captured when the task is made.
 */
package openclass.fragment.handler;

import com.prinerex.common.http.model.resp.ModelPayOrder;
import com.prinerex.openclass.fragment.OpenClassPayFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class OpenClassPayH5Task extends SafeRunnable {
    public OpenClassPayFragment fragment;
    public ModelPayOrder order;

    public OpenClassPayH5Task(OpenClassPayFragment fragment, ModelPayOrder order) {
        this.fragment = fragment;
        this.order = order;
    }

    @Override public void safeRun() throws Exception {
        fragment.jumpToPayH5_QsThread_1(order);
    }
}
