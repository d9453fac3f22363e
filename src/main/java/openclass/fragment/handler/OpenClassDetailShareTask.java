/*
 * A SafeRunnable that, when run, calls requestShareEvent_QsThread_1 on the fragment it holds. It
 * carries no arguments.
 */
package openclass.fragment.handler;

import com.prinerex.openclass.fragment.OpenClassDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class OpenClassDetailShareTask extends SafeRunnable {
    public OpenClassDetailFragment fragment;

    public OpenClassDetailShareTask(OpenClassDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void safeRun() throws Exception {
        fragment.requestShareEvent_QsThread_1();
    }
}
