/*
 * A SafeRunnable that, when run, calls jumpToPaySuccess_QsThread_2 on the OpenClassPayFragment it
 * holds. It carries no arguments.
 */
package openclass.fragment.handler;

import com.prinerex.openclass.fragment.OpenClassPayFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class OpenClassPaySuccessTask extends SafeRunnable {
    public OpenClassPayFragment fragment;

    public OpenClassPaySuccessTask(OpenClassPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void safeRun() throws Exception {
        fragment.jumpToPaySuccess_QsThread_2();
    }
}
